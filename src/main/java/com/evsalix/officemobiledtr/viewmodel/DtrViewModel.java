/*
 * Shared state and server calls for the wellness and reset screens: the current user from
 * user_pref, and two message streams the screens observe. Each call builds a fresh API from
 * RetrofitClient, enqueues it, and reports back through LiveData or through WellnessRepository's
 * wellness message. Only the location rewrite runs on a background thread, which is why it uses
 * postValue. Wellness results are written into the passed model and saved through the repository
 * before the message is updated.
 */
package com.evsalix.officemobiledtr.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evsalix.officemobiledtr.model.LocationModel;
import com.evsalix.officemobiledtr.model.RetrofitMessage;
import com.evsalix.officemobiledtr.model.UserModel;
import com.evsalix.officemobiledtr.model.WellnessLogItem;
import com.evsalix.officemobiledtr.model.WellnessModel;
import com.evsalix.officemobiledtr.model.WellnessRecordModel;
import com.evsalix.officemobiledtr.model.WellnessRequestModel;
import com.evsalix.officemobiledtr.model.WellnessUploadRequest;
import com.evsalix.officemobiledtr.repository.WellnessRecordRepository;
import com.evsalix.officemobiledtr.repository.WellnessRepository;
import com.evsalix.officemobiledtr.repository.local.AppDatabase;
import com.evsalix.officemobiledtr.repository.local.LocationDao;
import com.evsalix.officemobiledtr.repository.remote.RetrofitClient;
import com.evsalix.officemobiledtr.utility.SystemUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user and the server calls of the wellness and reset screens. Server callbacks
 * arrive on the main thread, so results are set directly.
 */
public class DtrViewModel extends AndroidViewModel {
    /**
     * Empty when no ID was stored at construction. The getter hands out the MutableLiveData
     * itself, so screens can set a user later.
     */
    private final MutableLiveData<UserModel> currentUser = new MutableLiveData<>();
    /**
     * Carries the location refresh's success outcomes: updated, or no area assigned.
     */
    private final MutableLiveData<String> deleteMessage = new MutableLiveData<>();
    /**
     * Carries the location refresh's failures: no network, a bad HTTP code, or a transport error.
     */
    private final MutableLiveData<String> uploadMessage = new MutableLiveData<>();

    public DtrViewModel(@NonNull Application application) {
        super(application);
        // Set synchronously, so observers registered right after get the user first.
        String userId = application.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("userid", null);
        if (userId != null) {
            UserModel user = new UserModel();
            user.id = userId;
            currentUser.setValue(user);
        }
    }

    public MutableLiveData<UserModel> getCurrentUser() {
        return currentUser;
    }

    public MutableLiveData<String> getDeleteMessage() {
        return deleteMessage;
    }

    public MutableLiveData<String> getUploadMessage() {
        return uploadMessage;
    }

    /**
     * Replaces the stored areas of assignment with the user's from the server. The outcome comes
     * as a delete message (updated, or none assigned) or an upload message (failure).
     */
    public void getLocationAssignmentsFromServer(String userId) {
        // Checked before any request, so when offline the server is never contacted and only
        // uploadMessage changes.
        if (!SystemUtility.isConnectedToInternet(getApplication())) {
            uploadMessage.setValue("No network connection. Please try again.");
            return;
        }
        RetrofitClient.getRetrofitApi(getApplication()).getLocationAssignments(userId).enqueue(new Callback<List<LocationModel>>() {
            @Override
            public void onResponse(Call<List<LocationModel>> call, Response<List<LocationModel>> response) {
                List<LocationModel> locations = response.body();
                // A non-2xx answer or a missing body both count as failure; a 404, for example,
                // yields "Request failed with code: 404".
                if (!response.isSuccessful() || locations == null) {
                    uploadMessage.setValue("Request failed with code: " + response.code());
                } else if (locations.isEmpty()) {
                    deleteMessage.setValue("You have no assigned area");
                } else {
                    LocationDao locationDao = AppDatabase.getInstance(getApplication()).locationDao();
                    // Room rejects main-thread writes, so the delete and inserts run on a new
                    // background thread. The message follows only after the last insert, and uses
                    // postValue because this is not the main thread.
                    Executors.newSingleThreadExecutor().execute(() -> {
                        // Deleting first, then inserting, leaves the table holding exactly the
                        // server's list.
                        locationDao.deleteAllLocations();
                        for (LocationModel location : locations) {
                            locationDao.insertLocation(location);
                        }
                        deleteMessage.postValue("Area of Assignment is now Updated");
                    });
                }
            }

            @Override
            public void onFailure(Call<List<LocationModel>> call, Throwable t) {
                // getMessage may return null, in which case the text reads "Request error: null".
                uploadMessage.setValue("Request error: " + t.getMessage());
            }
        });
    }

    /**
     * Sends the request; once the server has it, the model is saved as uploaded with the status
     * the server gave. Every outcome ends in a wellness message.
     */
    public void requestWellness(WellnessModel model, String userId, WellnessRepository repository, String userRole) {
        // The last flag comes from the role: exactly "HEAD" sends 1, and any other value, null
        // included, sends 0.
        WellnessRequestModel request = new WellnessRequestModel(userId, model.wellnessId, model.scheduledDate,
                model.wellnessType, "HEAD".equals(userRole) ? 1 : 0);
        // Shares saveStatus with checkReqStat, so a new request and a status check save the result
        // the same way.
        RetrofitClient.getRetrofitApi(getApplication()).requestWellness(request).enqueue(saveStatus(model, repository));
    }

    /**
     * Asks the server for the request's status and saves it.
     */
    public void checkReqStat(WellnessModel model, WellnessRepository repository) {
        // The request is looked up by its wellnessId, sent as unique_code.
        RetrofitClient.getRetrofitApi(getApplication()).checkRequestStatus(model.wellnessId).enqueue(saveStatus(model, repository));
    }

    private static Callback<RetrofitMessage> saveStatus(WellnessModel model, WellnessRepository repository) {
        return new Callback<RetrofitMessage>() {
            @Override
            public void onResponse(Call<RetrofitMessage> call, Response<RetrofitMessage> response) {
                // Only a 2xx answer with a parsed body counts. The passed model is changed in
                // place, so the caller's object holds the new status too.
                if (response.isSuccessful() && response.body() != null) {
                    model.wellnessUploaded = true;
                    model.requestStatus = response.body().response;
                    repository.saveWellnessData(model);
                    // The message is set after the save call; statusMessage turns APPROVED into
                    // the approval text and a null status into "Wellness request is pending."
                    repository.updateWellnessMessage(statusMessage(model.requestStatus));
                } else {
                    // On failure the model is left untouched, so wellnessUploaded keeps its
                    // earlier value.
                    repository.updateWellnessMessage("Request failed with code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<RetrofitMessage> call, Throwable t) {
                repository.updateWellnessMessage("Request error: " + t.getMessage());
            }
        };
    }

    /**
     * Sends the activity records and marks them uploaded once the server has them. Every outcome
     * ends in a wellness message, which also ends the records spinner.
     */
    public void uploadWellnessLogs(List<WellnessRecordModel> records, WellnessModel currentModel,
                                   WellnessRecordRepository recordRepository, WellnessRepository repository) {
        // SimpleDateFormat is not thread-safe, so a new one is made per call. It formats in the
        // device's time zone, and Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        List<WellnessLogItem> logs = new ArrayList<>();
        for (WellnessRecordModel record : records) {
            // timeStart and timeStop are epoch milliseconds turned into local yyyy-MM-dd HH:mm:ss
            // text; a timeStop of 0 or less is sent as null.
            logs.add(new WellnessLogItem(format.format(new Date(record.timeStart)),
                    record.timeStop > 0 ? format.format(new Date(record.timeStop)) : null,
                    record.timeConsumed, record.wellnessRemarks, record.uniqueCode));
        }
        RetrofitClient.getRetrofitApi(getApplication()).uploadWellnessLogs(new WellnessUploadRequest(logs)).enqueue(new Callback<RetrofitMessage>() {
            @Override
            public void onResponse(Call<RetrofitMessage> call, Response<RetrofitMessage> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String message = response.body().response;
                    // The server's message is shown only from markAllAsUploaded's callback, so the
                    // spinner ends after the marking step, not before it.
                    recordRepository.markAllAsUploaded(result -> repository.updateWellnessMessage(message));
                } else {
                    // On failure nothing is marked here, so the records keep their not-uploaded
                    // state.
                    repository.updateWellnessMessage("Upload failed with code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<RetrofitMessage> call, Throwable t) {
                repository.updateWellnessMessage("Upload error: " + t.getMessage());
            }
        });
    }

    /**
     * Only an exact APPROVED gets its own text. Null reads as pending, and anything else is
     * lower-cased, so REJECTED gives "Wellness request is rejected."
     */
    private static String statusMessage(String status) {
        if ("APPROVED".equals(status)) {
            return "Approved! Enjoy your wellness break.";
        }
        return "Wellness request is " + (status == null ? "pending" : status.toLowerCase(Locale.US)) + ".";
    }
}
