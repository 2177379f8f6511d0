// Stand-in for com.google.firebase.ml.vision.text.FirebaseVisionText (firebase-ml-vision is not served here).
package com.google.firebase.ml.vision.text;

/**
 * Lacks the library's getTextBlocks.
 */
public class FirebaseVisionText {
    private final String text;

    FirebaseVisionText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
