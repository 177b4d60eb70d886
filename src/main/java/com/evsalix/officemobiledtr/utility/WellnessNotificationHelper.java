/*
 * Schedules, checks and cancels one timed alert, which AlertReceiver turns into a notification
 * when it fires. Every method uses the same PendingIntent identity, AlertReceiver with request
 * code 1002. So scheduling again replaces the earlier alarm instead of adding one, and a
 * FLAG_NO_CREATE lookup shows whether one is pending. On API 31 and above,
 * setExactAndAllowWhileIdle needs the exact-alarm permission, which canScheduleExactAlarms checks
 * and getExactAlarmPermissionIntent lets the user grant.
 */
package com.evsalix.officemobiledtr.utility;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

/**
 * The end-of-break alert: one exact alarm at a time, which posts a notification when it fires.
 * The alarm's PendingIntent exists only while the alert is pending.
 */
public class WellnessNotificationHelper {
    private static final String CHANNEL_ID = "WELLNESS_CHANNEL";
    private static final int NOTIFICATION_ID = 1002;
    private static final int REQUEST_CODE = 1002;
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TEXT = "text";

    /**
     * delayMillis is added to the current wall-clock time, so 300000 fires five minutes from now.
     * Title and text travel as extras; if an alert is already pending, FLAG_UPDATE_CURRENT swaps
     * in the new ones.
     */
    public static void scheduleNotification(Context context, String title, String text, long delayMillis) {
        Intent intent = new Intent(context, AlertReceiver.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TEXT, text);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP with AllowWhileIdle wakes the device and may fire during idle. Because the
        // time is wall-clock, changing the device clock moves the moment it fires.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pendingIntent);
    }

    public static boolean isNotificationScheduled(Context context) {
        // Extras take no part in PendingIntent matching, so this lookup without extras finds the
        // alarm scheduled with a title and text.
        return pendingAlert(context) != null;
    }

    public static void cancelScheduledNotification(Context context) {
        PendingIntent pendingIntent = pendingAlert(context);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // AlarmManager.cancel alone would leave the PendingIntent alive, and
            // isNotificationScheduled would still report true; cancelling it as well makes the
            // lookup return null.
            pendingIntent.cancel();
        }
    }

    public static boolean canScheduleExactAlarms(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
        }
        // Below API 31, exact alarms need no grant from the user.
        return true;
    }

    /**
     * The settings screen where the user allows exact alarms; null below API 31, where no such
     * permission exists.
     */
    public static Intent getExactAlarmPermissionIntent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + context.getPackageName()));
        }
        return null;
    }

    private static PendingIntent pendingAlert(Context context) {
        // FLAG_NO_CREATE returns null rather than creating one, so this only reads whether an
        // alert is pending.
        return PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(context, AlertReceiver.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
    }

    public static class AlertReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The alert has fired, so it is no longer pending.
            PendingIntent pendingIntent = pendingAlert(context);
            if (pendingIntent != null) {
                pendingIntent.cancel();
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists changes nothing, so it can run on every
                // firing. On API 26 and up it must precede notify.
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Wellness Alerts", NotificationManager.IMPORTANCE_HIGH));
            }
            // ID 1002 is used each time, so a new alert replaces an unread one; setAutoCancel
            // removes it when tapped.
            notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                    .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                    .setContentText(intent.getStringExtra(EXTRA_TEXT))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .build());
        }
    }
}
