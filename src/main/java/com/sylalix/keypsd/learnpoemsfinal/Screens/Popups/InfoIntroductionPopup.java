/*
 * Shows a one-time info introduction dialog. Closing it with either the close icon or the okay
 * button stores a "don't show again" flag in the private "SP_name" shared preferences file and
 * dismisses the dialog. The constructor opens the preferences, sets the layout and wires both
 * buttons. showInfoIntroductionPopup then displays the dialog.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

public class InfoIntroductionPopup {

    private Activity mActivity;
    private Dialog dialog;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;


    private ImageView close_button_info_introduction;
    private Button ok_button;

    public InfoIntroductionPopup(Activity mActivity, Dialog dialog) {
        this.mActivity = mActivity;
        this.dialog = dialog;

        // This is the same preferences file that ExerciseIntroductionPopup writes to. The two
        // popups use different keys, so their flags do not overwrite each other.
        mPrefs = mActivity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();

        defineElements();
        setButtonClickListeners();
    }

    private void defineElements() {
        dialog.setContentView(R.layout.popup_info_introduction);
        ok_button = dialog.findViewById(R.id.ok_button_info_introductionPopup);
        close_button_info_introduction = dialog.findViewById(R.id.close_button_info_introduction);
    }


    private void setButtonClickListeners() {
        close_button_info_introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInstructionPopupClosed();
            }
        });

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInstructionPopupClosed();
            }
        });
    }

    /**
     * Unlike the exercise introduction, there is no checkbox here: any close always sets the flag
     * to 1. commit() saves it synchronously before the dialog is dismissed.
     */
    private void onInstructionPopupClosed() {
        prefsEditor.putInt("dont_show_again_info_introduction", 1);
        prefsEditor.commit();
        dialog.dismiss();
    }

    public void showInfoIntroductionPopup() {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            UIHelper.resizeDialogForHorizontalView(dialog);
        }
    }
}
