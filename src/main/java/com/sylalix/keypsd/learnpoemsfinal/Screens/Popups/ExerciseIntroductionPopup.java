/*
 * Shows the instruction dialog for a practice exercise, with text chosen by the exercise number.
 * The dialog can be closed with either the close icon or the okay button, and both follow the same
 * path. On close, if the host Activity is an ExercisesActivity, the exercise countdown is started
 * through the given ExerciseSetup. If the checkbox is ticked, a "don't show again" flag is saved
 * to shared preferences. The dialog is then dismissed.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.ExerciseSetup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.ExercisesActivity;

public class ExerciseIntroductionPopup {

    private Activity mActivity;
    private Dialog dialog;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;
    private ExerciseSetup exerciseSetup;


    private TextView exercise_varying_text_tv;
    private ImageView close_button_exercise_introduction;
    private CheckBox not_show_again_cb;
    private Button ok_button;


    /**
     * practice_exercise only selects the intro text and is not stored. exerciseSetup is used only
     * when mActivity is an ExercisesActivity, so other hosts may pass one that is never called.
     */
    public ExerciseIntroductionPopup(Activity mActivity, Dialog dialog, int practice_exercise, ExerciseSetup exerciseSetup) {
        this.mActivity = mActivity;
        this.dialog = dialog;

        // Uses the same private "SP_name" file as InfoIntroductionPopup.
        mPrefs = mActivity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
        this.exerciseSetup = exerciseSetup;

        defineElements();
        setPracticeIntroString(practice_exercise);
        setButtonClickListeners();
    }

    private void defineElements() {
        dialog.setContentView(R.layout.popup_exercise_introduction);
        not_show_again_cb = dialog.findViewById(R.id.not_show_again_exercise_introduction);
        ok_button = dialog.findViewById(R.id.ok_button_exercise_introductionPopup);
        exercise_varying_text_tv = dialog.findViewById(R.id.exercise_varying_text_tv);
        close_button_exercise_introduction = dialog.findViewById(R.id.close_button_exercise_introduction);
    }

    /**
     * Only exercises 1, 2 and 3 have text. Any other number leaves introduction_text empty, so the
     * TextView is cleared instead of showing a message.
     */
    private void setPracticeIntroString(int practice_exercise) {
        String introduction_text = "";
        switch (practice_exercise) {
            case 1:
                introduction_text = mActivity.getString(R.string.word_to_choose);
                break;
            case 2:
                introduction_text = mActivity.getString(R.string.word_to_enter_first_letter);
                break;
            case 3:
                introduction_text = mActivity.getString(R.string.word_to_write);
                break;

        }
        exercise_varying_text_tv.setText(introduction_text);
    }

    private void setButtonClickListeners() {
        close_button_exercise_introduction.setOnClickListener(new View.OnClickListener() {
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
     * The countdown starts before the dialog is dismissed, and only for ExercisesActivity hosts.
     * Other hosts just save the flag and close.
     */
    private void onInstructionPopupClosed() {
        if (mActivity instanceof ExercisesActivity) {
            exerciseSetup.startCountDown();
        }
        // The flag is written only when the box is ticked, and 1 is the only value stored. Leaving
        // the box unticked never resets a flag saved earlier.
        if (not_show_again_cb.isChecked()) {
            prefsEditor.putInt("dont_show_again_exercise_introduction", 1);
            // commit() writes synchronously on the calling UI thread before the dismiss.
            prefsEditor.commit();
        }
        dialog.dismiss();
    }

    /**
     * The dialog is displayed with a transparent window background. In landscape, it is resized
     * through UIHelper after show().
     */
    public void showIntroductionPopup() {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            UIHelper.resizeDialogForHorizontalView(dialog);
        }
    }
}
