// Stand-in for ML Kit's face detection (com.google.mlkit:face-detection is not served here):
// only the members the app calls. See FaceDetector.
package com.google.mlkit.vision.face;

/**
 * Ignores the options, unlike ML Kit, which configures the detector from them.
 */
public class FaceDetection {
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }
}
