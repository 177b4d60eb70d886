/*
 * Tests for the role check the dashboard runs at sign-in, run under Robolectric against the stub
 * server that ServerRule starts. Each test signs a user in before it builds DashboardActivity. It
 * then polls with waitFor until two things appear: the role saved in shared preferences, and the
 * screen that follows, which is either the wellness list or the supervisor search. The helpers
 * read views by id from the activity. supervisorsListed returns -1 unless WellnessFragment holds
 * dashboard_content, so a count condition stays false while any other screen is shown.
 */
package com.evsalix.officemobiledtr.view.fragment;

import static com.evsalix.officemobiledtr.TestSupport.context;
import static com.evsalix.officemobiledtr.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.TestSupport;
import com.evsalix.officemobiledtr.view.activity.DashboardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The role check the wellness screen starts, and the supervisor search it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SearchSupervisorFragmentTest {
    @Rule
    public final TestSupport.ServerRule stub = new TestSupport.ServerRule();
    private DashboardActivity activity;

    @Test
    public void headIsSentBackToWellnessScreen() {
        open("1001");
        // A check of >= 0 only requires that the wellness screen is showing, because a head may
        // have no supervisors listed.
        waitFor(() -> "HEAD".equals(role()) && supervisorsListed() >= 0);
    }

    @Test
    public void userWithSupervisorIsSentBackToWellnessScreenListingThem() {
        open("1003");
        waitFor(() -> "REGUSER".equals(role()) && supervisorsListed() == 1);
        assertEquals("Maria Santos", text(R.id.supervisor_name));
    }

    @Test
    public void serverDownShowsRetryPanelAndRetryShowsSearchToUserWithoutSupervisor() {
        // Nothing listens on port 1, so the role check fails and the error panel with its retry
        // button is shown.
        TestSupport.pointAt("127.0.0.1:1");
        open("1004");
        waitFor(() -> shown(R.id.error_state));

        // The retry must reach the stub server, so the address is pointed back at its port before
        // the click.
        TestSupport.pointAt("127.0.0.1:" + stub.server.port());
        activity.findViewById(R.id.retry_button).performClick();
        waitFor(() -> shown(R.id.search_container));
        assertEquals("REGUSER", role());
    }

    @Test
    public void searchShowsNoMatchMessageAndSubmittedSupervisorsAreListed() {
        open("1004");
        waitFor(() -> shown(R.id.search_container));

        search("zzz");
        waitFor(() -> shown(R.id.no_results_text_description));
        assertEquals("No employee matches \"zzz\"", text(R.id.no_results_text_description));

        search("a"); // Maria Santos (1001) and Ramon Dela Cruz (1002) come first
        RecyclerView rows = activity.findViewById(R.id.recycler_view_supervisors);
        // At least two rows must be bound, because the first two children are clicked next and
        // each click adds one to the selected count.
        waitFor(() -> rows.isShown() && rows.getChildCount() >= 2);
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        assertEquals("2 Selected", text(R.id.selected_count_text));

        activity.findViewById(R.id.selected_count_button).performClick();
        // The wellness screen lists them from the local supervisor table.
        waitFor(() -> supervisorsListed() == 2);
    }

    private void open(String userId) {
        TestSupport.signIn(userId);
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private void search(String query) {
        ((EditText) activity.findViewById(R.id.search_input)).setText(query);
        activity.findViewById(R.id.search_btn).performClick();
    }

    /** How many supervisors the wellness screen lists; -1 while another screen is shown. */
    private int supervisorsListed() {
        ViewGroup list = activity.findViewById(R.id.supervisor_list_container);
        boolean wellness = activity.getSupportFragmentManager().findFragmentById(R.id.dashboard_content) instanceof WellnessFragment;
        // The -1 result keeps "== 1" and ">= 0" conditions false until the wellness screen is
        // attached with its list container.
        return wellness && list != null ? list.getChildCount() : -1;
    }

    private boolean shown(int id) {
        return activity.findViewById(id) != null && activity.findViewById(id).isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String role() {
        // The result is null until the role check has saved a role, so the waits that compare it
        // with "HEAD" or "REGUSER" keep polling until then.
        return context().getSharedPreferences("isHead_shared_pref", Context.MODE_PRIVATE).getString("saved_user_role", null);
    }
}
