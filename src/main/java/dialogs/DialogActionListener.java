/*
 * A single-method callback, so it can be given as a lambda that takes the two flags.
 */
package dialogs;

/**
 * Answer of a confirmation dialog (ActivityUtils.showConfirmDialog): called when the user confirms,
 * with the two flags the dialog was shown with.
 */
public interface DialogActionListener {

    void onConfirm(boolean showDialog, boolean close);
}
