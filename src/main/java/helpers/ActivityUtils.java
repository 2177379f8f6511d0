/*
 * Static dialog and toast helpers shared by screens. Each builds a platform AlertDialog on the
 * given activity and shows it at once. The listeners passed in run from the dialog buttons, so
 * they are called after the method has returned.
 */
package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.CreateOrUpdateGroupActivity.OnActionListener;

import dialogs.DialogActionListener;
import timber.log.Timber;

/**
 * Dialogs of the other version's screens.
 */
public final class ActivityUtils {

    /**
     * Private so the class is only used through its static methods.
     */
    private ActivityUtils() {
    }

    /**
     * Asks the user to confirm; yes hands the two flags to the listener, no only closes the dialog.
     */
    public static void showConfirmDialog(Activity activity, Dialog dialog, String title, String message,
                                         final DialogActionListener listener, final boolean showDialog,
                                         final boolean close) {
        // The two flags are captured as passed and reach the listener only on yes; closing the
        // dialog any other way calls nothing.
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

    /**
     * An error dialog whose OK button runs the action; an empty title shows none.
     */
    public static void showError(Activity activity, Dialog dialog, String title, String message,
                                 OnActionListener onOkay, boolean cancelable, boolean withCancelButton) {
        // Pressing OK runs onOkay and closes the dialog. cancelable decides whether back or an
        // outside tap may close it without running the action.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(R.string.okay, (d, which) -> onOkay.onAction());
        // title must not be null, since isEmpty is called on it.
        if (!title.isEmpty()) builder.setTitle(title);
        // The extra button only closes the dialog.
        if (withCancelButton) builder.setNegativeButton(R.string.dismiss, null);
        builder.show();
    }

    /**
     * Logs the exception, then shows the message with a button that runs the retry action.
     */
    public static void showErrorDialog(Activity activity, Dialog dialog, String message, OnActionListener retry,
                                       boolean cancelable, Exception e, String logMessage) {
        // Logged before the dialog is built, so the error is recorded even if the user never
        // presses the button.
        Timber.tag("Groups").e(e, logMessage);
        // There is only one button, and pressing it always runs retry.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(R.string.okay, (d, which) -> retry.onAction()).show();
    }

    /**
     * Shows the same generic try-again toast whatever the error was.
     */
    public static void notifyError(Activity activity, View parentLayout) {
        Toast.makeText(activity, R.string.error_try_again, Toast.LENGTH_SHORT).show();
    }
}
