/*
 * Offers one switch that turns a weekday reminder alarm on or off and keeps its position in the
 * AlarmPrefs preferences. Turning it on checks notification permission, then schedules a single
 * exact alarm that broadcasts to AlarmReceiver. Turning it off cancels that broadcast, its
 * notification and any sound. setAlarm and cancelAlarm build the same PendingIntent, with the same
 * receiver and request code 0, which is what lets the cancel find the scheduled alarm.
 */
package com.evsalix.officemobiledtr.view.fragment;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.scheduler.AlarmReceiver;

import java.util.Calendar;

public class SettingsFragment extends Fragment {

    private static final String CHANNEL_ID = "ALARM_CHANNEL";
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;


    /**
     * Registered as a field initializer because AndroidX requires activity-result launchers to be
     * registered before the fragment is created. The result is only logged or shown as a toast and
     * does not turn the switch back on.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    // Permission granted
                    Log.d("PERMISSION", "Notification permission granted");
                } else {
                    // Permission denied
                    Toast.makeText(requireContext(), "Notification permission is required", Toast.LENGTH_SHORT).show();
                }
            });
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate layout
        View view = inflater.inflate(R.layout.alarm_layout, container, false);
        Switch switchNotification = view.findViewById(R.id.notificationSwitch);

        // Init AlarmManager
        alarmManager = (AlarmManager) requireContext().getSystemService(Context.ALARM_SERVICE);

        // Create notification channel
        createNotificationChannel();

        // The saved state is restored before the listener is attached, so showing it does not
        // schedule or cancel anything.
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE);
        boolean isEnable = sharedPreferences.getBoolean("switch_state", false);
        switchNotification.setChecked(isEnable);
        // Listen for switch toggle
        switchNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The new state is saved first, before it is known whether the alarm can actually be
            // set.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("switch_state", isChecked);
            editor.apply();
            if (isChecked) {

                NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

                // On Android 13 and later, the runtime POST_NOTIFICATIONS permission decides; on
                // older versions, the app-level notifications setting decides.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
                        : notificationManager.areNotificationsEnabled()) {
                    setAlarm();
                } else {
                    Toast.makeText(requireContext(), "Notification Permission is Required", Toast.LENGTH_SHORT).show();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    // Unchecking the switch calls this listener again with false, which runs
                    // cancelAlarm and writes false, so the saved value ends up false either way.
                    switchNotification.setChecked(false);
                    editor.putBoolean("switch_state", false);
                    editor.apply();
                }
            } else {
                cancelAlarm();
            }
        });

        return view;
    }

    /**
     * Make sure notif channel is created before launching the alarm manager
     * **/
    private void createNotificationChannel() {
        // Channels exist only from Android 8.0 on; creating one again with an existing id keeps
        // any settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Alarm Channel",
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("Channel for Alarm Manager");
            channel.enableVibration(true);
            // Pattern in milliseconds: no delay, vibrate for 1000, then pause for 1000.
            channel.setVibrationPattern(new long[]{0, 1000, 1000});
            channel.setBypassDnd(true);
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            );

            NotificationManager notificationManager = requireContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    // Set alarm for 12:01 PM on the next weekday
    private void setAlarm() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // If today's 12:01 has already passed, or is exactly now, the next day is tried instead.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1); // Defer to next day
        }
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Weekends roll forward: at Friday 12:30 the date moves to Saturday, then Sunday, and
        // settles on Monday at 12:01.
        while (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        }


        Intent intent = new Intent(requireContext(), AlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes a second setAlarm reuse the same
        // PendingIntent, so it replaces the earlier alarm rather than adding another.
        pendingIntent = PendingIntent.getBroadcast(
                requireContext(),
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setAlarmClock fires at the exact time and is shown as the user's next alarm; the
            // same PendingIntent also serves as the show intent.
            alarmManager.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis() , pendingIntent),
                    pendingIntent
            );
        } else {
            // Before Android 6.0, setExact with RTC_WAKEUP fires at the wall-clock time and wakes
            // the device.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }

        Toast.makeText(requireContext(), "Daily Reminder Enabled", Toast.LENGTH_SHORT).show();
    }

    // Cancel the daily alarm
    private void cancelAlarm() {
        Intent intent = new Intent(requireContext(), AlarmReceiver.class);
        // Rebuilt with the same receiver, request code and flags so that it matches the one
        // setAlarm scheduled.
        PendingIntent existingPendingIntent = PendingIntent.getBroadcast(
                requireContext(),
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        // alarmManager is set in onCreateView, so this holds once the view exists; the "Disabled"
        // toast appears only on this path.
        if (alarmManager != null) {
            alarmManager.cancel(existingPendingIntent);

            // Also cancel the reminder notification
            NotificationManager notificationManager = (NotificationManager)
                    requireContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(AlarmReceiver.NOTIFICATION_ID);

            // Stop any playing sounds
            AlarmReceiver.cancelAlarmSound(requireContext());


            Toast.makeText(requireContext(), "Daily Reminder Disabled", Toast.LENGTH_SHORT).show();
        }

    }
}
