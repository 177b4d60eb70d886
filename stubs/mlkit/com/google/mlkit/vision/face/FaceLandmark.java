// Stand-in for ML Kit's face detection (com.google.mlkit:face-detection is not served here):
// only the members the app calls. See FaceDetector.
package com.google.mlkit.vision.face;

/**
 * A point of a face, named by one of the type constants.
 */
public class FaceLandmark {
    /**
     * Holds no point or type; ML Kit's FaceLandmark has getPosition() and getLandmarkType().
     */
    public static final int MOUTH_BOTTOM = 0;
    public static final int LEFT_EYE = 4;
    public static final int MOUTH_LEFT = 5;
    public static final int NOSE_BASE = 6;
    public static final int RIGHT_EYE = 10;
    public static final int MOUTH_RIGHT = 11;
}
