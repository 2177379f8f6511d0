// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth is not used here).
// The sign-in screen is whoever answers the sign-in intent: its result intent carries EXTRA_ID_TOKEN and
// EXTRA_EMAIL; without an id token the sign-in fails as a cancelled one does.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class GoogleSignIn {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_EMAIL = "email";

    static GoogleSignInAccount lastSignedInAccount;

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(new Status(12501))); // SIGN_IN_CANCELLED
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        // The real account class, through its parcel constructor (version 3, as the library writes it).
        lastSignedInAccount = new GoogleSignInAccount(3, null, idToken, email, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, email != null ? email : idToken, new ArrayList<Scope>(), null, null);
        return Tasks.forResult(lastSignedInAccount);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // The context is ignored, and the account lives only in this static field for the life of
        // the process, whereas the real library reads back a sign-in it has stored.
        return lastSignedInAccount;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        // The options are ignored here, whereas the real client is built from them.
        return new GoogleSignInClient();
    }

    /** For tests: forgets the last signed-in account. */
    public static void resetForTest() {
        lastSignedInAccount = null;
    }
}
