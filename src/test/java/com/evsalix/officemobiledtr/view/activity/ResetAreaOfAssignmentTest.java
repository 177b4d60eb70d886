/*
 * Tests the reset-area screen against the stub server. A user with assignments gets them stored in
 * the database and is sent to the dashboard. A user without assignments sees a toast and stays,
 * with the button still enabled. A tap with no stored user asks to try again. Each test builds the
 * activity and taps reset through tapReset, with the user stored by TestSupport.signIn.
 */
package com.evsalix.officemobiledtr.view.activity;

import static com.evsalix.officemobiledtr.TestSupport.context;
import static com.evsalix.officemobiledtr.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.TestSupport;
import com.evsalix.officemobiledtr.repository.AccountStatusRepository;
import com.evsalix.officemobiledtr.repository.local.AppDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResetAreaOfAssignmentTest {
    @Rule
    public final TestSupport.ServerRule stub = new TestSupport.ServerRule();

    @Test
    public void resetStoresAssignedAreasAndOpensDashboard() {
        TestSupport.signIn("1003");
        ResetAreaOfAssignment activity = tapReset();

        waitFor(activity::isFinishing);
        // getNextStartedActivity returns the intent the activity started, which must target
        // DashboardActivity.
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", new AccountStatusRepository(context()).getLastResetMessage());
        List<String> names = new ArrayList<>();
        // The observer runs on the main thread as waitFor idles the looper, collecting names in
        // the order the DAO returns them.
        AppDatabase.getInstance(context()).locationDao().getLocationAssignments().observeForever(rows -> rows.forEach(row -> names.add(row.name)));
        waitFor(() -> !names.isEmpty());
        assertEquals(List.of("Main Office", "Annex Building"), names);
    }

    @Test
    public void userWithoutAssignmentsIsToldSoAndStays() {
        TestSupport.signIn("1004");
        ResetAreaOfAssignment activity = tapReset();

        waitFor(() -> "You have no assigned area".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btn_reset_area).isEnabled());
    }

    @Test
    public void tapWithoutStoredUserAsksToTryAgain() {
        ResetAreaOfAssignment activity = tapReset();

        // Checked without waiting, so the toast must appear within the click itself when no user
        // is stored.
        assertEquals("User data not loaded yet. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static ResetAreaOfAssignment tapReset() {
        // setup() runs create, start and resume, so the button is live before the tap.
        ResetAreaOfAssignment activity = Robolectric.buildActivity(ResetAreaOfAssignment.class).setup().get();
        activity.findViewById(R.id.btn_reset_area).performClick();
        return activity;
    }
}
