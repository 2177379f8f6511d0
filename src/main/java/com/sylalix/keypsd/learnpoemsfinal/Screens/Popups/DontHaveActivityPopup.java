/*
 * Shows a dialog telling the user there is no activity yet. Its single okay button just dismisses
 * the dialog. The constructor sets the content view and the listener, and
 * showDontHaveActivityPopup displays the dialog with a transparent background, resizing it in
 * landscape.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

public class DontHaveActivityPopup {

    private Activity mActivity;
    private Dialog dialog;

    public DontHaveActivityPopup(Activity mActivity, Dialog dialog) {
        this.mActivity = mActivity;
        this.dialog = dialog;
        defineElements();
    }


    /**
     * Setting the content view first is required, because findViewById on the Dialog only finds
     * views from the layout that is already set.
     */
    private void defineElements() {
        dialog.setContentView(R.layout.popup_not_have_activity_yet);

        Button okay_button = dialog.findViewById(R.id.okay_button_not_have_activity_popup);
        okay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    public void showDontHaveActivityPopup() {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            UIHelper.resizeDialogForHorizontalView(dialog);
        }
    }
}
