/*
 * When the clock is changed or the device finishes booting, and the switch_state flag saved in
 * AlarmPrefs is true, calls AlarmReceiver.stopAlarmTimeChanged. Other actions, or a false or
 * missing flag, do nothing.
 */
package com.evsalix.officemobiledtr.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evsalix.officemobiledtr.scheduler.AlarmReceiver;

public class TimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE);
        boolean switchOn = prefs.getBoolean("switch_state", false);
        if ((Intent.ACTION_TIME_CHANGED.equals(intent.getAction())
                || Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) && switchOn) {
            AlarmReceiver.stopAlarmTimeChanged(context);
        }
    }
}
