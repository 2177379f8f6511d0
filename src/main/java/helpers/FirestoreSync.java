/*
 * Holds the Firestore instance and the user signed in at construction time, for screens to use.
 */
package helpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Firestore access of the other version's screens: the database and the user signed in when the
 * screen was built.
 */
public class FirestoreSync {

    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Read once at construction: null if nobody is signed in, and not updated by a later sign-in
     * or sign-out.
     */
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

    public FirestoreSync(Activity activity, Dialog dialog, View parentLayout) {
    }
}
