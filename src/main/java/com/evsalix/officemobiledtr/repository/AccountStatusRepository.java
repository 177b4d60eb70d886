/*
 * Sends an area-assignment reset to the server through Retrofit, publishes the reply as LiveData,
 * and keeps the last reply and its id in private shared preferences so they outlast a restart. The
 * constructor replays any stored message into the LiveData. Later, resetAreaAssignment overwrites
 * both the stored value and the live value whenever a call succeeds.
 */
package com.evsalix.officemobiledtr.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.evsalix.officemobiledtr.repository.remote.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountStatusRepository {
    private final String RESET_SHARED_PREF = "reset_shared_pref";
    public MutableLiveData<String> getResetMessage() {
        return resetMessage;
    }
    /**
     * Blocks a second reset while one call is pending; both callbacks clear it, so a finished or
     * failed call allows the next one.
     */
    private boolean isResetInProgress = false;

    private Context context;
    private MutableLiveData<String> resetMessage;
    private SharedPreferences sharedPreferences;

    public AccountStatusRepository(Context context) {
        this.context = context;
        this.resetMessage = new MutableLiveData<>();
        this.sharedPreferences = context.getSharedPreferences(RESET_SHARED_PREF, Context.MODE_PRIVATE);
        // This calls LiveData.setValue, which must run on the main thread, so the repository has
        // to be built there.
        loadSavedResetMessage();
    }

    private void loadSavedResetMessage() {
        String savedMessage = sharedPreferences.getString("last_reset_message", null);
        if (savedMessage != null) {
            resetMessage.setValue(savedMessage);
        }
    }

    private void saveResetMessage(String message, String assignmentId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("last_reset_message", message);
        editor.putString("last_reset_assignment_id", assignmentId);
        editor.apply();
    }

    public String getLastResetMessage() {
        return sharedPreferences.getString("last_reset_message", null);
    }

    public String getLastAssignmentId() {
        return sharedPreferences.getString("last_reset_assignment_id", null);
    }

    /**
     * Stores the string "0" as the message and the user id under the assignment-id key; the
     * LiveData is not updated.
     */
    public void resetedSuccess(String userId) {
        saveResetMessage("0", userId);
    }

    public void resetAreaAssignment(String assignmentId) {
        if (isResetInProgress) {
            return;
        }

        isResetInProgress = true;

        RetrofitClient
                .getRetrofitApi(context)
                .resetAreaAssignment(assignmentId)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        isResetInProgress = false;
                        // A non-2xx reply only clears the flag, so nothing is saved and the
                        // LiveData keeps its old value.
                        if (response.isSuccessful()) {
                            String message = response.body();
                            saveResetMessage(message, assignmentId);
                            resetMessage.setValue(message);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        isResetInProgress = false;
                        // The failure text is published but not saved, so after a restart the
                        // constructor brings back the last successful reply instead.
                        resetMessage.setValue("Request error: " + t.getMessage());
                    }
                });
    }

}
