/*
 * Two static device checks: whether a network is connected, and whether the clock is set
 * automatically.
 */
package com.evsalix.officemobiledtr.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class SystemUtility {

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network. Any connected network reports true, whether or
        // not the server can be reached through it.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the device takes its time from the network, so the wellness timer cannot be
     * moved by changing the clock.
     */
    public static boolean isTimeAutomatic(Context context) {
        // A missing setting reads as 0, so the clock is then treated as manual.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }
}
