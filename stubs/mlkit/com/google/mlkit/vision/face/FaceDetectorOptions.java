// Stand-in for ML Kit's face detection (com.google.mlkit:face-detection is not served here):
// only the members the app calls. See FaceDetector.
package com.google.mlkit.vision.face;

/**
 * Detector settings. The stand-in detector keeps them but has no model to apply them to.
 */
public class FaceDetectorOptions {
    public static final int LANDMARK_MODE_ALL = 2;
    public static final int CLASSIFICATION_MODE_ALL = 2;
    public static final int PERFORMANCE_MODE_FAST = 1;

    private FaceDetectorOptions() {
    }

    /**
     * Every setter ignores its argument, so build() carries no settings; ML Kit's builder keeps
     * each one.
     */
    public static class Builder {
        public Builder setPerformanceMode(int performanceMode) {
            return this;
        }

        public Builder setLandmarkMode(int landmarkMode) {
            return this;
        }

        public Builder setClassificationMode(int classificationMode) {
            return this;
        }

        public Builder setMinFaceSize(float minFaceSize) {
            return this;
        }

        public Builder enableTracking() {
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
