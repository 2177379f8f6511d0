// Stand-in for com.google.firebase.ml.vision.FirebaseVision (firebase-ml-vision is not served here).
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

public class FirebaseVision {
    private static final FirebaseVision instance = new FirebaseVision();

    /**
     * Needs no FirebaseApp, unlike the library's getInstance.
     */
    public static FirebaseVision getInstance() {
        return instance;
    }

    public FirebaseVisionTextRecognizer getCloudTextRecognizer() {
        return new FirebaseVisionTextRecognizer();
    }
}
