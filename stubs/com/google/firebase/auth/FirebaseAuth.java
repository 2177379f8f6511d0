// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth is not served here):
// accounts live in memory, results come back as real play-services-tasks Tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> users = new HashMap<>(); // by e-mail, or by provider:token
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        // This is tied to no FirebaseApp, and nothing is stored anywhere: accounts and the current
        // user last only as long as this object.
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** For tests: forgets every account and the signed-in user. */
    public static synchronized void resetForTest() {
        instance = null;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        users.put(email, new FirebaseUser(newUid(), email));
        passwords.put(email, password);
        return signIn(users.get(email));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!users.containsKey(email)) {
            return Tasks.forException(noUser());
        }
        if (!password.equals(passwords.get(email))) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        return signIn(users.get(email));
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        return users.containsKey(email) ? Tasks.forResult(null) : Tasks.forException(noUser());
    }

    /** The user of a Google or Facebook credential is found by its token, or created. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String key = credential.provider + ":" + credential.token;
        // Users are keyed by token rather than by provider account, so a new token for the same
        // Google or Facebook account makes a new user with no e-mail, unlike Firebase.
        if (!users.containsKey(key)) users.put(key, new FirebaseUser(newUid(), null));
        return signIn(users.get(key));
    }

    public void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult() {});
    }

    private static FirebaseAuthException noUser() {
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
