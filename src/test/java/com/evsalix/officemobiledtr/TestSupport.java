/*
 * Shared helpers for the Robolectric tests. ServerRule starts a stub server before each test and
 * stops it afterwards, and startServer and pointAt write that server's address into the app's
 * preferences. signIn and saveRole store the user values the app reads. waitFor drives the main
 * looper while background work finishes, and query runs blocking database reads on a separate
 * thread. reset clears the process-wide singletons so the app uses each test's new Application; it
 * runs after every test, either through ServerRule or through a test's own tearDown.
 */
package com.evsalix.officemobiledtr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory;

import com.evsalix.officemobiledtr.repository.local.AppDatabase;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.DtrStubServer;

/** What the tests share: the stub server, a signed-in user, and waiting for async work. */
public final class TestSupport {
    /**
     * A single thread serves every query call, so reads run one after another in the order they
     * were submitted; nothing here ever shuts it down.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh stub server for each test; afterwards, what the process keeps is dropped (reset). */
    public static class ServerRule extends ExternalResource {
        public DtrStubServer server;

        @Override
        protected void before() throws Exception {
            // The field is assigned only here, so it stays null until before() has run.
            server = startServer();
        }

        @Override
        protected void after() {
            // The server is stopped first. If reset's reflection fails, the error is rethrown as
            // an AssertionError so that the test reports it.
            server.stop();
            try {
                reset();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts a fresh stub server and points the app's server setting at it. */
    public static DtrStubServer startServer() throws Exception {
        // The server is started with port 0, and the address written below takes its port from
        // server.port(), never from the argument.
        DtrStubServer server = DtrStubServer.start(0, Paths.get("stubs/server/seed.json"));
        pointAt("127.0.0.1:" + server.port());
        return server;
    }

    public static void pointAt(String hostAndPort) {
        // commit() writes synchronously, so the address is stored before the test's next step
        // reads it.
        context().getSharedPreferences("ip_pref", Context.MODE_PRIVATE).edit().putString("server_ip", hostAndPort).commit();
    }

    /** As after signing in on the start screen, with the device's time set automatically. */
    public static void signIn(String userId) {
        context().getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().putString("userid", userId).commit();
        // Setting AUTO_TIME to 1 is how the device reports that its time is set automatically, as
        // the doc comment describes.
        Settings.Global.putInt(context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    public static void saveRole(String role) {
        context().getSharedPreferences("isHead_shared_pref", Context.MODE_PRIVATE).edit().putString("saved_user_role", role).commit();
    }

    /** Runs the main looper until the condition holds, while server calls and database work finish. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall-clock time; idle() runs queued work but does not move the
        // looper's clock forward.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs everything posted to the main looper so far, so values that background threads
            // posted to LiveData are delivered before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 20 ms pause lets background threads make progress; over 10 000 ms that
                // allows about 500 polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws, so waitFor returns normally only when the condition held.
        fail("condition not met within 10 s");
    }

    /**
     * Drops what the process keeps from one test to the next, while each Robolectric test has a
     * new Application: the database (one per process) and the AndroidViewModelFactory that
     * ViewModelProviders keeps, holding the Application it was first given (else DtrViewModel
     * would read an earlier test's user and server address).
     */
    public static void reset() throws Exception {
        // Clearing the factory's static instance makes the next ViewModel lookup build a new
        // factory holding the current Application.
        Field factory = AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase database = (AppDatabase) field.get(null);
        // A database is closed and cleared only if this test opened one; a null instance leaves
        // nothing to drop.
        if (database != null) {
            database.close();
            field.set(null, null);
        }
    }

    /** Runs a DAO read off the main thread (Room refuses it there) and returns its result. */
    public static <T> T query(Callable<T> read) throws Exception {
        // Blocks the calling thread for at most 10 s; a timeout throws TimeoutException, and an
        // exception thrown by read arrives wrapped in ExecutionException.
        return BACKGROUND.submit(read).get(10, TimeUnit.SECONDS);
    }
}
