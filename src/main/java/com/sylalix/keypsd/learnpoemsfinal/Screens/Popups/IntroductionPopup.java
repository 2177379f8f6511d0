/*
 * Builds an exercise introduction dialog inside a supplied Dialog. The constructor fills the
 * dialog with its layout, sets a text chosen by practice type and wires the close and OK controls,
 * after which showIntroductionPopup displays it. Both controls run one close handler. It may start
 * the exercise countdown, may store a do-not-show-again flag in private shared preferences, and
 * then dismisses the dialog.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.ExerciseSetup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.ExercisesActivity;

public class IntroductionPopup {
    private TextView exercise_varying_text_tv;
    private Activity mActivity;
    private Dialog dialog;
    private Button ok_button;
    private CheckBox not_show_again_cb;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;
    private ImageView close_button_exercise_introduction;
    private ExerciseSetup exerciseSetup;

    /**
     * defineElements must run first, because the next two calls read the view fields it looks up;
     * in any other order they would hit null fields.
     */
    public IntroductionPopup(Activity mActivity, Dialog dialog, int practiceType, ExerciseSetup exerciseSetup){
        this.mActivity=mActivity;
        this.dialog=dialog;
        // Preferences come from the private file "SP_name"; one editor is kept and reused for the
        // flag write.
        this.mPrefs = mActivity.getSharedPreferences("SP_name",Context.MODE_PRIVATE);
        this.prefsEditor = mPrefs.edit();
        this.exerciseSetup=exerciseSetup;
        defineElements();
        setPracticeIntroString(practiceType);
        setButtonClickListeners();
    }

    private void defineElements() {
        dialog.setContentView(R.layout.popup_exercise_introduction);
        not_show_again_cb = dialog.findViewById(R.id.not_show_again_exercise_introduction);
        ok_button = dialog.findViewById(R.id.ok_button_exercise_introductionPopup);
        exercise_varying_text_tv=dialog.findViewById(R.id.exercise_varying_text_tv);
        close_button_exercise_introduction=dialog.findViewById(R.id.close_button_exercise_introduction);
    }


    /*Sets practice intro string depending on
     *practice type (choose, enter first letter, write)*/
    private void setPracticeIntroString(int practiceType) {
        String practiceIntro="";
        // Practice types 1, 2 and 3 select a text; any other value leaves the view showing an
        // empty string.
        switch (practiceType){
            case 1:
                practiceIntro=mActivity.getString(R.string.word_to_choose);
                break;
            case 2:
                practiceIntro=mActivity.getString(R.string.word_to_enter_first_letter);
                break;
            case 3:
                practiceIntro=mActivity.getString(R.string.word_to_write);
                break;
        }
        exercise_varying_text_tv.setText(practiceIntro);
    }


    private void setButtonClickListeners() {
        //Close the popup
        close_button_exercise_introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInstructionPopupClosed();
            }
        });

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInstructionPopupClosed();
            }
        });
    }

    /**
     * exerciseSetup is used only when the host activity is an ExercisesActivity.
     */
    private void onInstructionPopupClosed() {
        //Start countdown only for ExercisesActivity
        if(mActivity instanceof ExercisesActivity)
            exerciseSetup.startCountDown();
        // Only a checked box writes anything, so an unchecked box never clears a flag stored
        // earlier.
        if(not_show_again_cb.isChecked()) {
            // commit() writes synchronously, so the flag is saved before the dialog is dismissed.
            prefsEditor.putInt("dont_show_again_exercise_introduction", 1);
            prefsEditor.commit();
        }
        dialog.dismiss();
    }


    public void showIntroductionPopup() {
        // Replaces the window's default background with a transparent one, so only the layout's
        // own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
