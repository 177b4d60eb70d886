/*
 * Keeps wellness records in a local database through WellnessDao and mirrors them into LiveData
 * for the screens. Each DAO call runs in an AsyncTask's doInBackground. The matching onPostExecute
 * runs on the main thread and pushes the result into wellnessData, pendingAndApprovedWellnessData
 * or wellnessMessage with setValue. Save, insert and successful delete end by re-running the
 * pending-and-approved load, so that list follows each of those writes. The constructor starts
 * both loads, so observers see no value until those tasks finish.
 */
package com.evsalix.officemobiledtr.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsalix.officemobiledtr.model.WellnessModel;
import com.evsalix.officemobiledtr.repository.local.AppDatabase;
import com.evsalix.officemobiledtr.repository.local.WellnessDao;

import java.util.List;

public class WellnessRepository {

    private WellnessDao wellnessDao;

    /**
     * Taken from the DAO once in the constructor and returned as is by getAllWellnessData; no task
     * here sets or reloads it.
     */
    private LiveData<List<WellnessModel>> listLiveData;

    /**
     * The record being edited. The load, save, insert and clear tasks replace it, and
     * getCurrentModel returns null until the first load has finished.
     */
    private MutableLiveData<WellnessModel> wellnessData;
    private MutableLiveData<String> wellnessMessage;
    private MutableLiveData<List<WellnessModel>> pendingAndApprovedWellnessData;

    private Context context;

    /**
     * AsyncTask.execute must be called on the main thread, so this constructor and every public
     * method that starts a task must be called there too.
     */
    public WellnessRepository(Context context) {
        this.context = context;
        AppDatabase database = AppDatabase.getInstance(context);
        wellnessDao = database.wellnessDao();

        listLiveData = wellnessDao.getAllWellness();
        wellnessData = new MutableLiveData<>();
        wellnessMessage = new MutableLiveData<>();
        pendingAndApprovedWellnessData = new MutableLiveData<>();

        // Load existing data
        loadWellnessData();
        loadPendingAndApprovedWellnessData();
    }

    private void loadWellnessData() {
        new LoadWellnessAsyncTask().execute();
    }

    private void loadPendingAndApprovedWellnessData() {
        new LoadPendingAndApprovedWellnessAsyncTask().execute();
    }


    public void saveWellnessData(WellnessModel wellnessModel) {
        new SaveWellnessAsyncTask().execute(wellnessModel);
    }

    /**
     * Unlike saveWellnessData, this always inserts, even for a model that already has an id, and
     * clears wellnessUploaded first.
     */
    public void insertWellnessData(WellnessModel wellnessModel) {
        new InsertWellnessAsyncTask().execute(wellnessModel);
    }

    class InsertWellnessAsyncTask extends AsyncTask<WellnessModel, Void, WellnessModel> {

        @Override
        protected WellnessModel doInBackground(WellnessModel... models) {
            WellnessModel model = models[0];

            model.wellnessUploaded = false;
            long id = wellnessDao.insertWellness(model);
            // The row id returned by the insert is narrowed to int and written back into the same
            // object, so a later saveWellnessData of it takes the update branch.
            model.id = (int) id;
            return model;
        }

        @Override
        protected void onPostExecute(WellnessModel wellnessModel) {
            super.onPostExecute(wellnessModel);
            wellnessData.setValue(wellnessModel);
            // Reloaded after the write so the pending-and-approved list includes the stored row.
            loadPendingAndApprovedWellnessData();
        }
    }


    public void getUnuploadedWellness(RepositoryCallback<List<WellnessModel>> callback) {
        new GetUnuploadedWellnessAsyncTask(callback).execute();
    }

    class GetUnuploadedWellnessAsyncTask extends AsyncTask<Void, Void, List<WellnessModel>> {

        private RepositoryCallback<List<WellnessModel>> callback;
        private String errorMessage;

        public GetUnuploadedWellnessAsyncTask(RepositoryCallback<List<WellnessModel>> callback) {
            this.callback = callback;
        }

        @Override
        protected List<WellnessModel> doInBackground(Void... voids) {
            try {
                return wellnessDao.getUnuploadedWellness();
            } catch (Exception e) {
                errorMessage = "Failed to get unuploaded records: " + e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<WellnessModel> result) {
            super.onPostExecute(result);
            // A null result stands for failure. If the DAO threw, errorMessage carries its text;
            // if the DAO itself returned null, the fixed fallback text is sent instead.
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onError(errorMessage != null ? errorMessage : "Unknown error occurred");
            }
        }
    }

    public void clearWellnessData() {
        new DeleteAllWellnessAsyncTask().execute();

    }

    public void deleteWellnessById(int id) {
        new DeleteWellnessByIdAsyncTask().execute(id);
    }

    public interface RepositoryCallback<T> {
        void onSuccess(T result);

        void onError(String error);
    }


    public LiveData<List<WellnessModel>> getAllWellnessData() {
        return listLiveData;
    }

    public MutableLiveData<WellnessModel> getWellnessData() {
        return wellnessData;
    }

    public MutableLiveData<String> getWellnessMessage() {
        return wellnessMessage;
    }

    public MutableLiveData<List<WellnessModel>> getPendingAndApprovedWellnessData() {
        return pendingAndApprovedWellnessData;
    }

    /**
     * Uses setValue, so it may only be called on the main thread.
     */
    public void updateWellnessMessage(String message) {
        wellnessMessage.setValue(message);
    }

    public WellnessModel getCurrentModel() {
        return wellnessData.getValue();
    }

    // AsyncTask for loading data
    class LoadWellnessAsyncTask extends AsyncTask<Void, Void, WellnessModel> {
        @Override
        protected WellnessModel doInBackground(Void... voids) {
            WellnessModel model = wellnessDao.getWellnessModel();
            // When no row is stored, a blank model is published instead, so wellnessData holds a
            // non-null model once this task has run.
            if (model == null) {
                model = new WellnessModel();
            }
            return model;
        }

        @Override
        protected void onPostExecute(WellnessModel model) {
            super.onPostExecute(model);
            wellnessData.setValue(model);
        }
    }


    class LoadPendingAndApprovedWellnessAsyncTask extends AsyncTask<Void, Void, List<WellnessModel>> {
        @Override
        protected List<WellnessModel> doInBackground(Void... voids) {
            return wellnessDao.getPendingAndApprovedWellness();
        }

        @Override
        protected void onPostExecute(List<WellnessModel> models) {
            super.onPostExecute(models);
            pendingAndApprovedWellnessData.setValue(models);
        }
    }


    class SaveWellnessAsyncTask extends AsyncTask<WellnessModel, Void, WellnessModel> {
        @Override
        protected WellnessModel doInBackground(WellnessModel... models) {
            WellnessModel model = models[0];
            // An id of 0 marks a model that was never stored. Example: a new model is inserted and
            // gets id 7 back; saving it again then calls updateWellness for row 7.
            if (model.id == 0) {
                long id = wellnessDao.insertWellness(model);
                model.id = (int) id;
            } else {
                wellnessDao.updateWellness(model);
            }
            return model;
        }



        @Override
        protected void onPostExecute(WellnessModel wellnessModel) {
            super.onPostExecute(wellnessModel);
            wellnessData.setValue(wellnessModel);
            loadPendingAndApprovedWellnessData();
        }

    }


    class DeleteAllWellnessAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            wellnessDao.deleteAllWellness();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reset UI data
            wellnessData.setValue(new WellnessModel());
            // Set to null rather than an empty list, so observers of this LiveData must handle
            // null.
            pendingAndApprovedWellnessData.setValue(null);
        }
    }


    class DeleteWellnessByIdAsyncTask extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... ids) {
            int id = ids[0];
            int deletedRows = wellnessDao.deleteWellnessById(id);
            // Any positive count is success. A count of 0 means no row had this id, which posts
            // the failure message and skips both reloads.
            return deletedRows > 0;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                loadWellnessData();
                loadPendingAndApprovedWellnessData();
            } else {
                wellnessMessage.setValue("Failed to delete wellness record");
            }
        }
    }

}
