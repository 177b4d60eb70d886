/*
 * Shows one button that asks the view model to fetch location assignments from the server for the
 * loaded user, then reacts to string messages from the view model's delete and upload message
 * streams. An observer keeps currentUser up to date, and the click handler refuses to act until
 * that user has a non-blank id. Between the click and the first non-null message the button is
 * disabled and shown as "Updating...". Delete messages are matched by text to choose success,
 * no-data, network or generic error handling; success records the reset through the repository,
 * opens the dashboard and closes this screen.
 */
package com.evsalix.officemobiledtr.view.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.model.UserModel;
import com.evsalix.officemobiledtr.repository.AccountStatusRepository;
import com.evsalix.officemobiledtr.viewmodel.DtrViewModel;

public class ResetAreaOfAssignment extends AppCompatActivity {
    private Button resetAreaBtn;
    /**
     * Starts as an empty model so the click check can call getUserId before the user observer has
     * delivered anything; a null or blank id there means the user is not loaded yet.
     */
    private UserModel currentUser = new UserModel();
    private DtrViewModel dtrViewModel;
    private AccountStatusRepository resetRepo;

    // Observer references
    private Observer<UserModel> userObserver;
    private Observer<String> deleteMessageObserver;
    private Observer<String> uploadMessageObserver;

    /**
     * The full blue tint marks the idle button, and the lighter blue marks it while a request is
     * pending.
     */
    private static final String COLOR_ENABLED = "#2196F3";
    private static final String COLOR_DISABLED = "#64B5F6";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_reset_area_of_assignment);

        // Edge-to-edge drawing puts content behind the system bars, so the root view is padded by
        // their insets to keep the button reachable.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The view model is scoped to this activity, so it and its LiveData outlive configuration
        // changes such as rotation.
        dtrViewModel = ViewModelProviders.of(this).get(DtrViewModel.class);
        resetRepo = new AccountStatusRepository(getApplicationContext());

        resetAreaBtn = findViewById(R.id.btn_reset_area);

        setupObservers();

        resetAreaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check if user data is available
                if (currentUser.getUserId() == null || currentUser.getUserId().trim().isEmpty()) {
                    Toast.makeText(ResetAreaOfAssignment.this, "User data not loaded yet. Please try again.", Toast.LENGTH_SHORT).show();
                    return; // Don't proceed if user data not available
                }

                // Immediately disable button for user feedback
                resetAreaBtn.setEnabled(false);
                resetAreaBtn.setText("Updating...");
                resetAreaBtn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(COLOR_DISABLED)));

                // Call the method with the user ID
                dtrViewModel.getLocationAssignmentsFromServer(currentUser.getUserId().trim());
            }
        });
    }

    private void setupObservers() {
        // Create observers
        userObserver = new Observer<UserModel>() {
            @Override
            public void onChanged(UserModel userModel) {
                if (userModel != null) {
                    // Null values are ignored, so the last known user is kept.
                    currentUser = userModel;
                }
            }
        };

        deleteMessageObserver = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // The button is restored before branching, so every outcome, including unknown
                    // text, leaves it usable again.
                    resetAreaBtn.setEnabled(true);
                    resetAreaBtn.setText("Reset Area of Assignment");
                    resetAreaBtn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(COLOR_ENABLED)));

                    // Handle different types of messages
                    if (s.contains("Area of Assignment is now Updated")) {
                        handleSuccess(s);
                    } else if (s.contains("You have no assigned area")) {
                        handleNoData(s);
                    } else if (s.contains("No network connection")) {
                        handleNetworkError(s);
                    } else {
                        handleError(s);
                    }
                }
            }
        };

        uploadMessageObserver = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    resetAreaBtn.setEnabled(true);
                    resetAreaBtn.setText("Reset Area of Assignment");
                    resetAreaBtn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(COLOR_ENABLED)));

                    // Upload messages have no success branch: anything without the network phrase
                    // is shown as an error.
                    if (s.contains("No network connection")) {
                        handleNetworkError(s);
                    } else {
                        handleError(s);
                    }
                }
            }
        };

        // Register observers
        dtrViewModel.getCurrentUser().observe(this, userObserver);
        dtrViewModel.getDeleteMessage().observe(this, deleteMessageObserver);
        dtrViewModel.getUploadMessage().observe(this, uploadMessageObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Remove observers
        if (dtrViewModel != null) {
            if (userObserver != null) {
                dtrViewModel.getCurrentUser().removeObserver(userObserver);
            }
            if (deleteMessageObserver != null) {
                dtrViewModel.getDeleteMessage().removeObserver(deleteMessageObserver);
            }
            if (uploadMessageObserver != null) {
                dtrViewModel.getUploadMessage().removeObserver(uploadMessageObserver);
            }
        }

        // Clear references
        resetAreaBtn = null;
        currentUser = null;
        dtrViewModel = null;
        resetRepo = null;

        // Clear observer references
        userObserver = null;
        deleteMessageObserver = null;
        uploadMessageObserver = null;
    }

    // Helper methods to handle different scenarios
    private void handleSuccess(String message) {
        Toast.makeText(ResetAreaOfAssignment.this, message, Toast.LENGTH_LONG).show();
        // The success is recorded under the current user's id before the dashboard opens. Calling
        // finish removes this screen, so Back does not return to it.
        resetRepo.resetedSuccess(currentUser.getUserId());
        startActivity(new Intent(ResetAreaOfAssignment.this, DashboardActivity.class));
        finish();
    }

    private void handleNoData(String message) {
        Toast.makeText(ResetAreaOfAssignment.this, message, Toast.LENGTH_LONG).show();
    }

    private void handleNetworkError(String message) {
        // Network and generic errors get a prefix before the message, while success and no-data
        // messages are shown as received.
        Toast.makeText(ResetAreaOfAssignment.this, "Network error: " + message, Toast.LENGTH_LONG).show();
    }

    private void handleError(String message) {
        Toast.makeText(ResetAreaOfAssignment.this, "Error: " + message, Toast.LENGTH_LONG).show();
    }
}
