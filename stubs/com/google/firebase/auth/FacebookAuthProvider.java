// Stand-in for com.google.firebase.auth.FacebookAuthProvider (firebase-auth is not served here).
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
