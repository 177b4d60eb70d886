// Stand-in for ML Kit's face detection (com.google.mlkit:face-detection is not served here):
// only the members the app calls. See FaceDetector.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import java.util.Map;

/**
 * A detected face: its bounds in the analysed image and the landmarks that were found.
 */
public class Face {
    private final Rect boundingBox;
    private final Map<Integer, FaceLandmark> landmarks;

    Face(Rect boundingBox, Map<Integer, FaceLandmark> landmarks) {
        this.boundingBox = boundingBox;
        this.landmarks = landmarks;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /**
     * Null when that landmark was not found.
     */
    public FaceLandmark getLandmark(int landmarkType) {
        return landmarks.get(landmarkType);
    }
}
