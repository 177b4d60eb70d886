/*
 * Robolectric tests of DtrViewModel together with the wellness and record repositories, against
 * the stub server from ServerRule. setUp signs in user 1001 and then builds the repository and the
 * view model. The tests call view model methods and poll with waitFor on the repository's LiveData
 * messages and lists, the Room tables and the stub server. Failures are forced with pointAt to a
 * port where nothing listens, and then the tests point back at the stub port. Each test checks
 * that a failed try changes nothing stored, and that a successful one reaches the server and
 * updates the local rows.
 */
package com.evsalix.officemobiledtr.viewmodel;

import static com.evsalix.officemobiledtr.TestSupport.context;
import static com.evsalix.officemobiledtr.TestSupport.pointAt;
import static com.evsalix.officemobiledtr.TestSupport.query;
import static com.evsalix.officemobiledtr.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.lifecycle.LiveData;

import com.evsalix.officemobiledtr.TestSupport;
import com.evsalix.officemobiledtr.model.LocationModel;
import com.evsalix.officemobiledtr.model.WellnessModel;
import com.evsalix.officemobiledtr.model.WellnessRecordModel;
import com.evsalix.officemobiledtr.repository.WellnessRecordRepository;
import com.evsalix.officemobiledtr.repository.WellnessRepository;
import com.evsalix.officemobiledtr.repository.local.AppDatabase;
import com.evsalix.officemobiledtr.repository.local.LocationDao;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.DtrStubServer;

@RunWith(RobolectricTestRunner.class)
public class DtrViewModelTest {
    @Rule
    public final TestSupport.ServerRule stub = new TestSupport.ServerRule();
    private WellnessRepository repository;
    private DtrViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        // The user is signed in before the view model is built, so getCurrentUser in the first
        // test reads back 1001.
        TestSupport.signIn("1001");
        repository = new WellnessRepository(context());
        viewModel = new DtrViewModel(RuntimeEnvironment.getApplication());
    }

    @Test
    public void headRequestIsSavedUploadedAndApprovedWhileAFailedTrySavesNothing() throws Exception {
        String userId = viewModel.getCurrentUser().getValue().getUserId();
        assertEquals("1001", userId);

        // With port 1 the request fails, and the repository reports "Request error…".
        pointAt("127.0.0.1:1");
        viewModel.requestWellness(request(), userId, repository, "HEAD");
        waitFor(() -> message().startsWith("Request error"));

        pointAt("127.0.0.1:" + stub.server.port());
        WellnessModel sent = request();
        viewModel.requestWellness(sent, userId, repository, "HEAD");
        awaitActive("APPROVED");
        assertTrue(stored(sent).wellnessUploaded);
        // Only one row exists, so the failed try before this one stored nothing.
        assertEquals(1, (int) query(AppDatabase.getInstance(context()).wellnessDao()::getWellnessCount));
    }

    @Test
    public void regularRequestStaysPendingUntilTheSupervisorApprovesIt() throws Exception {
        WellnessModel sent = request();
        viewModel.requestWellness(sent, "1003", repository, "REGUSER");
        awaitActive("PENDING");

        // The POST approves on the stub server as a supervisor would, under the request's own
        // unique code.
        HttpURLConnection approve = (HttpURLConnection) new URL("http://127.0.0.1:" + stub.server.port()
                + "/wellness/request/approve?unique_code=" + sent.wellnessId).openConnection();
        approve.setRequestMethod("POST");
        assertEquals(200, approve.getResponseCode());

        // checkReqStat reads the status from the server, and only then does the local request turn
        // APPROVED.
        viewModel.checkReqStat(sent, repository);
        waitFor(() -> message().equals("Approved! Enjoy your wellness break."));
        awaitActive("APPROVED");
    }

    @Test
    public void logsReachTheServerAndAreMarkedUploadedButNotAfterAFailure() throws Exception {
        WellnessRecordRepository records = new WellnessRecordRepository(context());
        query(() -> {
            AppDatabase.getInstance(context()).wellnessRecDao().insert(record("c-1"));
            AppDatabase.getInstance(context()).wellnessRecDao().insert(record("c-2"));
            return null;
        });
        // The same list of logs is reused for both tries, so the second try uploads exactly the
        // logs the failed one kept.
        List<WellnessRecordModel> logs = notUploaded();

        pointAt("127.0.0.1:1");
        viewModel.uploadWellnessLogs(logs, null, records, repository);
        waitFor(() -> message().startsWith("Upload error"));
        // After the failure, both logs are still marked not uploaded.
        assertEquals(2, notUploaded().size());

        pointAt("127.0.0.1:" + stub.server.port());
        viewModel.uploadWellnessLogs(logs, null, records, repository);
        waitFor(() -> message().equals("2 logs uploaded"));
        // The server receives the logs in the order they were inserted.
        assertEquals(List.of("c-1", "c-2"), stub.server.uploadedLogs().stream()
                .map(DtrStubServer.LogItem::uniqueCode).collect(Collectors.toList()));
        waitFor(() -> records.getAllObservable().getValue().size() == 2
                && records.getAllObservable().getValue().stream().allMatch(r -> r.uploaded));
    }

    @Test
    public void areaAssignmentsAreReplacedOrReportedMissingOrNeedANetwork() throws Exception {
        LocationDao locations = AppDatabase.getInstance(context()).locationDao();
        query(() -> {
            LocationModel old = new LocationModel();
            old.name = "Old Office";
            locations.insertLocation(old);
            return null;
        });
        LiveData<List<LocationModel>> stored = locations.getLocationAssignments();
        // An observer keeps the Room LiveData active; without one its value would stay null and
        // the wait could never succeed.
        stored.observeForever(list -> { });

        viewModel.getLocationAssignmentsFromServer("1003");
        // The outcome of the area assignment is reported through getDeleteMessage.
        waitFor(() -> "Area of Assignment is now Updated".equals(viewModel.getDeleteMessage().getValue())
                && stored.getValue() != null && stored.getValue().size() == 2);
        assertEquals(List.of("Main Office", "Annex Building"),
                stored.getValue().stream().map(l -> l.name).collect(Collectors.toList()));

        viewModel.getLocationAssignmentsFromServer("1004");
        // User 1004 has no area on the stub server, so a message is reported instead.
        waitFor(() -> "You have no assigned area".equals(viewModel.getDeleteMessage().getValue()));

        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        viewModel.getLocationAssignmentsFromServer("1003");
        // Without a network the message is set during the call itself, so it is asserted without
        // waiting.
        assertTrue(viewModel.getUploadMessage().getValue().contains("No network connection"));
    }

    private static WellnessModel request() {
        WellnessModel model = new WellnessModel();
        // Using nanoTime gives each call a different id, which matters in the test that builds two
        // requests.
        model.wellnessId = System.nanoTime() + "-1001";
        model.scheduledDate = "02/07/2025";
        model.wellnessType = "Walking";
        model.requestStatus = "PENDING";
        return model;
    }

    private static WellnessRecordModel record(String code) {
        WellnessRecordModel record = new WellnessRecordModel();
        record.uniqueCode = code;
        record.timeStart = 1_700_000_000_000L;
        return record;
    }

    private static WellnessModel stored(WellnessModel model) throws Exception {
        return query(() -> AppDatabase.getInstance(context()).wellnessDao().getWellnessById(model.id));
    }

    private static List<WellnessRecordModel> notUploaded() throws Exception {
        return query(AppDatabase.getInstance(context()).wellnessRecDao()::getNotUploadedRecords);
    }

    /** Waits until the requests list (pending and approved) holds the one request, in this status. */
    private void awaitActive(String status) {
        waitFor(() -> {
            List<WellnessModel> active = repository.getPendingAndApprovedWellnessData().getValue();
            // The list is null until the repository has loaded it; the wait needs exactly one
            // request in the given status.
            return active != null && active.size() == 1 && status.equals(active.get(0).requestStatus);
        });
    }

    private String message() {
        String message = repository.getWellnessMessage().getValue();
        // A null message becomes "", so the startsWith and equals checks inside waitFor never
        // throw.
        return message == null ? "" : message;
    }
}
