/*
 * Walks through the dashboard. Signing in with a user id stores it, and the role check against the
 * stub server saves HEAD and opens WellnessFragment with the timer visible. The drawer's settings
 * item opens SettingsFragment, and a second launch with the stored user skips the sign-in.
 * ServerRule provides the server that answers the role check.
 */
package com.evsalix.officemobiledtr.view.activity;

import static com.evsalix.officemobiledtr.TestSupport.context;
import static com.evsalix.officemobiledtr.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.TestSupport;
import com.evsalix.officemobiledtr.view.fragment.SettingsFragment;
import com.evsalix.officemobiledtr.view.fragment.WellnessFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    @Rule
    public final TestSupport.ServerRule stub = new TestSupport.ServerRule();

    @Test
    public void signInShowsWellnessScreenAndDrawerOpensSettings() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.userid)).setText("1001");
        // The id is checked straight after the click without waiting, so the click must store it
        // before any server response arrives.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("1001", context().getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("userid", null));

        // A head passes the role check and lands on the wellness screen.
        waitFor(() -> content(activity) instanceof WellnessFragment
                && "HEAD".equals(context().getSharedPreferences("isHead_shared_pref", Context.MODE_PRIVATE).getString("saved_user_role", null))
                && content(activity).getView() != null);
        // The wait above required the fragment's view to exist, so the timer's visibility can be
        // checked now.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_display).getVisibility());

        NavigationView navigationView = activity.findViewById(R.id.navigation_view);
        // performIdentifierAction runs the menu item's action as if it had been picked in the
        // drawer.
        navigationView.getMenu().performIdentifierAction(R.id.settings_menu, 0);
        waitFor(() -> content(activity) instanceof SettingsFragment);
        assertTrue(activity.findViewById(R.id.notificationSwitch).isShown());

        // Opened again with the user stored, it skips the sign-in and keeps the wellness title.
        assertEquals("Wellness", Robolectric.buildActivity(DashboardActivity.class).setup().get().getSupportActionBar().getTitle().toString());
    }

    private static Fragment content(DashboardActivity activity) {
        // Returns the fragment now shown in dashboard_content, or null before one is added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.dashboard_content);
    }
}
