/*
 * Runs a front-camera capture screen: it enables the shutter when ML Kit face detection has
 * accepted a suitable face in several consecutive frames, shows the mirrored, upright photo for
 * the user to accept or retake, and writes an accepted photo as JPEG to the path passed in the
 * launching Intent. onCreate checks permission, the front lens and the path, then sets up views,
 * two single-thread executors and the detector before startCamera binds the preview, analysis and
 * capture use cases once the provider future completes. Analysis frames go from cameraExecutor
 * through the detector and FaceValidationHelper to UI updates on the main thread, while decoding
 * captures and writing files run on backgroundExecutor. The isCapturing, isDestroyed and
 * isNormalClose flags decide which callbacks still act, and onDestroy tears down the analyzer,
 * camera, executors and detector in that order.
 */
package com.evsalix.officemobiledtr.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.view.FaceOverlayView;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceLandmark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CameraActivity extends AppCompatActivity {

    private static final String TAG = "CameraActivityLog";
    /**
     * Shown in the user_info_id view when non-empty; may be null when the Intent has no
     * "user_info" extra.
     */
    private String user;
    /**
     * Destination of the JPEG, returned unchanged as "image_path"; onCreate only continues when it
     * resolves inside one of the app's own files directories.
     */
    private String filePath;
    private PreviewView previewView;
    /**
     * Stays null until the provider future completes in startCamera, which is why capturePhoto
     * checks it before taking a picture.
     */
    private ImageCapture imageCapture;
    /**
     * Bound and unbound apart from the preview and capture use cases, so detection can pause while
     * those stay live; set to null in onDestroy, and the callbacks that bind it check for that.
     */
    private ImageAnalysis imageAnalysis;
    private FaceDetector detector;
    /**
     * Runs the analyzer; with a single thread, frames are analysed one at a time.
     */
    private ExecutorService cameraExecutor;
    /**
     * Runs work that blocks or is slow: waiting on the provider future, decoding captures and
     * writing the file. With one thread these tasks run in submit order.
     */
    private ExecutorService backgroundExecutor;
    /**
     * Created in startCamera; stopFaceDetection and startFaceDetection call get() on it, so they
     * rely on startCamera having run first, and onCreate keeps that order.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private FaceOverlayView faceOverlayView;
    /**
     * Owned by the activity from the moment it is assigned until it is recycled on retake, on
     * replacement by a new capture, or in onDestroy.
     */
    private Bitmap capturedBitmap;
    private FaceValidationHelper faceValidationHelper;

    // UI elements
    private TextView faceDetectionStatusLabel;
    private ImageButton closeButton;
    private ImageButton captureButton;
    private LinearLayout userCardInfo;
    private RelativeLayout loadingOverlay;
    private RelativeLayout previewLayout;
    private ImageView photoPreviewImageView;
    private ImageButton usePhotoButton;
    private ImageButton retakeButton;

    // UI state flags
    private boolean isCapturing = false;
    /**
     * Set first thing in onDestroy; async callbacks check it so they don't touch views or
     * resources that are already torn down.
     */
    private boolean isDestroyed = false;
    /**
     * Set before each deliberate finish() so onPause and onResume stop toggling detection on a
     * closing screen; cleared again in onDestroy.
     */
    private boolean isNormalClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // Check permissions
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Each early exit marks the close as normal before finish(), so the lifecycle
            // callbacks skip the detection calls that need the camera state this method never set
            // up.
            Toast.makeText(this, "Camera permission not granted", Toast.LENGTH_SHORT).show();
            markNormalClose();
            finish();
            return;
        }

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            Toast.makeText(this, "Front camera not available", Toast.LENGTH_SHORT).show();
            markNormalClose();
            finish();
            return;
        }

        // Either extra may be missing and read as null; a null path is rejected by the isEmpty
        // check in isValidAndSecureFilePath.
        user = getIntent().getStringExtra("user_info");
        filePath = getIntent().getStringExtra("file_path");

        if (!isValidAndSecureFilePath(filePath)) {
            Toast.makeText(this, "Invalid file path", Toast.LENGTH_SHORT).show();
            markNormalClose();
            finish();
            return;
        }

        // Initialize components
        initializeViews();
        // Executors and the detector must exist before startCamera, whose listener installs the
        // analyzer on cameraExecutor and sends frames to detector.process.
        initializeExecutors();
        initializeFaceDetection();

        // Starts with the shutter disabled and the status red until FaceValidationHelper accepts a
        // streak.
        setupUI();
        startCamera();
        // Listeners are attached while the provider may still be pending, which is why
        // capturePhoto tolerates a null imageCapture.
        setupClickListeners();
    }

    private void markNormalClose() {
        isNormalClose = true;
    }

    /**
     * Canonicalizes the path, resolving ".." and symbolic links, and accepts it only when the
     * result starts with the canonical internal or external files directory. For example, if the
     * files directory is /a/files, then "/a/files/sub/../p.jpg" becomes "/a/files/p.jpg" and
     * passes, while "/a/files/../cache/p.jpg" becomes "/a/cache/p.jpg" and fails.
     */
    private boolean isValidAndSecureFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;

        try {
            File file = new File(filePath);
            String canonicalPath = file.getCanonicalPath();

            // Check internal storage
            File internalDir = getFilesDir();
            // Without an internal directory to compare against, the path is refused rather than
            // checked against external storage alone.
            if (internalDir == null) {
                return false;
            }
            String internalPath = internalDir.getCanonicalPath();
            if (canonicalPath.startsWith(internalPath)) {
                return true;
            }

            // Check external storage
            File externalDir = getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is not available, so this
            // branch is skipped in that case.
            if (externalDir != null) {
                String externalPath = externalDir.getCanonicalPath();
                if (canonicalPath.startsWith(externalPath)) {
                    return true;
                }
            }

            // Matched neither directory. A failure to canonicalize, caught below, also counts as a
            // rejection.
            return false;
        } catch (IOException | SecurityException e) {
            // Silent catch
            return false;
        }
    }

    private void initializeViews() {
        // Main camera views
        previewView = findViewById(R.id.previewView);
        // FIT_CENTER scales the whole camera frame to fit inside the view without cropping,
        // keeping its aspect ratio.
        previewView.setScaleType(PreviewView.ScaleType.FIT_CENTER);
        faceOverlayView = findViewById(R.id.faceOverlayView);
        captureButton = findViewById(R.id.captureButton);
        closeButton = findViewById(R.id.closeButton);
        faceDetectionStatusLabel = findViewById(R.id.faceDetectionStatusLabel);
        loadingOverlay = findViewById(R.id.loadingOverlay);

        // User info views
        userCardInfo = findViewById(R.id.topInfoContainer);
        // The label keeps its layout text when no user was passed.
        if (user != null && !user.isEmpty()) {
            TextView userInfoId = findViewById(R.id.user_info_id);
            if (userInfoId != null) {
                userInfoId.setText(user);
            }
        }

        // Preview layout views
        previewLayout = findViewById(R.id.previewLayout);
        photoPreviewImageView = findViewById(R.id.photoPreviewImageView);
        usePhotoButton = findViewById(R.id.usePhotoButton);
        retakeButton = findViewById(R.id.retakeButton);
    }

    /**
     * Two separate executors keep slow capture decoding and blocking provider waits from delaying
     * frame analysis.
     */
    private void initializeExecutors() {
        cameraExecutor = Executors.newSingleThreadExecutor();
        backgroundExecutor = Executors.newSingleThreadExecutor();
    }

    private void initializeFaceDetection() {
        faceValidationHelper = new FaceValidationHelper();

        // All landmarks are requested because hasEssentialFacialLandmarks needs the eyes, nose and
        // mouth points. Faces whose head is narrower than a quarter of the image width are not
        // reported at all. Tracking keeps face IDs across frames.
        FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .setMinFaceSize(0.25f)
                .enableTracking()
                .build();

        detector = FaceDetection.getClient(options);
    }

    /**
     * Puts the screen into the camera state with capture disabled before the first frame arrives.
     */
    private void setupUI() {
        noFaceDetected();
        updateFaceDetectionStatus(false);
        showCameraUI();
    }

    private void setupClickListeners() {
        // Also guarded inside capturePhoto; this check drops taps that arrive while a capture is
        // in flight.
        captureButton.setOnClickListener(v -> {
            if (!isCapturing) {
                capturePhoto();
            }
        });

        closeButton.setOnClickListener(v -> {
            markNormalClose();
            finish();
        });

        // savePhotoToFile ends in finish() on every path, so the close is marked normal up front.
        usePhotoButton.setOnClickListener(v -> {
            markNormalClose();
            savePhotoToFile();
        });

        // capturePhoto unbound the analysis use case, so retake must rebind it; the old bitmap is
        // released before the camera view returns.
        retakeButton.setOnClickListener(v -> {
            recycleCapturedBitmap();
            showCameraUI();
            startFaceDetection();
        });
    }

    /**
     * Both UI switches post to the main thread so they can be called from callbacks on any thread.
     */
    private void showCameraUI() {
        runOnUiThread(() -> {
            previewView.setVisibility(View.VISIBLE);
            faceOverlayView.setVisibility(View.VISIBLE);
            captureButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);

            previewLayout.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            userCardInfo.setVisibility(View.VISIBLE);
        });
    }

    /**
     * userCardInfo is left as capturePhoto set it, hidden, while the photo is shown.
     */
    private void showPreviewUI() {
        runOnUiThread(() -> {
            previewView.setVisibility(View.GONE);
            faceOverlayView.setVisibility(View.GONE);
            captureButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);

            previewLayout.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.GONE);
        });
    }

    /**
     * Waits for the provider on the background thread, then unbinds only the analysis use case on
     * the main thread, so preview and capture stay bound. It also clears the overlay and resets
     * the validation streak, so detection has to build a fresh streak after it restarts. A
     * cancelled or failed provider leaves nothing to unbind.
     */
    private void stopFaceDetection() {
        backgroundExecutor.execute(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                runOnUiThread(() -> {
                    if (imageAnalysis != null && !isDestroyed) {
                        cameraProvider.unbind(imageAnalysis);
                    }
                    if (faceOverlayView != null) {
                        faceOverlayView.updateFaces(null);
                    }
                    // onDestroy may have run before this posted runnable and cleared the helper.
                    if (faceValidationHelper != null) {
                        faceValidationHelper.reset();
                    }
                });
            } catch (ExecutionException | InterruptedException | CancellationException e) {
                // Silent catch
            }
        });
    }

    /**
     * Rebinds only the analysis use case to the front lens, next to the preview and capture
     * already bound to this lifecycle. Before startCamera's listener has created imageAnalysis the
     * null check skips binding, and after it the isBound check keeps repeated calls, such as
     * onResume after a retake, from binding twice.
     */
    private void startFaceDetection() {
        if (isDestroyed) return;

        backgroundExecutor.execute(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                runOnUiThread(() -> {
                    if (imageAnalysis != null && !cameraProvider.isBound(imageAnalysis) && !isDestroyed) {
                        CameraSelector cameraSelector = new CameraSelector.Builder()
                                .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                                .build();
                        try {
                            cameraProvider.bindToLifecycle(CameraActivity.this, cameraSelector, imageAnalysis);
                        } catch (Exception e) {
                            handleCameraError(e);
                        }
                    }
                });
            } catch (CancellationException e) {
                // onDestroy cancelled the pending provider: the screen is already closing.
            } catch (ExecutionException | InterruptedException e) {
                // A provider that failed to load leaves nothing to analyse, so the screen closes
                // instead of staying without detection.
                runOnUiThread(() -> {
                    markNormalClose();
                    Toast.makeText(this, "Failed to start face detection. Try again.", Toast.LENGTH_SHORT).show();
                    finish();
                });
            }
        });
    }

    /**
     * Looks up the dot on every call and sets text, colour and dot drawable together, so label and
     * dot always agree.
     */
    private void updateFaceDetectionStatus(boolean faceDetected) {
        if (isDestroyed) return;

        runOnUiThread(() -> {
            View statusIndicatorDot = findViewById(R.id.statusIndicatorDot);
            if (faceDetected) {
                faceDetectionStatusLabel.setText("Face detected");
                faceDetectionStatusLabel.setTextColor(ContextCompat.getColor(this, R.color.status_success));
                statusIndicatorDot.setBackground(ContextCompat.getDrawable(this, R.drawable.status_dot_green));
            } else {
                faceDetectionStatusLabel.setText("No Face Detected");
                faceDetectionStatusLabel.setTextColor(ContextCompat.getColor(this, R.color.status_error));
                statusIndicatorDot.setBackground(ContextCompat.getDrawable(this, R.drawable.status_dot_red));
            }
        });
    }

    /**
     * Requests the provider and, on the main thread once it is ready, builds the preview, capture
     * and analysis use cases and binds all three to the front lens. The isDestroyed check stops a
     * late completion from binding a closed activity.
     */
    private void startCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            if (isDestroyed) return;

            try {
                ProcessCameraProvider provider = cameraProviderFuture.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                        .build();

                // Capture rotation follows the display at bind time; processImage reads the
                // resulting rotation from each captured image.
                imageCapture = new ImageCapture.Builder()
                        .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .build();

                // The analysis target is 480x640 and KEEP_ONLY_LATEST drops frames while the
                // analyzer is busy. The fixed pixel limits in isValidFace and isFaceCentered are
                // written against this frame size.
                imageAnalysis = new ImageAnalysis.Builder()
                        .setTargetResolution(new Size(480, 640))
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

                setupImageAnalyzer();

                // Clears any earlier bindings, including an analysis binding made by
                // startFaceDetection, before binding the full set.
                provider.unbindAll();
                provider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, imageCapture);

            } catch (ExecutionException | InterruptedException e) {
                handleCameraError(e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void setupImageAnalyzer() {
        // Every ImageProxy has to be closed before the next frame is delivered. The early exits
        // close it at once, and the detection path closes it in the complete listener, so a frame
        // is held until the detector has finished with it.
        imageAnalysis.setAnalyzer(cameraExecutor, imageProxy -> {
            if (isDestroyed) {
                imageProxy.close();
                return;
            }

            Image mediaImage = imageProxy.getImage();
            if (mediaImage != null) {
                InputImage image = InputImage.fromMediaImage(
                        mediaImage,
                        imageProxy.getImageInfo().getRotationDegrees()
                );

                detector.process(image)
                        .addOnSuccessListener(faces -> {
                            if (isDestroyed) return;

                            // Get the closest valid face (most prominent face)
                            Face bestFace = null;
                            if (!faces.isEmpty()) {
                                bestFace = findClosestValidFace(faces);
                            }

                            // A null bestFace (no faces, or none passing isValidFace) resets the
                            // streak, so only unbroken runs of valid faces enable capture.
                            boolean hasValidFace = faceValidationHelper.isValidFaceDetection(bestFace);

                            // Make bestFace effectively final for the lambda
                            final Face finalBestFace = bestFace;

                            runOnUiThread(() -> {
                                if (isDestroyed) return;

                                if (hasValidFace) {
                                    faceDetected();
                                } else {
                                    noFaceDetected();
                                }
                                updateFaceDetectionStatus(hasValidFace);

                                // Update face overlay with only the valid face
                                if (faceOverlayView != null) {
                                    // When the streak is not yet accepted the overlay receives
                                    // null and clears, even if a face was found.
                                    List<Face> validFaces = null;
                                    if (hasValidFace && finalBestFace != null) {
                                        validFaces = Collections.singletonList(finalBestFace);
                                    }
                                    faceOverlayView.updateFaces(validFaces);
                                    // The overlay receives the raw analysis image size and the
                                    // front lens, which it mirrors.
                                    faceOverlayView.setPreviewSize(
                                            mediaImage.getWidth(),
                                            mediaImage.getHeight(),
                                            CameraSelector.LENS_FACING_FRONT
                                    );
                                }
                            });
                        })
                        .addOnFailureListener(e -> {
                            // Any detector failure is treated like a frame with no face: capture
                            // is disabled and the overlay cleared.
                            if (isDestroyed) return;

                            runOnUiThread(() -> {
                                noFaceDetected();
                                updateFaceDetectionStatus(false);
                                if (faceOverlayView != null) {
                                    faceOverlayView.updateFaces(null);
                                }
                            });
                        })
                        .addOnCompleteListener(task -> {
                            // Runs after success or failure, so the frame is released on both
                            // paths.
                            imageProxy.close();
                        });
            } else {
                imageProxy.close();
            }
        });
    }

    // Helper method to find the most prominent/closest face
    private Face findClosestValidFace(List<Face> faces) {
        Face bestFace = null;
        int largestArea = 0;

        for (Face face : faces) {
            if (isValidFace(face)) {
                Rect bounds = face.getBoundingBox();
                int area = bounds.width() * bounds.height();
                if (area > largestArea) {
                    largestArea = area;
                    bestFace = face;
                }
            }
        }
        return bestFace;
    }

    /**
     * Checks run cheapest first: size, aspect ratio, centering, then landmarks. Example: a 170x300
     * box passes the size check, but 170/300 is about 0.57, below 0.6, so it is rejected.
     */
    private boolean isValidFace(Face face) {
        if (face == null) return false;

        Rect bounds = face.getBoundingBox();

        // Basic size check - width and height must exceed 160px
        if (bounds.width() <= 160 || bounds.height() <= 160) {
            return false;
        }

        // Reasonable aspect ratio (face should be roughly square)
        float aspectRatio = (float) bounds.width() / bounds.height();
        if (aspectRatio <= 0.6f || aspectRatio >= 1.6f) {
            return false;
        }

        // Face should be reasonably centered
        if (!isFaceCentered(bounds)) {
            return false;
        }

        // Essential landmarks check only
        if (!hasEssentialFacialLandmarks(face)) {
            return false;
        }

        return true;
    }

    // Face centering check
    private boolean isFaceCentered(Rect bounds) {
        // In the upright frame, a 480x640 analysis image makes these limits a window from 15% to
        // 85% of each side: 72/480 = 0.15, 408/480 = 0.85, 96/640 = 0.15 and 544/640 = 0.85.
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();

        // Face center should be within reasonable bounds
        return centerX > 72 && centerX < 408 && centerY > 96 && centerY < 544;
    }

    // Landmark check
    private boolean hasEssentialFacialLandmarks(Face face) {
        // getLandmark returns null for a landmark the detector did not find in this face.
        FaceLandmark noseBase = face.getLandmark(FaceLandmark.NOSE_BASE);
        FaceLandmark leftEye = face.getLandmark(FaceLandmark.LEFT_EYE);
        FaceLandmark rightEye = face.getLandmark(FaceLandmark.RIGHT_EYE);
        FaceLandmark mouthBottom = face.getLandmark(FaceLandmark.MOUTH_BOTTOM);
        FaceLandmark mouthLeft = face.getLandmark(FaceLandmark.MOUTH_LEFT);
        FaceLandmark mouthRight = face.getLandmark(FaceLandmark.MOUTH_RIGHT);

        // Nose, both eyes and at least one mouth point should be detected
        return noseBase != null && leftEye != null && rightEye != null &&
                (mouthBottom != null || mouthLeft != null || mouthRight != null);
    }

    /**
     * Marks the capture as in flight, unbinds analysis, disables the shutter and shows the loading
     * overlay, then takes an in-memory picture. The default in-memory format is JPEG, which
     * processImage relies on. Decoding is passed to backgroundExecutor so the main thread is not
     * blocked, and each failure path clears isCapturing and restarts detection.
     */
    private void capturePhoto() {
        if (imageCapture == null) {
            Toast.makeText(this, "Camera not ready yet", Toast.LENGTH_SHORT).show();
            return;
        }

        if (isCapturing) return;
        isCapturing = true;

        stopFaceDetection();
        updateFaceDetectionStatus(false);

        runOnUiThread(() -> {
            noFaceDetected();
            loadingOverlay.setVisibility(View.VISIBLE);
            userCardInfo.setVisibility(View.GONE);
        });

        imageCapture.takePicture(ContextCompat.getMainExecutor(this),
                new ImageCapture.OnImageCapturedCallback() {
                    @Override
                    public void onCaptureSuccess(@NonNull ImageProxy image) {
                        super.onCaptureSuccess(image);
                        // The ImageProxy is handed to the background thread and closed there in
                        // the finally block, after decoding has finished with its buffer.
                        backgroundExecutor.execute(() -> {
                            Bitmap processedBitmap = null;
                            try {
                                processedBitmap = processImage(image);
                                final Bitmap finalBitmap = processedBitmap;

                                runOnUiThread(() -> {
                                    // When the activity is already gone nothing will take over
                                    // this bitmap, so it is recycled here.
                                    if (isDestroyed) {
                                        if (finalBitmap != null && !finalBitmap.isRecycled()) {
                                            finalBitmap.recycle();
                                        }
                                        return;
                                    }

                                    // Releases any earlier capture before this one takes its
                                    // place, so only one full-size bitmap is kept.
                                    recycleCapturedBitmap();
                                    capturedBitmap = finalBitmap;
                                    photoPreviewImageView.setImageBitmap(capturedBitmap);
                                    showPreviewUI();
                                    isCapturing = false;
                                });

                            } catch (OutOfMemoryError e) {
                                if (processedBitmap != null && !processedBitmap.isRecycled()) {
                                    processedBitmap.recycle();
                                }
                                System.gc();

                                runOnUiThread(() -> {
                                    if (isDestroyed) return;
                                    Toast.makeText(CameraActivity.this,
                                            "Out of memory. Please close other apps and try again.",
                                            Toast.LENGTH_LONG).show();
                                    loadingOverlay.setVisibility(View.GONE);
                                    // The recovery paths enable the shutter directly, without
                                    // waiting for a new detection streak, and then rebind
                                    // analysis.
                                    faceDetected();
                                    isCapturing = false;
                                    startFaceDetection();
                                });
                            } catch (Exception e) {
                                if (processedBitmap != null && !processedBitmap.isRecycled()) {
                                    processedBitmap.recycle();
                                }
                                runOnUiThread(() -> {
                                    if (isDestroyed) return;
                                    Toast.makeText(CameraActivity.this,
                                            "Failed to process photo: " + e.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                    loadingOverlay.setVisibility(View.GONE);
                                    faceDetected();
                                    isCapturing = false;
                                    startFaceDetection();
                                });
                            } finally {
                                // Releases the captured image on every path, including when
                                // processing threw.
                                image.close();
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        runOnUiThread(() -> {
                            if (isDestroyed) return;
                            Toast.makeText(CameraActivity.this,
                                    "Failed to capture photo: " + exception.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            loadingOverlay.setVisibility(View.GONE);
                            faceDetected();
                            isCapturing = false;
                            startFaceDetection();
                        });
                    }
                });
    }

    /**
     * Decodes the JPEG in plane 0 as RGB_565, which uses 2 bytes per pixel instead of 4: a
     * 1920x1080 image takes 4,147,200 bytes instead of 8,294,400. It then rotates by the reported
     * degrees and mirrors horizontally so the photo matches the mirrored front preview. With a
     * rotation of 270, a 1920x1080 decode comes out as 1080x1920. Every failure is rethrown as a
     * RuntimeException, and the finally block recycles intermediate bitmaps on those paths.
     */
    private Bitmap processImage(ImageProxy image) {
        Bitmap originalBitmap = null;
        Bitmap rotatedBitmap = null;

        try {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            originalBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            if (originalBitmap != null) {
                int rotationDegrees = image.getImageInfo().getRotationDegrees();
                boolean needsRotation = rotationDegrees != 0;

                Matrix matrix = new Matrix();
                if (needsRotation) {
                    matrix.postRotate(rotationDegrees);
                }
                // The horizontal flip means the matrix is never the identity, so createBitmap
                // always returns a new bitmap rather than the source, and recycling the original
                // below cannot free the result.
                matrix.postScale(-1, 1);

                rotatedBitmap = Bitmap.createBitmap(
                        originalBitmap,
                        0, 0,
                        originalBitmap.getWidth(),
                        originalBitmap.getHeight(),
                        matrix,
                        true
                );

                if (rotatedBitmap != null) {
                    // The returned bitmap must survive the cleanup below
                    Bitmap result = rotatedBitmap;
                    rotatedBitmap = null;
                    if (originalBitmap != null && !originalBitmap.isRecycled()) {
                        originalBitmap.recycle();
                        originalBitmap = null;
                    }
                    return result;
                } else {
                    throw new RuntimeException("Failed to create processed bitmap");
                }
            } else {
                // This and the exception above are also caught by the generic handler and wrapped
                // again, giving messages like "Image processing failed: Failed to decode image
                // data".
                throw new RuntimeException("Failed to decode image data");
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            throw new RuntimeException("Out of memory during image processing", e);
        } catch (Exception e) {
            throw new RuntimeException("Image processing failed: " + e.getMessage(), e);
        } finally {
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                try {
                    originalBitmap.recycle();
                } catch (Exception e) {
                    // Silent catch
                }
            }
            if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                try {
                    rotatedBitmap.recycle();
                } catch (Exception e) {
                    // Silent catch
                }
            }
        }
    }

    /**
     * Writes capturedBitmap as JPEG at quality 90 on the background thread. Only a successful
     * write sets RESULT_OK with "image_path", and every outcome finishes the activity. Paths that
     * finish without calling setResult leave the caller with the default RESULT_CANCELED.
     */
    private void savePhotoToFile() {
        if (capturedBitmap == null || filePath == null || filePath.isEmpty()) {
            Toast.makeText(this, "No photo to save", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        backgroundExecutor.execute(() -> {
            try {
                File file = new File(filePath);
                // Creates missing parent directories. If this fails the screen closes, because the
                // write below could not succeed.
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        runOnUiThread(() -> {
                            Toast.makeText(this, "Failed to create directory", Toast.LENGTH_SHORT).show();
                            finish();
                        });
                        return;
                    }
                }

                // Declared outside the try block so the success result is sent only after the
                // stream has been closed and the file is fully written.
                boolean compressed;
                try (FileOutputStream out = new FileOutputStream(file)) {
                    compressed = capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    if (!compressed) {
                        runOnUiThread(() -> {
                            Toast.makeText(this, "Failed to compress image", Toast.LENGTH_SHORT).show();
                            finish();
                        });
                    }
                }
                if (compressed) {
                    runOnUiThread(() -> {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("image_path", filePath);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    });
                }
            } catch (IOException e) {
                runOnUiThread(() -> {
                    Toast.makeText(this, "Failed to save photo: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                });
            }
        });
    }

    /**
     * faceDetected and noFaceDetected change the shutter's enabled state and icon together, so the
     * icon always shows whether a tap will work.
     */
    private void faceDetected() {
        if (isDestroyed) return;

        runOnUiThread(() -> {
            captureButton.setEnabled(true);
            captureButton.setImageResource(R.drawable.take_photo);
        });
    }

    private void noFaceDetected() {
        if (isDestroyed) return;

        runOnUiThread(() -> {
            captureButton.setEnabled(false);
            captureButton.setImageResource(R.drawable.camera_off);
        });
    }

    /**
     * Nulls the field after recycling, so repeated calls, such as retake and then onDestroy, do
     * nothing.
     */
    private void recycleCapturedBitmap() {
        if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
            capturedBitmap.recycle();
            capturedBitmap = null;
        }
    }

    /**
     * The exception detail is not shown; any camera binding failure ends with the same message and
     * closes the screen.
     */
    private void handleCameraError(Exception e) {
        runOnUiThread(() -> {
            if (isDestroyed) return;
            markNormalClose();
            Toast.makeText(CameraActivity.this, "Camera error. Please try again.",
                    Toast.LENGTH_LONG).show();
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Set before anything is released, so callbacks that arrive during teardown return early
        // instead of using freed objects.
        isDestroyed = true;

        // Clear analyzer first
        if (imageAnalysis != null) {
            try {
                // Stops new frames from reaching the detector before it is closed further down.
                imageAnalysis.clearAnalyzer();
                imageAnalysis = null;
            } catch (Exception e) {
                Log.e(TAG, "Error clearing image analyzer");
            }
        }

        // Clean up face overlay and validation helper
        try {
            if (faceOverlayView != null) {
                faceOverlayView.updateFaces(null);
                faceOverlayView = null;
            }
            if (faceValidationHelper != null) {
                faceValidationHelper.reset();
                faceValidationHelper = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error during UI cleanup");
        }

        // Clean up camera resources
        if (cameraProviderFuture != null) {
            try {
                // A provider that is still loading is cancelled, which makes pending get() calls
                // in startFaceDetection and stopFaceDetection throw CancellationException, and
                // both catch it.
                if (cameraProviderFuture.isDone()) {
                    ProcessCameraProvider provider = cameraProviderFuture.get();
                    if (provider != null) {
                        provider.unbindAll();
                    }
                } else {
                    cameraProviderFuture.cancel(true);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error cleaning up camera");
            } finally {
                cameraProviderFuture = null;
            }
        }

        imageCapture = null;

        // Shutdown executors
        shutdownExecutor(cameraExecutor);
        shutdownExecutor(backgroundExecutor);

        // Clean up face detector
        if (detector != null) {
            try {
                detector.close();
            } catch (Exception e) {
                Log.e(TAG, "Error closing detector");
            } finally {
                detector = null;
            }
        }

        // Recycles the last capture if the user left without saving it.
        recycleCapturedBitmap();
        isNormalClose = false;
        super.onDestroy();
    }

    /**
     * Lets queued tasks finish, forces an interrupt after two seconds, and restores the caller's
     * interrupt flag if the wait itself was interrupted.
     */
    private void shutdownExecutor(ExecutorService executor) {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            try {
                if (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unbinds analysis only while the camera view is showing; during a capture or with the
        // photo preview up it is already unbound by capturePhoto.
        if (!isNormalClose && !isCapturing) {
            if (previewLayout.getVisibility() != View.VISIBLE) {
                stopFaceDetection();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: rebinds analysis only when it was running before, not during a capture
        // or while the photo preview is visible.
        if (!isNormalClose && !isCapturing) {
            if (previewLayout.getVisibility() != View.VISIBLE) {
                startFaceDetection();
            }
        }
    }

    // Helper class for face validation: requires several detections in quick succession
    private static class FaceValidationHelper {
        /**
         * Example: faces at 0 ms, 400 ms and 900 ms count 1, 2 and 3, so the third returns true. A
         * gap of 1000 ms or more restarts the count at 1, and any null face sets it back to 0.
         */
        private static final long MAX_TIME_BETWEEN_DETECTIONS = 1000;
        private static final int REQUIRED_CONSECUTIVE_DETECTIONS = 3;

        /**
         * lastDetectionTime starts at 0, so the first face always starts a new count of 1.
         */
        private volatile int consecutiveDetections = 0;
        private volatile long lastDetectionTime = 0;
        private final Object lock = new Object();

        public boolean isValidFaceDetection(Face face) {
            // The lock keeps the read, increment and timestamp update together, since reset can be
            // called from another path between frames.
            synchronized (lock) {
                long currentTime = System.currentTimeMillis();

                if (face != null) {
                    if (currentTime - lastDetectionTime < MAX_TIME_BETWEEN_DETECTIONS) {
                        consecutiveDetections++;
                    } else {
                        consecutiveDetections = 1;
                    }
                    lastDetectionTime = currentTime;

                    return consecutiveDetections >= REQUIRED_CONSECUTIVE_DETECTIONS;
                } else {
                    consecutiveDetections = 0;
                    return false;
                }
            }
        }

        /**
         * Only the count is cleared. The next face within a second then counts 1, the same as a
         * fresh start.
         */
        public void reset() {
            synchronized (lock) {
                consecutiveDetections = 0;
            }
        }
    }
}
