// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth is not used here).
// signOut forgets the last signed-in account, so GoogleSignIn.getLastSignedInAccount answers null after it.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Task<Void> signOut() {
        // This only forgets the static account, whereas the real client also ends the Google
        // sign-in.
        GoogleSignIn.lastSignedInAccount = null;
        return Tasks.forResult(null);
    }
}
