/*
 * Builds a dialog that lets the user pick which verses of the current practice to exercise, then
 * hands the choice on to the next-exercise popup. The constructor fills the caller's Dialog with
 * the popup layout. It adds one numbered checkbox row per verse and pre-checks the rows named in
 * the comma-separated verse_id string. It then wires the four buttons. Pressing okay turns the
 * checked boxes back into a comma-separated string of 1-based verse numbers. It then builds a
 * NextExercisePopup on the same Dialog, passing the other practice values through unchanged.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;

public class ChangeVersesPopup {

    /**
     * The practice, mode, difficulty, ad and activity fields are only stored here so they can be
     * forwarded unchanged to NextExercisePopup when okay is pressed.
     */
    private Activity mActivity;
    private Context context;
    private Dialog dialog;
    private int practice_id;
    private int practice_mode;
    private int difficultyLevel;
    private String verse_id;
    private InterstitialAd interstitialAd;
    private UserLearningActivity userLearningActivity;

    private LinearLayout verse_options_layout;
    private Button cancel_popup_change_verses_button;
    private Button okay_popup_change_verses_button;
    private Button select_all_verses_button;
    private Button deselect_all_verses_button;
    /**
     * Index i holds the checkbox for verse i + 1, so the array length always equals verse_count.
     */
    private CheckBox[] verse_check_boxes;
    private int verse_count;
    private TextView exercise_verse_no_tv;


    /**
     * The steps run in a fixed order: defineElements must set the content view and find the views
     * first, because setVerseOptionsLayout adds rows to verse_options_layout and the listeners
     * attach to the buttons it finds.
     */
    public ChangeVersesPopup(Activity mActivity, Context context, Dialog dialog, int practice_id, int practice_mode, int difficultyLevel, String verse_id, InterstitialAd interstitialAd, UserLearningActivity userLearningActivity, int verse_count) {
        this.mActivity = mActivity;
        this.context = context;
        this.dialog = dialog;
        this.practice_id = practice_id;
        this.practice_mode = practice_mode;
        this.difficultyLevel = difficultyLevel;
        this.verse_id = verse_id;
        this.interstitialAd = interstitialAd;
        this.userLearningActivity = userLearningActivity;
        this.verse_count = verse_count;

        defineElements();
        setVerseOptionsLayout();
        setButtonClickListeners();
    }

    private void defineElements() {
        dialog.setContentView(R.layout.popup_change_verses);
        verse_options_layout = dialog.findViewById(R.id.verse_options_layout);
        cancel_popup_change_verses_button = dialog.findViewById(R.id.cancel_popup_change_verses_button);
        okay_popup_change_verses_button = dialog.findViewById(R.id.okay_popup_change_verses_button);
        select_all_verses_button = dialog.findViewById(R.id.select_all_verses_button);
        deselect_all_verses_button = dialog.findViewById(R.id.deselect_all_verses_button);
    }

    private void setVerseOptionsLayout() {

        // A verse_count of zero gives an empty array, so no rows are built and every button loop
        // does nothing.
        verse_check_boxes = new CheckBox[verse_count];

        for (int i = 0; i < verse_count; i++) {
            LinearLayout verse_options_sub_layout = new LinearLayout(mActivity);
            verse_options_sub_layout.setOrientation(LinearLayout.HORIZONTAL);
            verse_options_sub_layout.setGravity(Gravity.CENTER);

            TextView exercise_verse_no_tv = new TextView(mActivity);
            exercise_verse_no_tv.setText(String.valueOf(i + 1));
            exercise_verse_no_tv.setTextSize(18);
            exercise_verse_no_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            verse_options_sub_layout.addView(exercise_verse_no_tv);

            CheckBox verse_check_box = new CheckBox(mActivity);
            verse_check_boxes[i] = verse_check_box;
            verse_options_sub_layout.addView(verse_check_box);

            verse_options_layout.addView(verse_options_sub_layout);

            // The separator declared in the layout is used only as a template: each new line_view
            // copies its layout params, so every row is followed by a separator of the same size.
            View verses_options_line = dialog.findViewById(R.id.verses_options_line);
            View line_view = new View(mActivity);
            line_view.setLayoutParams(verses_options_line.getLayoutParams());
            verse_options_layout.addView(line_view);
        }


        // verse_id is a comma-separated list of 1-based verse numbers, and "0" means all verses.
        // For example, "2,4" with verse_count 5 checks the boxes at indexes 1 and 3. "0" checks
        // every box.
        String[] verses_array = verse_id.split(",");

        for (String s : verses_array) {

            if (s.equals("0")) {
                for (int i = 0; i < verse_check_boxes.length; i++) {
                    verse_check_boxes[i].setChecked(true);
                }
            } else {
                // Each token must be an integer between 1 and verse_count. A non-numeric token, or
                // an empty one such as from an empty verse_id, makes Integer.parseInt throw
                // NumberFormatException. A number outside that range throws
                // ArrayIndexOutOfBoundsException.
                verse_check_boxes[Integer.parseInt(s) - 1].setChecked(true);
            }

        }


    }

    private void setButtonClickListeners() {
        cancel_popup_change_verses_button.setOnClickListener(v -> {
            dialog.dismiss();
        });

        okay_popup_change_verses_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selected_verse_id = "";

                // Builds the selection in ascending verse order, adding a comma only before the
                // second and later numbers. For example, boxes 1 and 3 checked gives "1,3".
                // Because of this, the result never contains "0", even when every box is checked.
                for (int i = 0; i < verse_check_boxes.length; i++) {
                    if (verse_check_boxes[i].isChecked()) {
                        selected_verse_id += (selected_verse_id.equals("") ? "" : ",") + (i + 1);
                    }
                }


                // If nothing is checked, the incoming verse_id is kept, so the next exercise never
                // receives an empty verse list.
                if (selected_verse_id.trim().equals("")) {
                    selected_verse_id = verse_id;
                }

                // The new popup takes over the same Dialog instance, so this popup is replaced in
                // place rather than dismissed.
                NextExercisePopup nextExercisePopup = new NextExercisePopup(mActivity, context, dialog, practice_id, practice_mode, difficultyLevel, selected_verse_id, interstitialAd, userLearningActivity);
                nextExercisePopup.showNextExercisePopup();
            }
        });

        select_all_verses_button.setOnClickListener(v -> {
            for (int i = 0; i < verse_check_boxes.length; i++) {
                verse_check_boxes[i].setChecked(true);
            }
        });

        deselect_all_verses_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < verse_check_boxes.length; i++) {
                    verse_check_boxes[i].setChecked(false);
                }
            }
        });

    }

    /**
     * Sets a transparent window background before showing. In landscape, the resizing is delegated
     * to UIHelper after show().
     */
    public void showChangeVersesPopup() {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            UIHelper.resizeDialogForHorizontalView(dialog);
        }
    }
}
