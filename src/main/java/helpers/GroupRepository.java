package helpers;

import android.content.Context;
import android.app.Dialog;
import android.view.View;

/**
 * The groups' data in Firestore (Groups/{id} and what hangs under it).
 */
public class GroupRepository {

    public GroupRepository(Context context, Dialog dialog, View parentLayout) {
    }
}
