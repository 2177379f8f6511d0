/*
 * Shows a premium-advantages dialog with a looping-style animation, five advantage texts, a button
 * that leads to the subscription screen and a "maybe later" button. It has two modes, chosen by
 * the constructor. The exercise mode keeps the practice state so that "maybe later" continues to
 * NextExercisePopup on the same Dialog. The promotion mode only has an Activity and Dialog, so
 * "maybe later" dismisses the dialog and an extra message is made visible.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.InterstitialAd;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;

public class ExerciseCustomizeAdvantagesPopup {

    private Activity mActivity;
    private Context context;
    private Dialog dialog;
    private int practice_id;
    private int practice_mode;
    private int difficultyLevel;
    private String verse_id;
    private InterstitialAd interstitialAd;
    private UserLearningActivity current_userLearningActivity;
    /**
     * Only the two-argument constructor sets this to true. In that mode, context, the practice
     * values, verse_id, interstitialAd and current_userLearningActivity stay at their defaults of
     * null or 0, and they are never read because isPromotion guards their only use.
     */
    private boolean isPromotion = false;


    public ExerciseCustomizeAdvantagesPopup(Activity mActivity, Context context, Dialog dialog, int practice_id, int practice_mode, int difficultyLevel, String verse_id, InterstitialAd interstitialAd, UserLearningActivity current_userLearningActivity) {
        this.mActivity = mActivity;
        this.context = context;
        this.dialog = dialog;
        this.practice_id = practice_id;
        this.practice_mode = practice_mode;
        this.difficultyLevel = difficultyLevel;
        this.verse_id = verse_id;
        this.interstitialAd = interstitialAd;
        this.current_userLearningActivity = current_userLearningActivity;

        defineElements();
    }

    /**
     * Promotion mode: isPromotion must be set before defineElements runs, because defineElements
     * reads it to choose the message visibility.
     */
    public ExerciseCustomizeAdvantagesPopup(Activity mActivity, Dialog dialog) {
        this.mActivity = mActivity;
        this.dialog = dialog;
        isPromotion = true;

        defineElements();
    }


    private void defineElements() {
        dialog.setContentView(R.layout.popup_customize_advantages);


        LottieAnimationView lottieView = dialog.findViewById(R.id.lottiView_customizeAdvantagesPopup);
        lottieView.setAnimation(R.raw.premium);
        lottieView.playAnimation();

        // The two arrays are parallel: text_id_array[i] is shown in the layout
        // advantage_layout_id[i]. They must keep the same length, because the loop runs over
        // advantage_layout_id and indexes text_id_array with the same i.
        int[] text_id_array = new int[]{R.string.remove_all_ads2, R.string.add_your_own_content, R.string.practice_limitless, R.string.change_option_count, R.string.support_app};

        int[] advantage_layout_id = new int[]{R.id.pro_advantage1, R.id.pro_advantage2, R.id.pro_advantage3, R.id.pro_advantage4, R.id.pro_advantage5};

        for (int i = 0; i < advantage_layout_id.length; i++) {
            LinearLayout pro_advantage_layout = dialog.findViewById(advantage_layout_id[i]);
            // Each advantage row includes a TextView with the same id, so the lookup is scoped to
            // that row's LinearLayout rather than to the whole dialog.
            TextView advantage_tv = pro_advantage_layout.findViewById(R.id.pro_advantage_tv);
            advantage_tv.setText(mActivity.getString(text_id_array[i]));
        }


        Button become_premium_button = dialog.findViewById(R.id.popup_become_premium_button);
        become_premium_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Dialog is passed to the helper, which leaves whatever it does with the
                // dialog up to ChangeActivityHelper.
                ChangeActivityHelper changeActivityHelper = new ChangeActivityHelper(mActivity);
                changeActivityHelper.passToSubscriptionActivity(dialog);
            }
        });

        Button maybe_later_button = dialog.findViewById(R.id.maybe_later_button);
        maybe_later_button.setOnClickListener(v -> {
            if (isPromotion) {
                dialog.dismiss();
            } else {
                // Exercise mode replaces this content with the next-exercise popup on the same
                // Dialog, forwarding the stored practice state unchanged.
                NextExercisePopup nextExercisePopup = new NextExercisePopup(mActivity, context, dialog, practice_id, practice_mode, difficultyLevel, verse_id, interstitialAd, current_userLearningActivity);
                nextExercisePopup.showNextExercisePopup();
            }
        });


        TextView premium_layout_message = dialog.findViewById(R.id.premium_layout_message);
        // The message is only ever made visible here, never hidden, so in exercise mode it keeps
        // whatever visibility the layout declares.
        if (isPromotion) {
            premium_layout_message.setVisibility(View.VISIBLE);
        }


    }

    public void showCustomizeAdvantagesPopup() {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            UIHelper.resizeDialogForHorizontalView(dialog);
        }
    }
}
