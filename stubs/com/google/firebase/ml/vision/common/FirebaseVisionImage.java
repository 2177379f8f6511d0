// Stand-in for com.google.firebase.ml.vision.common.FirebaseVisionImage (firebase-ml-vision is not served here).
package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

public class FirebaseVisionImage {
    private FirebaseVisionImage() {
    }

    /**
     * Ignores the bitmap, unlike the library.
     */
    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        return new FirebaseVisionImage();
    }
}
