/*
 * Runs every wellness-record DAO call on an AsyncTask background thread and delivers the outcome
 * on the main thread. Writes (insert, update, the deletes and marking as uploaded) each end by
 * calling refreshAllRecords, which reloads the whole table into allRecordsLiveData, so observers
 * of getAllObservable see the full list after each change. Reads hand their query result to a
 * RepositoryCallback and leave that LiveData untouched. deleteAllUploadedRecords also reports its
 * outcome as a text message through deleteMessage.
 */
package com.evsalix.officemobiledtr.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsalix.officemobiledtr.model.WellnessRecordModel;
import com.evsalix.officemobiledtr.repository.local.AppDatabase;
import com.evsalix.officemobiledtr.repository.local.WellnessRecDao;

import java.util.List;

public class WellnessRecordRepository {
    /**
     * Taken from the shared database instance and called only inside doInBackground, never on the
     * main thread.
     */
    private WellnessRecDao wellnessRecDao;
    /**
     * Holds the latest full-table snapshot. It is set only from onPostExecute, on the main thread,
     * as setValue requires, and reads as null until the first refresh finishes.
     */
    private MutableLiveData<List<WellnessRecordModel>> allRecordsLiveData;
    /**
     * Only the uploaded-records delete writes here, with one of two fixed status strings.
     */
    private MutableLiveData<String> deleteMessage;
    private Context context;

    public WellnessRecordRepository(Context context) {
        this.context = context;
        wellnessRecDao = AppDatabase.getInstance(context).wellnessRecDao();
        allRecordsLiveData = new MutableLiveData<>();
        deleteMessage = new MutableLiveData<>();
        // Starts the first load at once, so an early observer of getAllObservable sees null first
        // and then the full list when the query returns.
        refreshAllRecords();
    }

    /**
     * Exposed as read-only LiveData so callers can observe the list but cannot set it.
     */
    public LiveData<List<WellnessRecordModel>> getAllObservable() {
        return allRecordsLiveData;
    }

    public LiveData<String> getDeleteMessage(){
        return deleteMessage;
    }

    /**
     * A new task is created on each call because an AsyncTask instance can be executed only once.
     */
    private void refreshAllRecords() {
        new RefreshAllRecordsAsyncTask().execute();
    }

    class RefreshAllRecordsAsyncTask extends AsyncTask<Void, Void, List<WellnessRecordModel>> {
        @Override
        protected List<WellnessRecordModel> doInBackground(Void... voids) {
            return wellnessRecDao.getAll();
        }

        @Override
        protected void onPostExecute(List<WellnessRecordModel> records) {
            super.onPostExecute(records);
            // Replaces the whole list, so observers always receive a complete snapshot rather than
            // a change set.
            allRecordsLiveData.setValue(records);
        }
    }

    /**
     * Returns immediately. The row is written later on a background thread, and the reloaded list
     * arrives afterwards through allRecordsLiveData.
     */
    public void insert(WellnessRecordModel record) {
        new InsertAsyncTask().execute(record);
    }

    class InsertAsyncTask extends AsyncTask<WellnessRecordModel, Void, Void> {
        @Override
        protected Void doInBackground(WellnessRecordModel... records) {
            // Only the first vararg is read; insert always passes exactly one record.
            wellnessRecDao.insert(records[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The refresh starts here, after the write has completed, so the reloaded list already
            // contains the new row.
            refreshAllRecords();
        }
    }

    public void update(WellnessRecordModel record) {
        new UpdateAsyncTask().execute(record);
    }

    class UpdateAsyncTask extends AsyncTask<WellnessRecordModel, Void, Void> {
        @Override
        protected Void doInBackground(WellnessRecordModel... records) {
            wellnessRecDao.update(records[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reloads after the update so observers see the changed row.
            refreshAllRecords();
        }
    }

    public void deleteAll() {
        new DeleteAllAsyncTask().execute();
    }

    class DeleteAllAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            wellnessRecDao.deleteAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // After the table is cleared, the refresh posts an empty list to observers.
            refreshAllRecords();
        }
    }


    public void deleteById(int id) {
        // The int is boxed to Integer by execute and unboxed again when the DAO is called.
        new DeleteByIdAsyncTask().execute(id);
    }

    class DeleteByIdAsyncTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... ids) {
            wellnessRecDao.deleteById(ids[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshAllRecords();
        }
    }


    public void deleteAllUploadedRecords() {
        new DeleteAllUploadedRecordsAsyncTask().execute();
    }

    private class DeleteAllUploadedRecordsAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Example: with no uploaded rows the delete is skipped and false comes back; with at
            // least one, they are removed and true comes back.
            if (wellnessRecDao.hasUploadedRecords()) {
                wellnessRecDao.deleteAllUploadedRecords();
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean recordsDeleted) {
            super.onPostExecute(recordsDeleted);
            // Only a real deletion triggers a reload. On false the table is unchanged, so only the
            // message is set.
            if (recordsDeleted) {
                deleteMessage.setValue("Uploaded records deleted successfully");
                refreshAllRecords();
            } else {
                deleteMessage.setValue("Nothing to delete");
            }
        }
    }

    /*CALLBACK IMPLEMENTATIONS*/

    public interface RepositoryCallback<T> {
        /**
         * Invoked on the main thread from onPostExecute with the query result.
         */
        void onSuccess(T result);
        /**
         * The empty default leaves onSuccess as the single abstract method, so a lambda can
         * implement the interface.
         */
        default void onError(Exception e) {}
    }


    /**
     * Unlike refreshAllRecords, the rows go only to the callback, and allRecordsLiveData keeps its
     * previous value.
     */
    public void getAll(RepositoryCallback<List<WellnessRecordModel>> callback) {
        new GetAllAsyncTask(callback).execute();
    }

    class GetAllAsyncTask extends AsyncTask<Void, Void, List<WellnessRecordModel>> {
        private RepositoryCallback<List<WellnessRecordModel>> callback;

        public GetAllAsyncTask(RepositoryCallback<List<WellnessRecordModel>> callback) {
            this.callback = callback;
        }

        @Override
        protected List<WellnessRecordModel> doInBackground(Void... voids) {
            return wellnessRecDao.getAll();
        }


        @Override
        protected void onPostExecute(List<WellnessRecordModel> records) {
            super.onPostExecute(records);
            // A null callback here throws NullPointerException on the main thread, after the query
            // has already run.
            callback.onSuccess(records);
        }
    }


    /**
     * Which rows count as started is decided entirely by the DAO's getStartedWellness query for
     * this wellnessId.
     */
    public void getLastStarted(int wellnessId, RepositoryCallback<List<WellnessRecordModel>> callback) {
        new GetLastStartedAsyncTask(callback).execute(wellnessId);
    }

    class GetLastStartedAsyncTask extends AsyncTask<Integer, Void, List<WellnessRecordModel>> {
        private RepositoryCallback<List<WellnessRecordModel>> callback;

        public GetLastStartedAsyncTask(RepositoryCallback<List<WellnessRecordModel>> callback) {
            this.callback = callback;
        }

        @Override
        protected List<WellnessRecordModel> doInBackground(Integer... wellnessIds ) {
            return wellnessRecDao.getStartedWellness(wellnessIds[0]);
        }


        @Override
        protected void onPostExecute(List<WellnessRecordModel> records) {
            super.onPostExecute(records);
            callback.onSuccess(records);
        }
    }


    /**
     * Same callback pattern as getAll, with the rows filtered by wellnessId in the DAO.
     */
    public void getByWellnessId(int wellnessId, RepositoryCallback<List<WellnessRecordModel>> callback) {
        new GetByWellnessIdAsyncTask(callback).execute(wellnessId);
    }

    class GetByWellnessIdAsyncTask extends AsyncTask<Integer, Void, List<WellnessRecordModel>> {
        private RepositoryCallback<List<WellnessRecordModel>> callback;

        public GetByWellnessIdAsyncTask(RepositoryCallback<List<WellnessRecordModel>> callback) {
            this.callback = callback;
        }

        @Override
        protected List<WellnessRecordModel> doInBackground(Integer... wellnessIds) {
            return wellnessRecDao.getByWellnessId(wellnessIds[0]);
        }

        @Override
        protected void onPostExecute(List<WellnessRecordModel> records) {
            super.onPostExecute(records);
            callback.onSuccess(records);
        }
    }


    /**
     * The caller receives the pending rows directly, and the shared LiveData is not touched.
     */
    public void getNotUploadedRecords(RepositoryCallback<List<WellnessRecordModel>> callback) {
        new GetNotUploadedRecordsAsyncTask(callback).execute();
    }

    class GetNotUploadedRecordsAsyncTask extends AsyncTask<Void, Void, List<WellnessRecordModel>> {
        private RepositoryCallback<List<WellnessRecordModel>> callback;

        public GetNotUploadedRecordsAsyncTask(RepositoryCallback<List<WellnessRecordModel>> callback) {
            this.callback = callback;
        }

        @Override
        protected List<WellnessRecordModel> doInBackground(Void... voids) {
            return wellnessRecDao.getNotUploadedRecords();
        }

        @Override
        protected void onPostExecute(List<WellnessRecordModel> records) {
            super.onPostExecute(records);
            callback.onSuccess(records);
        }
    }



    /**
     * With this overload the caller learns of completion only through the refreshed
     * allRecordsLiveData.
     */
    public void markAllAsUploaded() {
        new MarkAllAsUploadedAsyncTask().execute();
    }

    class MarkAllAsUploadedAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            wellnessRecDao.markAllAsUploaded();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshAllRecords();
        }
    }

    /**
     * Does the same database work as the no-argument overload and adds a completion callback.
     */
    public void markAllAsUploaded(RepositoryCallback<Void> callback) {
        new MarkAllAsUploadedWithCallbackAsyncTask(callback).execute();
    }

    class MarkAllAsUploadedWithCallbackAsyncTask extends AsyncTask<Void, Void, Void> {
        private RepositoryCallback<Void> callback;

        public MarkAllAsUploadedWithCallbackAsyncTask(RepositoryCallback<Void> callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            wellnessRecDao.markAllAsUploaded();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The refresh task only starts here and finishes later, so the onSuccess call below
            // runs before allRecordsLiveData holds the updated rows.
            refreshAllRecords();
            callback.onSuccess(null); // passing null because the callback interface expects a result, but we don't have one
        }
    }


}
