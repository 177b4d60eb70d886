// Stand-in for ML Kit's face detection (com.google.mlkit:face-detection is not served here):
// only the members the app calls. No detection model is available, so this detector finds no
// face in any image: the camera screen runs, but its capture button stays disabled.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;

/**
 * process never reads the image and returns an already completed empty Task, whereas ML Kit runs
 * real detection.
 */
public class FaceDetector implements Closeable {

    FaceDetector() {
    }

    public Task<List<Face>> process(InputImage image) {
        return Tasks.forResult(Collections.<Face>emptyList());
    }

    @Override
    public void close() {
    }
}
