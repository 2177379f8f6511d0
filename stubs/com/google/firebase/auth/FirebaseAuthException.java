// Stand-in for com.google.firebase.auth.FirebaseAuthException (firebase-auth is not served here).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(String errorCode, String detailMessage) {
        // The errorCode is dropped here, whereas the real exception keeps it for getErrorCode().
        super(detailMessage);
    }
}
