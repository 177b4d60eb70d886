/*
 * Robolectric tests of the wellness screen in DashboardActivity, run against the stub server that
 * ServerRule starts. Each test first seeds the local Room tables through TestSupport.query. Then
 * open signs a user in, optionally saves a role, builds the activity and waits for
 * WellnessFragment. The test drives the screen through clicks, toolbar menu items and dialogs. It
 * checks the result in the bound rows, in toasts, in the local tables and in the stub server's
 * state, which it reads over plain HTTP. Work posted to the main looper is drained after each
 * click and menu action, and slower work is polled with waitFor.
 */
package com.evsalix.officemobiledtr.view.fragment;

import static com.evsalix.officemobiledtr.TestSupport.context;
import static com.evsalix.officemobiledtr.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.TestSupport;
import com.evsalix.officemobiledtr.model.SupervisorModel;
import com.evsalix.officemobiledtr.model.WellnessModel;
import com.evsalix.officemobiledtr.model.WellnessRecordModel;
import com.evsalix.officemobiledtr.repository.local.AppDatabase;
import com.evsalix.officemobiledtr.utility.WellnessNotificationHelper;
import com.evsalix.officemobiledtr.view.activity.DashboardActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WellnessFragmentTest {
    /** A Tuesday in an earlier year, so always in a past week. */
    private static final String PAST_DATE = "10/03/2020";
    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    private static final long TWO_HOURS = 7_200_000;

    @Rule
    public final TestSupport.ServerRule stub = new TestSupport.ServerRule();
    private DashboardActivity activity;

    @Test
    public void requestFormRefusesPlaceholderSendsOnlineAndKeepsOfflineRequestUnuploaded() {
        open("1001", "HEAD");
        click(R.id.play_pause_button);
        Dialog form = ShadowDialog.getLatestDialog();
        // Tapping create with nothing chosen must leave the form open and only show a toast.
        form.findViewById(R.id.btn_create).performClick();
        assertEquals("Please select an activity", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.spinner_activity)).setSelection(1);
        form.findViewById(R.id.btn_create).performClick();
        assertEquals("Please select a date", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        // Index 1 of the activity spinner is the type whose row is named "Zumba" below.
        submit(form, 1, formDate());
        click(R.id.nav_request);
        waitFor(() -> "Approved".equals(statusOf("Zumba"))); // a head's request is approved at once

        // With no active network, the form keeps the request locally, and the requests list shows
        // it as "Unuploaded".
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        menu(R.id.wellness_add);
        // Index 2 of the spinner is the type listed as "Meditation".
        submit(ShadowDialog.getLatestDialog(), 2, formDate());
        assertEquals("No internet connection. Request saved offline.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "Unuploaded".equals(statusOf("Meditation")));
    }

    @Test
    public void requestUploadSendsOfflineRequestAndListShowsServerStatus() throws Exception {
        store(request("Nap", formDate(), "PENDING", false, 0)); // as the form keeps it offline
        open("1001", "HEAD");
        click(R.id.nav_request);
        waitFor(() -> "Unuploaded".equals(statusOf("Nap")));

        menu(R.id.request_upload);
        waitFor(() -> "Approved".equals(statusOf("Nap")));
        // The status is read straight from the stub server to confirm that the upload reached it;
        // the code "Nap-1001" comes from request().
        assertTrue(http("GET", "/wellness/request/status?unique_code=Nap-1001", null).contains("APPROVED"));
        // A second upload finds no request left unuploaded, which the "Nothing to upload" toast
        // confirms.
        menu(R.id.request_upload);
        waitFor(() -> "Nothing to upload".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refreshAfterSupervisorApprovalShowsApprovedAndTurnsPendingIntoStart() throws Exception {
        // Filling the local supervisor table first makes the wellness screen list a supervisor for
        // user 1003 without any server call.
        saveSupervisor("1001", "Maria Santos"); // as the role check stores it
        open("1003", "REGUSER");
        waitFor(() -> listedNames().contains("Maria Santos"));
        click(R.id.play_pause_button);
        submit(ShadowDialog.getLatestDialog(), 1, formDate());
        waitFor(() -> "Pending".equals(buttonText()));

        // The stored request's wellnessId is the unique code that the stub server approves.
        String code = db(() -> dao().getWellnessModel().wellnessId);
        // The POST approves the request on the server as a supervisor would; the app sees this
        // only after the refresh below.
        http("POST", "/wellness/request/approve?unique_code=" + code, null);
        menu(R.id.wellness_refresh);
        waitFor(() -> shows("Approved! Enjoy your wellness break.") && "Start".equals(buttonText()));
    }

    @Test
    public void startOpensRecordAndAlertStopNeedsRemarksThenClosesRecordAndCancelsAlert() throws Exception {
        // Notification permission and exact alarms are allowed, so that starting the break can
        // schedule its alert.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        store(request("Zumba", today(), "APPROVED", true, 0));
        open("1001", "HEAD");
        waitFor(() -> "Start".equals(buttonText()));

        long start = System.currentTimeMillis();
        click(R.id.play_pause_button);
        // Starting the break opens one record whose timeStop stays 0 until it is stopped.
        waitFor(() -> "Stop".equals(buttonText()) && records().size() == 1);
        assertEquals(0, records().get(0).timeStop);
        assertTrue(WellnessNotificationHelper.isNotificationScheduled(context()));
        long alertAt = shadowOf(context().getSystemService(AlarmManager.class)).getNextScheduledAlarm().getTriggerAtMs();
        // The expected trigger time is start + 7,200,000 − 330,000 = start + 6,870,000 ms. The 5 s
        // tolerance covers the time between reading start and the click.
        assertEquals(start + TWO_HOURS - 330_000, alertAt, 5_000); // 5.5 minutes before the end

        click(R.id.play_pause_button);
        Dialog stop = ShadowDialog.getLatestDialog();
        // Continuing with empty remarks is refused, so the record stays open.
        stop.findViewById(R.id.btn_continue).performClick();
        assertEquals("Reflection required to stop", ShadowToast.getTextOfLatestToast());
        ((EditText) stop.findViewById(R.id.et_remarks)).setText("Felt refreshed");
        stop.findViewById(R.id.btn_continue).performClick();
        waitFor(() -> "Start".equals(buttonText()) && "Felt refreshed".equals(records().get(0).wellnessRemarks));
        // The stop time is at least the start time, which shows that the record was closed with a
        // real time.
        assertTrue(records().get(0).timeStop >= start);
        assertFalse(WellnessNotificationHelper.isNotificationScheduled(context()));
        // Stopping the break also removes the scheduled alarm, so none remains.
        assertTrue(shadowOf(context().getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void recordsUploadNotUploadedLogsAndOnlyUploadedOnesCanBeDeleted() throws Exception {
        // record() never sets uploaded, so both records start with the boolean default, not
        // uploaded.
        store(record("Stretched"), record("Read a book"));
        open("1001", "HEAD");
        click(R.id.nav_records);
        waitFor(() -> rows(R.id.wellness_records_recycler_view).size() == 2);
        // A long press on a record that is not uploaded only shows a toast and opens no delete
        // dialog.
        rows(R.id.wellness_records_recycler_view).get(0).performLongClick();
        assertEquals("You need to upload it first.", ShadowToast.getTextOfLatestToast());

        menu(R.id.wellness_upload);
        waitFor(() -> stub.server.uploadedLogs().size() == 2);
        int uploadedColor = ContextCompat.getColor(context(), R.color.status_success);
        // Once the records are uploaded, each row's remarks turn the status_success colour, which
        // marks them as uploaded.
        waitFor(() -> rows(R.id.wellness_records_recycler_view).stream()
                .allMatch(row -> ((TextView) row.findViewById(R.id.tv_remarks)).getCurrentTextColor() == uploadedColor));

        // Now that the record is uploaded, the long press opens a confirmation dialog, and
        // confirming deletes that one row.
        rows(R.id.wellness_records_recycler_view).get(0).performLongClick();
        confirm();
        waitFor(() -> rows(R.id.wellness_records_recycler_view).size() == 1);
        // The menu action deletes the remaining uploaded record, which empties the list and shows
        // the empty state.
        menu(R.id.wellness_delete);
        confirm();
        waitFor(() -> activity.findViewById(R.id.empty_state_layout).getVisibility() == View.VISIBLE);
        assertEquals("Uploaded records deleted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(records().isEmpty());
    }

    @Test
    public void requestsListClosesPastWeekRequestsAndDeletesByLongPressUnlessStartedAndApproved() throws Exception {
        // A nonzero timeResumed marks a request as already started; an hour ago is always in the
        // past.
        long used = System.currentTimeMillis() - 3_600_000;
        store(request("Zumba", PAST_DATE, "APPROVED", true, 0),
                request("Nap", PAST_DATE, "APPROVED", true, used),
                request("Reading", yearEnd(), "APPROVED", true, used), // current week or later: stays
                request("Meditation", formDate(), "PENDING", false, 0));
        open("1001", "HEAD");
        click(R.id.nav_request);
        // Approved requests from a past week are closed: one that was never started becomes
        // "Expired", and one that was started becomes "Consumed".
        waitFor(() -> "Expired".equals(statusOf("Zumba")) && "Consumed".equals(statusOf("Nap")));

        // An approved request that has been started cannot be deleted, so only a toast appears.
        row("Reading").performLongClick();
        assertEquals("Unable to delete selected request", ShadowToast.getTextOfLatestToast());
        // A pending request can be deleted after confirmation.
        row("Meditation").performLongClick();
        confirm();
        waitFor(() -> row("Meditation") == null);
        assertEquals("Approved", statusOf("Reading"));
    }

    @Test
    public void supervisorTabListsSupervisorsOpensManageAndDeletesThemOnServerAndLocally() throws Exception {
        // A null role leaves the role check to the server, which saves REGUSER and supervisor 1001
        // as the comment says.
        open("1003", null); // the role check saves REGUSER and supervisor 1001
        click(R.id.nav_supervisor);
        waitFor(() -> listedNames().equals(List.of("Maria Santos")));
        menu(R.id.supervisor_manage);
        waitFor(() -> content() instanceof SearchSupervisorFragment);

        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.wellness_nav, 0);
        // The wait is for the wellness fragment to come back with its view and its supervisor list
        // filled, so that the next tab click finds its views.
        waitFor(() -> content() instanceof WellnessFragment && content().getView() != null && !listedNames().isEmpty());
        click(R.id.nav_supervisor);
        menu(R.id.supervisor_delete);
        confirm();
        waitFor(() -> "Supervisors removed".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> db(() -> AppDatabase.getInstance(context()).supervisorDao().getAll()).isEmpty());
        // The server still answers with a successful HTTP status; the 404 is inside the JSON body,
        // which http can only read on success.
        assertTrue(http("GET", "/dtr/wellness/supervisor/check?userid=1003", null).contains("\"code\":404"));
        waitFor(() -> content() instanceof SearchSupervisorFragment); // nothing left: search opens
    }

    @Test
    public void employeeTabFetchesHeadsEmployeesAndRefreshFetchesThemAgain() throws Exception {
        open("1001", "HEAD");
        click(R.id.nav_supervisor);
        waitFor(() -> listedNames().equals(List.of("Ana Reyes", "Liza Mendoza")));

        // After this server-side removal, the refresh lists one employee fewer for head 1001.
        http("POST", "/dtr/wellness/supervisor/delete", "userid=1005"); // 1005 leaves 1001 elsewhere
        menu(R.id.employee_refresh);
        waitFor(() -> listedNames().equals(List.of("Ana Reyes")));
    }

    // --- screen ---

    private void open(String userId, String role) {
        TestSupport.signIn(userId);
        if (role != null) {
            TestSupport.saveRole(role);
        }
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Every test starts only after the wellness fragment is attached and has a view, so
        // findViewById reaches its widgets.
        waitFor(() -> content() instanceof WellnessFragment && content().getView() != null);
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.dashboard_content);
    }

    private void click(int viewId) {
        activity.findViewById(viewId).performClick();
        // Draining the main looper runs the work the click posted before the next step reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a toolbar action, which must be shown on the current tab. */
    private void menu(int itemId) {
        // The looper is drained first so that the toolbar menu shows the current tab's items, and
        // again afterwards so the action's posted work runs.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The assertion fails the test if the item is hidden on this tab rather than firing it
        // blindly.
        assertTrue(menu.findItem(itemId).isVisible());
        menu.performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        // Pressing the positive button of the newest alert dialog confirms the delete or remove
        // prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * The date is written straight into text_date, which skips the date picker, so callers pass
     * formDate() or another date the form accepts.
     */
    private static void submit(Dialog form, int activityIndex, String date) {
        ((Spinner) form.findViewById(R.id.spinner_activity)).setSelection(activityIndex);
        ((TextView) form.findViewById(R.id.text_date)).setText(date);
        form.findViewById(R.id.btn_create).performClick();
    }

    private String buttonText() {
        return ((TextView) activity.findViewById(R.id.play_pause_button)).getText().toString();
    }

    private boolean shows(String text) {
        ArrayList<View> found = new ArrayList<>();
        // The search covers only the activity window's view tree, and TextView matches the text
        // case-insensitively as a substring.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private List<View> rows(int recyclerId) {
        RecyclerView list = activity.findViewById(recyclerId);
        // Robolectric does not lay the list out on its own. Measuring and laying it out at
        // 1080×1920 binds the rows now, and only the rows that fit in that area become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private View row(String type) {
        for (View row : rows(R.id.request_recycler_view)) {
            if (type.equals(text(row, R.id.tv_wellness_type))) {
                return row;
            }
        }
        // The result is null when no row shows this type, for example after a delete; statusOf
        // then also returns null.
        return null;
    }

    private String statusOf(String type) {
        View row = row(type);
        return row == null ? null : text(row, R.id.tv_request_status);
    }

    private List<String> listedNames() {
        ViewGroup container = activity.findViewById(R.id.supervisor_list_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Every child of the container holds a supervisor_name TextView.
            names.add(text(container.getChildAt(i), R.id.supervisor_name));
        }
        return names;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // --- dates, stored data and the stub server ---

    private static String today() {
        // The dd/MM/yyyy format is the same one the requests use for scheduledDate.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /** 31 December of this year, which the calendar may already count as week 1 of the next. */
    private static String yearEnd() {
        return "31/12/" + Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Today if it is Tuesday to Friday, else the next Tuesday: what the form's date picker allows. */
    private static String formDate() {
        Calendar day = Calendar.getInstance();
        // The Calendar constants run Sunday=1, Monday=2, Tuesday=3 and Friday=6. On a Saturday (7)
        // the loop advances through Sunday (1) and Monday (2) and stops at Tuesday (3). A
        // Wednesday (4) is kept as it is.
        while (day.get(Calendar.DAY_OF_WEEK) < Calendar.TUESDAY || day.get(Calendar.DAY_OF_WEEK) > Calendar.FRIDAY) {
            day.add(Calendar.DATE, 1);
        }
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(day.getTime());
    }

    private static WellnessModel request(String type, String date, String status, boolean uploaded, long timeResumed) {
        WellnessModel model = new WellnessModel();
        // The id is the type plus "-1001", the user these tests sign in as; the direct server
        // queries use this code.
        model.wellnessId = type + "-1001";
        model.wellnessType = type;
        model.scheduledDate = date;
        model.requestStatus = status;
        model.wellnessStatus = "STOP";
        model.wellnessUploaded = uploaded;
        model.timeResumed = timeResumed;
        // A started request gets 600,000 ms, which is 10 minutes, of consumed time; a request
        // never started gets 0.
        model.consumedTime = timeResumed > 0 ? 600_000 : 0;
        return model;
    }

    private static WellnessRecordModel record(String remarks) {
        WellnessRecordModel record = new WellnessRecordModel();
        record.wellnessId = 1;
        record.uniqueCode = "Zumba-1001";
        // The record started an hour ago and ran for 1,800,000 ms (30 minutes), so timeStop =
        // timeStart + 1,800,000.
        record.timeStart = System.currentTimeMillis() - 3_600_000;
        record.timeStop = record.timeStart + 1_800_000;
        record.timeConsumed = 1_800_000;
        record.wellnessRemarks = remarks;
        return record;
    }

    private static void store(WellnessModel... models) {
        // The inserts go through TestSupport.query, like every other database call here.
        db(() -> {
            for (WellnessModel model : models) {
                dao().insertWellness(model);
            }
            return null;
        });
    }

    private static void store(WellnessRecordModel... records) {
        db(() -> {
            for (WellnessRecordModel record : records) {
                AppDatabase.getInstance(context()).wellnessRecDao().insert(record);
            }
            return null;
        });
    }

    private static void saveSupervisor(String id, String name) {
        SupervisorModel supervisor = new SupervisorModel();
        supervisor.supervisorId = id;
        supervisor.supervisorName = name;
        db(() -> {
            AppDatabase.getInstance(context()).supervisorDao().insertAll(List.of(supervisor));
            return null;
        });
    }

    private static List<WellnessRecordModel> records() {
        return db(() -> AppDatabase.getInstance(context()).wellnessRecDao().getAll());
    }

    private static com.evsalix.officemobiledtr.repository.local.WellnessDao dao() {
        return AppDatabase.getInstance(context()).wellnessDao();
    }

    /** TestSupport.query, for use inside waitFor conditions. */
    private static <T> T db(Callable<T> work) {
        try {
            return TestSupport.query(work);
        } catch (Exception e) {
            // Any exception becomes an AssertionError that carries the cause, so the test fails
            // with it.
            throw new AssertionError(e);
        }
    }

    private String http(String method, String path, String formBody) throws Exception {
        // The request goes straight to the stub server and does not pass through the app.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + stub.server.port() + path).openConnection();
        connection.setRequestMethod(method);
        // A body is sent only when one is given; setDoOutput must come before getOutputStream.
        if (formBody != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(formBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws from getInputStream on an HTTP error status, so only the bodies
        // of successful replies are returned.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
