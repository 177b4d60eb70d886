/*
 * Exercises WellnessRepository and WellnessRecordRepository against the app's Room database. The
 * tests cover saving and updating requests, the filtered pending-and-approved list, finding and
 * closing a started record, deleting uploaded records, and inserts that reuse an existing key.
 * Repository writes finish asynchronously, so each check waits for the LiveData or callback result
 * through waitFor. Direct DAO reads go through query so they stay off the main thread. tearDown
 * drops the database singleton, so the next test opens a new instance.
 */
package com.evsalix.officemobiledtr.repository;

import static com.evsalix.officemobiledtr.TestSupport.context;
import static com.evsalix.officemobiledtr.TestSupport.query;
import static com.evsalix.officemobiledtr.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.evsalix.officemobiledtr.TestSupport;
import com.evsalix.officemobiledtr.model.CtoModel;
import com.evsalix.officemobiledtr.model.WellnessModel;
import com.evsalix.officemobiledtr.model.WellnessRecordModel;
import com.evsalix.officemobiledtr.repository.WellnessRecordRepository.RepositoryCallback;
import com.evsalix.officemobiledtr.repository.local.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LocalRepositoriesTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void savedRequestGetsItsRowIdAndASecondSaveUpdatesThatRow() throws Exception {
        WellnessRepository repository = new WellnessRepository(context());
        WellnessModel model = request("PENDING");
        repository.saveWellnessData(model);
        waitFor(() -> repository.getWellnessData().getValue() == model);
        // The save writes the generated row id back into the same model object, so the id is read
        // only after the wait has seen that object published.
        int id = model.id;
        assertTrue(id > 0);

        // Saving the same object again, with its id set, updates the row instead of adding one:
        // the list holds one entry with the same id, and the count is 1.
        model.requestStatus = "APPROVED";
        repository.saveWellnessData(model);
        waitFor(() -> statuses(repository).equals(List.of("APPROVED")));
        assertEquals(id, repository.getPendingAndApprovedWellnessData().getValue().get(0).id);
        // The count goes through query because Room refuses this read on the main thread.
        assertEquals(1, (int) query(AppDatabase.getInstance(context()).wellnessDao()::getWellnessCount));

        // id + 1 refers to no stored row, so the repository posts its failure message instead of
        // deleting anything.
        repository.deleteWellnessById(id + 1);
        waitFor(() -> "Failed to delete wellness record".equals(repository.getWellnessMessage().getValue()));
    }

    @Test
    public void pendingAndApprovedListLeavesOutExpiredAndConsumedRequests() {
        WellnessRepository repository = new WellnessRepository(context());
        // Each save is awaited before the next one starts, so the rows go in this order, and the
        // expected list keeps the same order.
        for (String status : new String[]{"EXPIRED", "CONSUMED", "PENDING", "APPROVED"}) {
            WellnessModel model = request(status);
            repository.saveWellnessData(model);
            waitFor(() -> repository.getWellnessData().getValue() == model);
        }
        // APPROVED was saved last, so waiting for it means the filtered list reflects all four
        // saves before it is compared.
        waitFor(() -> statuses(repository).contains("APPROVED"));
        assertEquals(List.of("PENDING", "APPROVED"), statuses(repository));
    }

    @Test
    public void startedRecordOfARequestIsFoundAndClosed() {
        WellnessRecordRepository records = new WellnessRecordRepository(context());
        records.insert(record(7, "7-a"));
        records.insert(record(8, "8-a"));
        // Request 7 yields only its own record; request 8's record is left out.
        List<WellnessRecordModel> started = await(callback -> records.getLastStarted(7, callback));
        assertEquals(List.of("7-a"), codes(started));

        WellnessRecordModel open = started.get(0);
        // A stop time 60 000 ms after the start closes the record, so the same lookup afterwards
        // returns an empty list.
        open.timeStop = open.timeStart + 60_000;
        open.wellnessRemarks = "Walked outside";
        records.update(open);
        assertTrue(await(callback -> records.getLastStarted(7, callback)).isEmpty());
        // getAll returns every record, and the filter picks request 7 to confirm that the update
        // stored both the stop time and the remarks.
        WellnessRecordModel closed = await(records::getAll).stream().filter(r -> r.wellnessId == 7).findFirst().get();
        assertEquals(open.timeStop, closed.timeStop);
        assertEquals("Walked outside", closed.wellnessRemarks);
    }

    @Test
    public void deletingUploadedRecordsKeepsThoseAddedAfterMarking() {
        WellnessRecordRepository records = new WellnessRecordRepository(context());
        records.insert(record(1, "sent-1"));
        records.insert(record(1, "sent-2"));
        // Only rows present at this point are marked, so "new", inserted afterwards, survives the
        // delete.
        records.markAllAsUploaded();
        records.insert(record(2, "new"));
        records.deleteAllUploadedRecords();
        waitFor(() -> "Uploaded records deleted successfully".equals(records.getDeleteMessage().getValue()));
        assertEquals(List.of("new"), codes(await(records::getAll)));

        // A second delete finds no uploaded rows and posts a different message.
        records.deleteAllUploadedRecords();
        waitFor(() -> "Nothing to delete".equals(records.getDeleteMessage().getValue()));
    }

    @Test
    public void insertWithAStoredIdReplacesThatRow() throws Exception {
        AppDatabase database = AppDatabase.getInstance(context());
        WellnessRecordModel record = record(3, "first");
        // The fixed id 9 makes both inserts of this record target the same primary key.
        record.id = 9;
        // All DAO calls run inside one query block on the background thread, so they happen in
        // order before the cursor is read.
        String date = query(() -> {
            database.ctoDao().insertCto(new CtoModel(9, "01/12/2026"));
            // Two rows with the same key 9 leave a single row holding the second date, so the
            // later insert replaces the earlier one instead of failing or adding a row.
            database.ctoDao().insertCto(new CtoModel(9, "02/12/2026"));
            database.wellnessRecDao().insert(record);
            record.uniqueCode = "second";
            database.wellnessRecDao().insert(record);
            // Returns null unless exactly one row exists, so the assertion checks both the row
            // count and the value; try-with-resources closes the cursor.
            try (Cursor rows = database.query("SELECT inclusive_date FROM cto_tbl", null)) {
                return rows.getCount() == 1 && rows.moveToFirst() ? rows.getString(0) : null;
            }
        });
        assertEquals("02/12/2026", date);
        assertEquals(List.of("second"), codes(await(new WellnessRecordRepository(context())::getAll)));
    }

    private static WellnessModel request(String status) {
        WellnessModel model = new WellnessModel();
        // nanoTime makes each call's wellnessId differ from the others.
        model.wellnessId = System.nanoTime() + "-1003";
        model.requestStatus = status;
        return model;
    }

    private static WellnessRecordModel record(int wellnessId, String code) {
        WellnessRecordModel record = new WellnessRecordModel();
        record.wellnessId = wellnessId;
        record.uniqueCode = code;
        // A fixed start time in epoch milliseconds, so timeStart + 60 000 in the tests is
        // predictable.
        record.timeStart = 1_700_000_000_000L;
        return record;
    }

    /**
     * Turns a callback-style read into a blocking one: the callback stores the list, and waitFor
     * runs the main looper until it arrives. A read whose callback passes null never ends the
     * wait, so the test fails after 10 s.
     */
    private static List<WellnessRecordModel> await(Consumer<RepositoryCallback<List<WellnessRecordModel>>> read) {
        AtomicReference<List<WellnessRecordModel>> result = new AtomicReference<>();
        read.accept(result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private static List<String> statuses(WellnessRepository repository) {
        List<WellnessModel> list = repository.getPendingAndApprovedWellnessData().getValue();
        // Before the LiveData is first set its value is null; mapping that to an empty list lets
        // the waits keep polling instead of throwing.
        return list == null ? List.of() : list.stream().map(m -> m.requestStatus).collect(Collectors.toList());
    }

    private static List<String> codes(List<WellnessRecordModel> records) {
        return records.stream().map(r -> r.uniqueCode).collect(Collectors.toList());
    }
}
