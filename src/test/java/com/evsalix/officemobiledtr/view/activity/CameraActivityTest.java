/*
 * Tests CameraActivity's checks in onCreate, its close button and back handling, and its behaviour
 * when CameraX finds no camera or a usable front camera. Every test declares a front camera
 * feature. The camera permission and the intent's file_path decide whether the activity refuses to
 * start. CameraX can bind only when an emulated camera is registered with CameraManager. The
 * camera provider lasts for the whole process, so the test that creates it shuts it down before
 * finishing.
 */
package com.evsalix.officemobiledtr.view.activity;

import static com.evsalix.officemobiledtr.TestSupport.context;
import static com.evsalix.officemobiledtr.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.evsalix.officemobiledtr.R;
import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * The path lies under the app's files directory; the cache-directory path in the first test is
     * refused.
     */
    private final String validPath = new File(context().getFilesDir(), "photos/face.jpg").getPath();

    @Before
    public void setUp() {
        // Every test declares the front camera feature, so a refusal comes from the path or
        // permission checks rather than from a missing camera.
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
    }

    @Test
    public void pathOutsideAppFilesIsRefused() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted, leaving the path as the only reason to refuse.
        assertRefused(new File(context().getCacheDir(), "face.jpg").getPath(), "Invalid file path");
    }

    @Test
    public void withoutCameraPermissionItCloses() {
        // No permission is granted and the path is valid, so the refusal comes from the missing
        // camera permission.
        assertRefused(validPath, "Camera permission not granted");
    }

    @Test
    public void closeButtonClosesAndCameraShowsWithCaptureDisabledUntilMissingCameraIsReported() throws Exception {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CameraActivity> closed = Robolectric.buildActivity(CameraActivity.class, intent(validPath)).setup();
        closed.get().findViewById(R.id.closeButton).performClick();
        assertTrue(closed.get().isFinishing());
        // Closed before the camera is ready: on a device, an exception on a background thread ends the app.
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler deviceHandler = Thread.getDefaultUncaughtExceptionHandler();
        // An exception thrown on a background thread during teardown is recorded here instead of
        // lost; the finally block restores the original handler for the other tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            closed.pause().stop().destroy();
            // The 200 ms pause gives threads started by teardown time to run and throw before the
            // check.
            Thread.sleep(200);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(deviceHandler);
        }
        assertNull(crash.get());

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent(validPath)).setup().get();
        assertTrue(activity.findViewById(R.id.previewView).isShown());
        // Capture stays disabled while the label shows that no face has been detected.
        assertFalse(activity.findViewById(R.id.captureButton).isEnabled());
        assertEquals("No Face Detected", ((TextView) activity.findViewById(R.id.faceDetectionStatusLabel)).getText().toString());
        // "1003" comes from the intent's user_info extra.
        assertEquals("1003", ((TextView) activity.findViewById(R.id.user_info_id)).getText().toString());

        // CameraX retries finding a camera on its own timer, which runs on the test clock.
        waitFor(() -> {
            // Each poll moves the looper's clock forward one second so CameraX's retries run. With
            // no camera registered, the activity ends up showing the error toast and finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowToast.showedToast("Camera error. Please try again.");
        });
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnceTheCameraIsReadyClosesWithoutCrashing() throws Exception {
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        // These characteristics and the output sizes below give CameraX a front camera with a
        // fixed orientation, hardware level and output sizes.
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(front).set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadowOf(front).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        for (int format : new int[] {0x21, 0x22, 0x23}) { // internal JPEG, PRIVATE, YUV_420_888
            // One 320x240 output size is added for each of the three formats.
            sizes.addOutputSize(format, new Size(320, 240));
        }
        shadowOf(front).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        // Registered as camera "1" with the emulated CameraManager.
        shadowOf(context().getSystemService(CameraManager.class)).addCamera("1", front);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent(validPath)).setup();
        // The wait ends once the process-wide provider has finished initializing, with the camera
        // above registered.
        waitFor(() -> ProcessCameraProvider.getInstance(context()).isDone());
        try {
            // Back goes through the dispatcher, then the lifecycle is driven to destroy; an
            // exception on the main thread here would fail the test.
            controller.get().getOnBackPressedDispatcher().onBackPressed();
            controller.pause().stop().destroy();
            // onPause's unbinding, posted to the main thread, runs only now, after onDestroy.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // CameraX keeps its provider for the whole process; the other tests expect no camera.
            ListenableFuture<Void> shutdown = ProcessCameraProvider.getInstance(context()).get().shutdownAsync();
            // Waits for the shutdown to finish before the next test starts.
            waitFor(shutdown::isDone);
        }
    }

    /** Refused in onCreate: a toast, then finished without setting up the camera, and destroyed. */
    private static void assertRefused(String filePath, String toast) {
        // Only create() runs, never onStart or onResume, so the refusal must happen in onCreate.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent(filePath)).create();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // The capture button has no click listener, which shows that the camera setup was skipped.
        assertFalse(controller.get().findViewById(R.id.captureButton).hasOnClickListeners());
        controller.destroy();
    }

    private static Intent intent(String filePath) {
        // The activity reads the user_info and file_path extras; the header shows the user_info
        // value.
        return new Intent(context(), CameraActivity.class).putExtra("user_info", "1003").putExtra("file_path", filePath);
    }
}
