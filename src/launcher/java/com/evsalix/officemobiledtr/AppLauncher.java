/*
 * Boots the app's start activity under Robolectric, with native graphics and a fixed 360x640dp
 * xhdpi screen, then draws its window into a PNG. Before that it can point the app at another
 * server and sign in a user. The order matters: the auto-time flag and server setting are written
 * before the activity is built, so its first reads see them. The sign-in click comes after setup,
 * when the login views exist, and the screen is drawn only after settle has run the queued
 * main-thread work.
 */
package com.evsalix.officemobiledtr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.evsalix.officemobiledtr.view.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way a device's launcher does: DashboardActivity, hosted by Robolectric,
 * talking to the server of the app's setting (the stub server on 127.0.0.1:8080 unless
 * -Dserver=host:port is given). With -Duser=ID the user ID is typed into the sign-in screen.
 * After the app has settled, a picture of its screen is saved to target/screen.png.
 * Not a test: it asserts nothing (run it as the README says).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As on a device, whose clock is set from the network.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        String server = System.getProperty("server");
        if (server != null) {
            // commit writes synchronously, so the setting is stored before the activity and
            // RetrofitClient read it.
            context.getSharedPreferences("ip_pref", Context.MODE_PRIVATE).edit().putString("server_ip", server).commit();
        }

        // setup() drives create, start and resume, so the layout is inflated; the sign-in layout
        // appears only when no user ID is stored yet.
        Activity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        String user = System.getProperty("user");
        // The userid view exists only on the sign-in layout; with a stored user the dashboard is
        // shown and -Duser is ignored.
        if (user != null && activity.findViewById(R.id.userid) != null) {
            ((EditText) activity.findViewById(R.id.userid)).setText(user);
            activity.findViewById(R.id.login_btn).performClick();
        }
        // Defaults to 3000 ms; -DsettleMillis=N gives a slow server more time.
        settle(Long.getLong("settleMillis", 3000));

        View screen = activity.getWindow().getDecorView();
        // Width and height come from the last layout pass, which setup and settle have run; a zero
        // size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; if the target folder does not exist, opening the
        // stream fails.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }

    /** Lets server answers and database work arrive, as time passes on a device. */
    private static void settle(long millis) throws InterruptedException {
        // Uses wall-clock time, not Robolectric's paused clock. Each pass runs everything queued
        // on the main looper, including server callbacks that RetrofitClient posts there from
        // network threads. It then sleeps 50 ms so background threads can progress; 3000 ms gives
        // about 60 passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
