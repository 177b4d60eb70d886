/*
 * Tests the daily reminder through a SettingsFragment hosted in a bare FragmentActivity. Switching
 * it on saves switch_state and schedules an alarm for the next weekday at 12:01, and switching it
 * off cancels that alarm. Without notification permission the switch falls back off, shows a toast
 * and requests the permission. Firing the alarm posts notification 1001 and schedules the
 * following weekday, and a time-changed broadcast cancels both. Alarms and notifications are read
 * through Robolectric's shadows of the system services.
 */
package com.evsalix.officemobiledtr.scheduler;

import static com.evsalix.officemobiledtr.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.view.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The daily reminder: the Settings switch, the alarm it sets, and a clock change. */
@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {
    /**
     * Field initializers run for each test instance, once Robolectric has set up that test's
     * application.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    private final SharedPreferences prefs = context().getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE);
    /**
     * Kept in a field so the permission test can read the last permission request.
     */
    private FragmentActivity activity;

    @Test
    public void switchOnSetsNextWeekday1201AndSwitchOffCancelsIt() {
        Switch reminder = openSettings(true);
        // Taken before the click, so the trigger time is compared against a moment no later than
        // when the alarm was set.
        long now = System.currentTimeMillis();

        reminder.performClick();
        assertTrue(prefs.getBoolean("switch_state", false));
        assertFirstWeekday1201After(alarms.peekNextScheduledAlarm().getTriggerAtMs(), now);

        reminder.performClick();
        assertFalse(prefs.getBoolean("switch_state", true));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void switchOnWithoutPermissionFallsBackOffAndAsksForIt() {
        Switch reminder = openSettings(false);

        reminder.performClick();
        assertFalse(reminder.isChecked());
        assertFalse(prefs.getBoolean("switch_state", true));
        assertNull(alarms.peekNextScheduledAlarm());
        assertTrue(ShadowToast.showedToast("Notification Permission is Required"));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("notification permission not requested", asked);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
    }

    @Test
    public void alarmPostsReminderAndSetsNextWeekdayAndClockChangeStopsIt() {
        openSettings(true).performClick();
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);

        // fireAlarm delivers the alarm's intent, and idling the looper runs the receiver so that
        // the notification and the next alarm exist.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Daily Reminder", shadowOf(shadowOf(notifications).getNotification(1001)).getContentTitle());
        // The bound is today at 12:01, with the seconds left as they are now. The rescheduled
        // trigger must be the first weekday 12:01 after it; for example, fired on a Friday, it
        // lands on Monday.
        Calendar today1201 = Calendar.getInstance();
        today1201.set(Calendar.HOUR_OF_DAY, 12);
        today1201.set(Calendar.MINUTE, 1);
        assertFirstWeekday1201After(alarms.peekNextScheduledAlarm().getTriggerAtMs(), today1201.getTimeInMillis());

        // After the broadcast has been handled, both the alarm and notification 1001 must be gone.
        context().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(shadowOf(notifications).getNotification(1001));
    }

    private Switch openSettings(boolean notificationsPermitted) {
        if (notificationsPermitted) {
            // Granted before the activity is built, so the fragment finds the permission in place
            // when the switch is tapped.
            shadowOf((Application) context()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists for the findViewById
        // that follows.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commitNow();
        return activity.findViewById(R.id.notificationSwitch);
    }

    /** At 12:01 on a weekday after the bound, with no weekday 12:01 between the bound and it. */
    private static void assertFirstWeekday1201After(long trigger, long bound) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(trigger);
        // Requires exactly 12:01:00.000 in the default time zone.
        assertEquals("12:01:00.000", new SimpleDateFormat("HH:mm:ss.SSS").format(at.getTime()));
        assertFalse(weekend(at));
        assertTrue(trigger > bound);
        // Steps back one day at a time past Saturday and Sunday to the previous weekday at 12:01,
        // which must not be after the bound, so no weekday was skipped. For example, from Monday
        // 12:01 it goes back through Sunday and Saturday to Friday 12:01.
        do {
            at.add(Calendar.DAY_OF_MONTH, -1);
        } while (weekend(at));
        assertTrue(at.getTimeInMillis() <= bound);
    }

    private static boolean weekend(Calendar day) {
        return day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }
}
