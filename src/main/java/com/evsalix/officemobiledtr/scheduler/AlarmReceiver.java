/*
 * Runs the weekday midday reminder. Each firing posts a notification, swaps any ringing tone for
 * the alarm sound, and books the next weekday's alarm, so the chain keeps itself going. The tone
 * lives in a static field, so cancelAlarmSound and stopAlarmTimeChanged can stop it from anywhere
 * in the process. Every booking and cancel uses the PendingIntent from reminderIntent, which lets
 * a new booking replace the old one and a cancel find it.
 */
package com.evsalix.officemobiledtr.scheduler;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

/**
 * The daily reminder set in SettingsFragment: when it fires, it posts notification 1001 on
 * ALARM_CHANNEL, plays the alarm sound, and sets the next weekday's 12:01 reminder.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "ALARM_CHANNEL";
    public static final int NOTIFICATION_ID = 1001;
    /**
     * Static and shared by onReceive and the cancel methods; null whenever nothing started here is
     * playing.
     */
    private static Ringtone ringtone;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // ALARM_CHANNEL is not created here, so on API 26 and above it must already exist for this
        // notification to show.
        notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle("Daily Reminder")
                .setContentText("It is 12:01 PM. This is your daily reminder.")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true)
                .build());

        // Stops a tone still ringing from an earlier firing before the field is overwritten;
        // otherwise that tone could no longer be reached.
        cancelAlarmSound(context);
        // getRingtone can return null when no alarm sound is available, hence the check before
        // play.
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        if (ringtone != null) {
            ringtone.play();
        }

        scheduleNextReminder(context);
    }

    /**
     * The next weekday's 12:01, as SettingsFragment sets it: the same PendingIntent, so the
     * reminder stays a single alarm that cancelling the switch removes.
     */
    private static void scheduleNextReminder(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Starts from today at 12:01:00.000 and always adds at least one day. Fired on a Friday,
        // it steps through Saturday and Sunday to Monday 12:01; fired on a Thursday, it lands on
        // Friday.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        do {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } while (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);

        PendingIntent pendingIntent = reminderIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setAlarmClock is exact and fires even while the device idles.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent), pendingIntent);
    }

    /**
     * Stops and forgets the tone; when nothing is playing it does nothing.
     */
    public static void cancelAlarmSound(Context context) {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    /**
     * After a clock change or a boot the reminder no longer matches the clock: the pending
     * reminder, its notification and its sound are all stopped.
     */
    public static void stopAlarmTimeChanged(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancel matches by PendingIntent, so reminderIntent must build it exactly as when it was
        // scheduled.
        alarmManager.cancel(reminderIntent(context));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        cancelAlarmSound(context);
    }

    private static PendingIntent reminderIntent(Context context) {
        // Request code 0 and an explicit intent without extras give the same PendingIntent on
        // every call, so scheduling again replaces the alarm and cancel finds it.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
