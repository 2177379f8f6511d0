/*
 * Shows the success dialog after an exercise is finished and records the reward in one pass. The
 * constructor builds the whole popup at once: it inflates the layout, decides whether the whole
 * content or just one verse was completed, picks the animation and texts for that case, and
 * computes a score of five points per word of the reference text. It then writes the new
 * memorized-verse count and score through UserInformationHelper. Both writes happen when the
 * object is constructed, even if showPositivePopup is never called. Closing the dialog bumps a
 * separate counter in SharedPreferences that decides when to show the customize-advantages popup
 * to non-pro users.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMetsForExs;

public class PositivePopup {
    private Activity mActivity;
    private Dialog dialog;

    private ImageView closePopupImg;
    private Button acceptButton;
    private TextView titleTv;
    private TextView messageTv;
    private LottieAnimationView lottieView_checkpoint;
    private TickerView tickerView;

    private UserInformationHelper userInformationHelper;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;

    public PositivePopup(Activity mActivity, Dialog dialog, int exNo, String finishedVerses, boolean isExPoem, String[] reqFilledRadioBtn, String exRefText) {
        this.mActivity = mActivity;
        this.dialog = dialog;
        userInformationHelper = new UserInformationHelper(mActivity);

        // Must run before the score step below, because that step writes into the views this call
        // looks up.
        defineElements();

        // Marks whether the finished exercise closes the whole content, which picks the cup or
        // medal variant below.
        boolean isItVeryEnd = isContentsAllVersesFinished(exNo, finishedVerses); // true if all verses of the content are finished
        int point = calculateAdditionalScore(isItVeryEnd, isExPoem, reqFilledRadioBtn, exRefText); //calculate point, set text contents, anim files

        setButtonClickListeners();
        setTickerView(point);

        // The progress counters are saved here in the constructor, so every constructed popup
        // counts once even if it is never shown.
        increaseMemorizedVerseCountBy1();
        updateUsersScore(point);
    }

    private void defineElements() {
        dialog.setContentView(R.layout.popup_positive);
        closePopupImg = dialog.findViewById(R.id.close_popup_icon);
        acceptButton = dialog.findViewById(R.id.popup_accept_button);
        titleTv = dialog.findViewById(R.id.title_checkpoint_tv);
        messageTv = dialog.findViewById(R.id.message_popup_tv);
        lottieView_checkpoint = dialog.findViewById(R.id.lottieView_checkpoint);
        tickerView = dialog.findViewById(R.id.tickerView_popup);

        // The editor is kept in a field and reused for each commit made while this popup lives.
        mPrefs = mActivity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();

    }

    /**
     * Exercise number 2 always counts as the end. Otherwise both a comma and the text of exNo-1
     * must appear in finishedVerses. For example, exNo=5 with "1,2,4" gives true, and "4" alone
     * gives false because it has no comma.
     */
    private boolean isContentsAllVersesFinished(int exNo, String finishedVerses){
        boolean isItVeryEnd = false;
        if (exNo==2){
            isItVeryEnd = true;
        } else {
            if (finishedVerses.contains(String.valueOf(exNo-1)) && finishedVerses.contains(",")) {
                isItVeryEnd=true;
            } else {
                isItVeryEnd = false;
            }
        }
        return  isItVeryEnd;
    }

    private int calculateAdditionalScore(boolean isItVeryEnd, boolean isExPoem, String[] reqFilledRadioBtn, String exRefText) {
        // The cup and "complete content" texts are used only for the last verse of a non-poem
        // exercise. Every other case gets the medal.
        if (isItVeryEnd && !isExPoem) {
            lottieView_checkpoint.setAnimation(R.raw.cup_anim);
            titleTv.setText(mActivity.getString(R.string.this_is_it));
            messageTv.setText(mActivity.getString(R.string.succesfully_complete_content));
        } else {
            lottieView_checkpoint.setAnimation(R.raw.medal_animation);
            titleTv.setText(mActivity.getString(R.string.going_great));
            // A first radio value of "0" selects the all-verses-together message. Any other value
            // is appended after the single-verse message, so "3" reads as that message followed by
            // " 3".
            if (reqFilledRadioBtn[0].equals("0")) {
                messageTv.setText(mActivity.getString(R.string.all_verses_together_success));
            } else {
                messageTv.setText(mActivity.getString(R.string.successful_complete_verse) + " " + reqFilledRadioBtn[0]);
            }
        }

        int wordNo = findWordCount(exRefText);
        // Five points per word, so a reference text counted as 12 words gives 60 points.
        int point = 5*wordNo;
        return point;
    }

    private void setTickerView(final int point) {
        //set animation for score
        tickerView.setCharacterLists(TickerUtils.provideNumberList());
        // The number list lets the ticker roll digit by digit over 1.5 s. The text is set 300 ms
        // later, so the dialog is visible before the count animates.
        tickerView.setAnimationDuration(1500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tickerView.setText(String.valueOf(point));
            }
        }, 300);
    }

    private void setButtonClickListeners() {
        closePopupImg.setOnClickListener(view -> onCloseFinishVersePopup());
        acceptButton.setOnClickListener(view -> onCloseFinishVersePopup());
    }

    private void onCloseFinishVersePopup() {
        dialog.dismiss();
        // Pro users skip the counter and the advantages popup entirely.
        if (!userInformationHelper.isPro()) {
            int finishedExs = mPrefs.getInt("finishedVerseCount", 0);
            finishedExs++;
            prefsEditor.putInt("finishedVerseCount",finishedExs);
            // commit writes synchronously, so the updated count is stored before the parity check
            // decides on the follow-up popup.
            prefsEditor.commit();
            if (finishedExs%2==1){ //show advantages after every odd count: 1 3 5 7 etc
                // The follow-up reuses the same Dialog object that was just dismissed, so its
                // content view replaces this popup's layout.
                new ExerciseCustomizeAdvantagesPopup(mActivity, dialog).showCustomizeAdvantagesPopup();
            }
        }
    }

    private int findRowCount(String exercise) {
        return exercise.split("\n").length;
    }

    /**
     * Splits the text into lines and each line into space-separated tokens, then leaves the
     * counting of that jagged array to CommonMetsForExs.
     */
    private int findWordCount(String exercise) {
        int lineNo = findRowCount(exercise);
        String[] lines = exercise.split("\n");
        String[][] words = new String[lines.length][];
        for (int i = 0; i < lineNo; i++) {
                words[i] = lines[i].split(" ");
        }
        int wordNo = CommonMetsForExs.findWordCount(lineNo, words);
        return wordNo;

    }

    private void increaseMemorizedVerseCountBy1() {
        int memorizedVerseCount = userInformationHelper.getMemorizedVerseCount();
        memorizedVerseCount++;
        userInformationHelper.updateMemorizedVerseCountInSharedPref(memorizedVerseCount);
    }

    private void updateUsersScore(int point) {
        long oldScore = userInformationHelper.getUserScore();
        // The score is held as a long, and the int points are widened before they are added.
        long newScore = oldScore + point;
        userInformationHelper.updateUserScoreInSharedPref(newScore);
    }

    public void showPositivePopup() {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The landscape resize runs after show.
        if ((mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            UIHelper.resizeDialogForHorizontalView(dialog);
        }
    }
}
