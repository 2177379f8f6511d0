/*
 * Dismisses the dialog whichever button was pressed, since which is ignored.
 */
package dialogs;

import android.content.DialogInterface;

/**
 * Cancel of a dialog: closes it.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
