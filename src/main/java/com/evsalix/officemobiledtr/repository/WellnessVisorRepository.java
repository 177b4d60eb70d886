/*
 * Manages the supervisor side of wellness: the user's saved role, the supervisor list kept in the
 * local SupervisorDao table, and Retrofit calls on the "dtr" path that check, search, update and
 * delete supervisors and fetch employees. Results reach callers only through the MutableLiveData
 * fields that the getters hand out. Each SupervisorDao call runs on the single-thread
 * databaseExecutor, so a delete-and-insert followed by loadSavedSupervisors runs in order and the
 * reload reads the new rows. checkSupervisorFromServer and updateSupervisees post 0 to
 * responseCode before their request and can post a final code when it ends.
 */
package com.evsalix.officemobiledtr.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.evsalix.officemobiledtr.model.CheckUserRoleModel;
import com.evsalix.officemobiledtr.model.EmployeeResponse;
import com.evsalix.officemobiledtr.model.SupervisorCheckResponse;
import com.evsalix.officemobiledtr.model.SupervisorModel;
import com.evsalix.officemobiledtr.model.SupervisorSearchResponse;
import com.evsalix.officemobiledtr.repository.local.AppDatabase;
import com.evsalix.officemobiledtr.repository.local.SupervisorDao;
import com.evsalix.officemobiledtr.repository.remote.RetrofitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WellnessVisorRepository {

    private Context context;
    private MutableLiveData<List<SupervisorModel>> supervisorList;
    private SupervisorDao supervisorDao;
    private MutableLiveData<SupervisorSearchResponse> searchResults;
    private MutableLiveData<String> updateMessage;
    private MutableLiveData<Integer> responseCode;
    /**
     * Request guards: while a flag is true, another checkSupervisorFromServer or searchSupervisors
     * call returns without sending. Each flag is cleared in both of its Retrofit callbacks.
     */
    private boolean isCheckingVisor = false;
    private boolean isSearching = false;
    /** One worker thread for every load, clear and save of supervisors, in call order. */
    private static final ExecutorService databaseExecutor = Executors.newSingleThreadExecutor();

    /**
     * Name of the SharedPreferences file that holds the role under the key saved_user_role.
     */
    private final String isHead_SHARED_PREF = "isHead_shared_pref";
    private SharedPreferences sharedPreferences;
    private MutableLiveData<String> deleteMessage;

    /**
     * Filled only by loadUserRole in the constructor. A role that checkSupervisorFromServer saves
     * later shows here only in a new repository instance.
     */
    private MutableLiveData<String> isSupervisor;

    private MutableLiveData<String> retrieveMessage;
    private MutableLiveData<List<EmployeeResponse.Employee>> employeeList;

    /**
     * loadUserRole uses setValue, so this constructor has to run on the main thread.
     */
    public WellnessVisorRepository(Context context) {
        this.context = context;
        AppDatabase database = AppDatabase.getInstance(context);
        this.supervisorDao = database.supervisorDao();
        this.supervisorList = new MutableLiveData<>();
        this.searchResults = new MutableLiveData<>();
        this.updateMessage = new MutableLiveData<>();
        this.responseCode = new MutableLiveData<>();
        this.deleteMessage = new MutableLiveData<>();
        this.isSupervisor = new MutableLiveData<>();
        this.retrieveMessage = new MutableLiveData<>();
        this.employeeList = new MutableLiveData<>();
        sharedPreferences = context.getSharedPreferences(isHead_SHARED_PREF, Context.MODE_PRIVATE);

        // Load initial data from database
        loadUserRole();
        loadSavedSupervisors();

    }


    public MutableLiveData<List<EmployeeResponse.Employee>> getEmployeeList() {
        return employeeList;
    }

    public MutableLiveData<String> getRetrieveMessage() {
        return retrieveMessage;
    }

    public MutableLiveData<String> getIsSupervisor() {
        return isSupervisor;
    }

    public MutableLiveData<String> getDeleteMessage() {
        return deleteMessage;
    }

    public MutableLiveData<List<SupervisorModel>> getSupervisorList() {
        return supervisorList;
    }

    public MutableLiveData<String> getUpdateMessage() {
        return updateMessage;
    }

    public MutableLiveData<SupervisorSearchResponse> getSearchResults() {
        return searchResults;
    }

    public MutableLiveData<Integer> getResponseCode() {
        return responseCode;
    }

    private void loadUserRole() {
        String savedRole = sharedPreferences.getString("saved_user_role", null);
        // Either branch publishes the stored value. isSupervisor is "HEAD" or "REGUSER" once a
        // check has saved one, and null before that.
        if (savedRole != null) {
            isSupervisor.setValue(savedRole);
        } else {
            isSupervisor.setValue(null);
        }

    }

    private void saveUserRole(String role) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("saved_user_role", role);
        // apply writes to disk in the background, but getString on this SharedPreferences returns
        // the new value at once.
        editor.apply();

    }

    private void loadSavedSupervisors() {
        // The read runs off the main thread and is published with postValue, because setValue is
        // allowed only on the main thread. Being queued behind earlier deletes and inserts, it
        // reads their result.
        databaseExecutor.execute(() -> {
            List<SupervisorModel> savedSupervisors = supervisorDao.getAll();
            supervisorList.postValue(savedSupervisors);
        });
    }

    public void resetResponseCode() {
        // Posts 0 as the "no result yet" state before a new check or update. LiveData may merge
        // postValue calls made before the main thread runs, so an observer can see only the later
        // value.
        responseCode.postValue(0);
    }

    public void clearSupervisors() {
        // Queued after any pending database work. The list is replaced with an empty one directly
        // instead of being reloaded.
        databaseExecutor.execute(() -> {
            supervisorDao.deleteAll();
            supervisorList.postValue(new ArrayList<>());
        });
    }


    public void getEmployeeList(String supervisorId) {

        String filter = "1";

        //Make request
        Call<EmployeeResponse> call = RetrofitClient.getLocalRetrofitApiWithPath(this.context, "dtr").getEmployees(supervisorId, filter);


        call.enqueue(new Callback<EmployeeResponse>() {
            @Override
            public void onResponse(Call<EmployeeResponse> call, Response<EmployeeResponse> response) {

                // Cleared before any branch is taken. Every outcome except a body code of 200
                // leaves employeeList null and reports only through retrieveMessage.
                employeeList.setValue(null);

                if (response.isSuccessful()) {
                    EmployeeResponse apiResponse = response.body();
                    if (apiResponse != null) {

                        int responseCode = apiResponse.getCode();
                        // A body code of 404 counts as an answer, not an error: the server's
                        // message is shown and the list stays null. Any other body code gets the
                        // generic text, even though HTTP succeeded.
                        if (responseCode == 200 || responseCode == 404) {
                            if (responseCode == 200) {

                                employeeList.setValue(apiResponse.getEmployees());

                                // An empty list from a 200 is still posted, but with a fixed
                                // message in place of the server's.
                                if (apiResponse.getEmployees().isEmpty()) {
                                    retrieveMessage.setValue("No employees found for this supervisor.");
                                } else {
                                    retrieveMessage.setValue(apiResponse.getMessage());
                                }
                            } else {
                                retrieveMessage.setValue(apiResponse.getMessage());

                            }
                        } else {

                            retrieveMessage.setValue("An unexpected response received");

                        }
                    } else {
                        retrieveMessage.setValue("Request not successful");
                    }
                } else {
                    retrieveMessage.setValue("Request failed with code: " + response.code());
                }

            }

            @Override
            public void onFailure(Call<EmployeeResponse> call, Throwable t) {
                employeeList.setValue(null);
                retrieveMessage.setValue("Request error: " + t.getMessage());

            }
        });

    }

    public void deleteSupervisors(String supervisorId) {
        //Make request
        Call<SupervisorCheckResponse> call = RetrofitClient.getLocalRetrofitApiWithPath(this.context, "dtr").deleteSupervisors(supervisorId);
        call.enqueue(new Callback<SupervisorCheckResponse>() {
            @Override
            public void onResponse(Call<SupervisorCheckResponse> call, Response<SupervisorCheckResponse> response) {
                if (response.isSuccessful()) {
                    SupervisorCheckResponse apiResponse = response.body();
                    if (apiResponse != null) {

                        int responseCode = apiResponse.code;
                        // Both 200 and 404 count as done: the local table is emptied through
                        // clearSupervisors and the server's message is posted. Other codes leave
                        // the local rows in place.
                        if (responseCode == 200 || responseCode == 404) {
                            clearSupervisors();
                            deleteMessage.postValue(apiResponse.message);

                        } else {
                            deleteMessage.postValue("An unexpected response received");

                        }
                    } else {

                        deleteMessage.postValue("Request not successful");
                    }
                } else {
                    deleteMessage.postValue("Request failed with code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<SupervisorCheckResponse> call, Throwable t) {
                deleteMessage.postValue("Request error: " + t.getMessage());

            }
        });

    }

    public void searchSupervisors(String query) {
        // Prevent multiple simultaneous searches
        if (isSearching) {
            // The query is dropped, not queued, so only the first of several rapid searches is
            // sent.
            return;
        }

        isSearching = true;

        Call<SupervisorSearchResponse> call = RetrofitClient.getLocalRetrofitApiWithPath(this.context, "dtr").searchSupervisors(query);
        call.enqueue(new Callback<SupervisorSearchResponse>() {
            @Override
            public void onResponse(Call<SupervisorSearchResponse> call, Response<SupervisorSearchResponse> response) {
                isSearching = false;

                if (response.isSuccessful()) {
                    SupervisorSearchResponse apiResponse = response.body();
                    // A successful HTTP status with no body posts nothing, so observers keep the
                    // previous result.
                    if (apiResponse != null) {
                        searchResults.postValue(apiResponse); // Always post response, even empty
                    }
                } else {
                    // Handle API errors (4xx, 5xx) - create error response with code and message
                    SupervisorSearchResponse errorResponse = new SupervisorSearchResponse();
                    // HTTP errors become a response carrying the HTTP status. Example: a 404 posts
                    // code 404 with "API Error: " plus the reason phrase, so failures arrive
                    // through the same searchResults stream.
                    errorResponse.code = response.code();
                    errorResponse.response = null;
                    errorResponse.message = "API Error: " + response.message();

                    searchResults.postValue(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<SupervisorSearchResponse> call, Throwable t) {
                isSearching = false;

                // Handle network errors - create error response with 500 code
                SupervisorSearchResponse errorResponse = new SupervisorSearchResponse();
                // A network failure has no HTTP status, so 500 is used as the code, together with
                // the exception text.
                errorResponse.code = 500;
                errorResponse.response = null;
                errorResponse.message = "Network Error: " + t.getMessage();

                searchResults.postValue(errorResponse);
            }
        });
    }

    /**
     * Sends the chosen supervisor ids for one supervisee. Only a body code of 200 replaces the
     * local supervisor table; every other outcome posts a text to updateMessage and leaves the
     * table and the 0 on responseCode as they are.
     */
    public void updateSupervisees(List<String> supervisorsId, String superviseeId) {

        resetResponseCode();

        Call<SupervisorCheckResponse> call = RetrofitClient.getLocalRetrofitApiWithPath(this.context, "dtr").updateSupervisees(supervisorsId, superviseeId);
        call.enqueue(new Callback<SupervisorCheckResponse>() {
            @Override
            public void onResponse(Call<SupervisorCheckResponse> call, Response<SupervisorCheckResponse> response) {

                if (response.isSuccessful()) {
                    SupervisorCheckResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        // ✅ Check if the response code is 200 (success)
                        if (apiResponse.code == 200) {

                            // ✅ Save data to database
                            saveSupervisorsToDatabase(apiResponse.response);

                            // The table write and the 200 on responseCode run later on
                            // databaseExecutor, so this message can reach observers before the
                            // table is replaced.
                            updateMessage.postValue("Supervisors updated successfully");


                        } else {
                            // ✅ Response code is not 200 (e.g., 400, 500, etc.)
                            updateMessage.postValue("Update failed - API response code: " + apiResponse.code);
                            // Don't save data to database
                        }

                    } else {
                        // ✅ Response body is null
                        updateMessage.postValue("Update response is empty");
                        // Don't save data to database
                    }
                } else {
                    // ✅ HTTP response is not successful (4xx, 5xx)
                    updateMessage.postValue("Update failed - HTTP response code: " + response.code());
                    // Don't save data to database
                }
            }

            @Override
            public void onFailure(Call<SupervisorCheckResponse> call, Throwable t) {

                // ✅ Network failure
                updateMessage.postValue("Error: " + t.getMessage());
            }
        });
    }

    public void checkSupervisorFromServer(String userId) {

        if (isCheckingVisor) return; // Prevent spam requests

        // The reset comes before the request, so the 0 on responseCode replaces the code of any
        // earlier check.
        resetResponseCode();
        isCheckingVisor = true;

        Call<CheckUserRoleModel> call = RetrofitClient.getLocalRetrofitApiWithPath(this.context, "dtr").checkSupervisor(userId);
        call.enqueue(new Callback<CheckUserRoleModel>() {
            @Override
            public void onResponse(Call<CheckUserRoleModel> call, Response<CheckUserRoleModel> response) {
                isCheckingVisor = false;

                if (!response.isSuccessful()) {
                    // An HTTP error, a null body and a network failure all post -1, so -1 means
                    // there was no usable answer from the server.
                    responseCode.postValue(-1);

                    return;
                }

                CheckUserRoleModel data = response.body();
                if (data == null) {
                    responseCode.postValue(-1);
                    return;
                }

                // Handle head user
                if (data.isUserHead()) {
                    // A head user is saved as HEAD and succeeds at once. On this path the local
                    // supervisor table is neither cleared nor refilled.
                    saveUserRole("HEAD");
                    responseCode.postValue(200); // ✅ User is head + success
                    return;
                }

                // Handle general user
                saveUserRole("REGUSER");
                if (data.isSuccess()) {
                    if (data.hasResponse()) {

                        // Room queries run off the main thread. The 200 is posted once this
                        // insert has finished, so the screen it opens reads the new list.
                        databaseExecutor.execute(() -> {

                            // Deleting first makes this a full replace: supervisors that are
                            // missing from this answer are removed from the table.
                            supervisorDao.deleteAll();

                            List<SupervisorModel> supervisors = new ArrayList<>();
                            // Only the id and name of each server supervisor are copied into the
                            // local model.
                            for (CheckUserRoleModel.Supervisor supervisor : data.response) {
                                SupervisorModel localModel = new SupervisorModel();
                                localModel.supervisorId = supervisor.supervisorId;
                                localModel.supervisorName = supervisor.supervisorName;
                                supervisors.add(localModel);
                            }

                            supervisorDao.insertAll(supervisors);
                            // loadSavedSupervisors queues its read behind this task on the same
                            // thread, so the refreshed supervisorList is posted after the 200
                            // below.
                            loadSavedSupervisors();
                            responseCode.postValue(200);
                        });
                    } else {
                        responseCode.postValue(200);
                    }
                } else {
                    // The server's own code is passed through, so observers can tell it apart from
                    // the -1 of a transport failure. By now the role is already saved as REGUSER.
                    responseCode.postValue(data.code);

                }
            }

            @Override
            public void onFailure(Call<CheckUserRoleModel> call, Throwable t) {
                responseCode.postValue(-1);
                isCheckingVisor = false;

            }
        });
    }


    /**
     * apiSupervisors must not be null. An empty list leaves the table empty and still posts 200.
     * The work follows the same delete, convert, insert and reload order as the list path in
     * checkSupervisorFromServer.
     */
    private void saveSupervisorsToDatabase(List<SupervisorCheckResponse.Supervisor> apiSupervisors) {
        databaseExecutor.execute(() -> {
            // ✅ Clear existing data
            supervisorDao.deleteAll();

            // ✅ Convert API models to database models
            List<SupervisorModel> supervisors = new ArrayList<>();
            for (SupervisorCheckResponse.Supervisor apiSupervisor : apiSupervisors) {
                SupervisorModel dbSupervisor = new SupervisorModel();
                dbSupervisor.supervisorId = apiSupervisor.supervisorId;
                dbSupervisor.supervisorName = apiSupervisor.supervisorName;
                // Only the id and name are carried over from each server supervisor.
                supervisors.add(dbSupervisor);
            }

            // ✅ Insert new data
            supervisorDao.insertAll(supervisors);

            // ✅ Refresh LiveData
            loadSavedSupervisors();

            // Posted once the new list is stored, so the screen it opens reads that list. Only
            // this path sets responseCode, so every other outcome of updateSupervisees leaves the
            // 0 posted there.
            responseCode.postValue(200);
        });
    }
}
