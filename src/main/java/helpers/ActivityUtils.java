package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.sylalix.keypsd.learnpoemsfinal.R;

import dialogs.DialogActionListener;

/**
 * Dialogs of the other version's screens.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Asks the user to confirm; yes hands the two flags to the listener, no only closes the dialog.
     */
    public static void showConfirmDialog(Activity activity, Dialog dialog, String title, String message,
                                         final DialogActionListener listener, final boolean showDialog,
                                         final boolean close) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onConfirm(showDialog, close);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
