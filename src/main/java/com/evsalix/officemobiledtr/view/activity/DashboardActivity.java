/*
 * Decides at start between a sign-in form and the dashboard, by whether user_pref holds a user ID.
 * After sign-in it switches to the dashboard in the same activity, without a restart. The
 * dashboard makes the toolbar the action bar and opens the drawer from its menu icon. It then
 * swaps fragments into dashboard_content as drawer items are picked, except the reset item, which
 * starts another activity.
 */
package com.evsalix.officemobiledtr.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.view.fragment.SettingsFragment;
import com.evsalix.officemobiledtr.view.fragment.WellnessFragment;
import com.google.android.material.navigation.NavigationView;

/**
 * The start screen: asks once for the user ID, then shows the dashboard with the wellness screen
 * and a drawer to Settings and Reset Area of Assignment.
 */
public class DashboardActivity extends AppCompatActivity {
    /**
     * Both are set only by showDashboard, so they are null while the sign-in form is shown.
     */
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences userPrefs = getSharedPreferences("user_pref", MODE_PRIVATE);
        // The ID is saved by the sign-in button, so later launches skip the form once it is
        // stored.
        if (userPrefs.getString("userid", null) == null) {
            showLogin(userPrefs);
        } else {
            showDashboard();
        }
    }

    private void showLogin(SharedPreferences userPrefs) {
        setContentView(R.layout.login_main);
        EditText userIdInput = findViewById(R.id.userid);
        Button loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(v -> {
            // Trimmed, so input of only spaces counts as empty and is refused with a toast.
            String userId = userIdInput.getText().toString().trim();
            if (userId.isEmpty()) {
                Toast.makeText(this, "Please enter your user ID", Toast.LENGTH_SHORT).show();
                return;
            }
            // apply updates the stored value in memory at once and writes it to disk in the
            // background, so the dashboard need not wait.
            userPrefs.edit().putString("userid", userId).apply();
            showDashboard();
        });
    }

    /**
     * Runs from onCreate and again from the sign-in click. Each call inflates a fresh layout, so
     * the toolbar, drawer and listeners belong to that layout.
     */
    private void showDashboard() {
        setContentView(R.layout.dashboard_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawerlayout);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Returning true marks the picked item as selected. The drawer closes after any choice,
        // including the reset item that opens another activity.
        navigationView.setNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.wellness_nav) {
                showWellness();
            } else if (item.getItemId() == R.id.settings_menu) {
                toolbar.setTitle("Settings");
                showContent(new SettingsFragment());
            } else if (item.getItemId() == R.id.reset_menu) {
                startActivity(new Intent(this, ResetAreaOfAssignment.class));
            }
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        });
        // A wellness screen restored after a configuration change has lost its toolbar, so a
        // fresh one always replaces it.
        showWellness();
    }

    /**
     * Makes a new WellnessFragment each time, so picking Wellness from the drawer starts it afresh
     * instead of reusing the one shown.
     */
    private void showWellness() {
        WellnessFragment wellnessFragment = new WellnessFragment();
        // The toolbar is handed over before the fragment is committed.
        wellnessFragment.setToolbar(toolbar);
        setTitle("Wellness");
        showContent(wellnessFragment);
    }

    private void showContent(Fragment fragment) {
        // replace removes whatever fragment is in dashboard_content. No back stack entry is added,
        // so Back leaves the activity instead of returning to the previous screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.dashboard_content, fragment)
                .commit();
    }
}
