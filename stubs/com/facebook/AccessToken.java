// Stand-in for com.facebook.AccessToken (Facebook SDK is not used here). A login through
// com.facebook.login.widget.LoginButton makes one current; nothing is stored on disk.
package com.facebook;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    final String email;

    public AccessToken(String token, String email) {
        this.token = token;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        // Never expires here; the SDK's token reports true once its expiry time has passed.
        return false;
    }
}
