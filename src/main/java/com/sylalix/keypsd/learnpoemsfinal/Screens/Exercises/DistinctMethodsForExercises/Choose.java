/*
 * Runs a multiple-choice exercise where each blank in a verse is filled by tapping one of up to
 * six option cards. The constructor binds the option cards and builds one hidden answer card per
 * blank, holding its word and a position tag. It then fills the visible slots either with freshly
 * shuffled answers or with texts and tags restored from a saved game, and wires the click and hint
 * handlers. A tap goes through check, which compares text only: a right answer deals the next
 * undealt blank into the tapped slot and advances first_empty_mtcv, while a wrong answer flashes
 * the card red and records the mistake. The dealing state (random, flag, tur and
 * count_for_last_tour) lives in fields and carries across taps, and every tap is checked against
 * blank first_empty_mtcv, so blanks are answered in order.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.DistinctMethodsForExercises;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.DeviceHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LogHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Colors;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Exercise;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class Choose extends Exercise implements Serializable {

    private CardView option_A, option_B, option_C, option_D, option_E, option_F;
    /**
     * Option cards active in this game, chosen by defineOptionArrays; options_tvs holds their text
     * views at the same indices.
     */
    public CardView[] options;
    /**
     * Option cards not needed for the current blank count, which defineOptionArrays hides.
     */
    private CardView[] redundant_options;
    private TextView optionA_tv, optionB_tv, optionC_tv, optionD_tv, optionE_tv, optionF_tv;
    private TextView[] options_tvs;
    /**
     * One card per blank in reading order, holding that blank's word and a tag made of the word
     * plus its row and column; they are the expected answers and the source of dealt option texts,
     * and this class does not add them to any layout.
     */
    private CardView[] option_cardViews;
    private LinearLayout answers_layout_1;
    private LinearLayout answers_layout_2;
    private LinearLayout answers_layout_3;
    public int[] savedRandom;

    private SharedPreferences mPrefs;
    /**
     * Number of option slots per round, from getOptionCount; separate from the inherited
     * optionCount field read in defineOptionArrays.
     */
    private int option_count;
    /**
     * Number of blanks left for a final round shorter than option_count; 0 while full rounds are
     * dealt through random.
     */
    public int flag = 0;
    /**
     * Round number of the current blank, computed as first_empty_mtcv / option_count + 1.
     */
    public int tur;

    private Context context;
    private transient Activity activity;
    private int difficultyLevel;

    /**
     * Slot-to-blank offsets for the next round: slot s is refilled with blank option_count*tur +
     * random[s].
     */
    public int[] random;
    int count2 = 0;
    int count3 = 0;
    /**
     * How many blanks of the short final round have already been dealt, in order.
     */
    public int count_for_last_tour = 0;

    /**
     * Per-slot option texts and tags used instead of fresh dealing when continuing a saved game.
     */
    ArrayList<String> optionTexts;
    ArrayList<String> optionTags;

    //-----------------------------------END OF THE VARIABLES-------------------------------------//
    public Choose() {}

    /**
     * Order matters here: mPrefs must be set before getOptionCount reads it, and the views must be
     * bound and the answer cards built before makeOptionsFunctional reads them.
     */
    public Choose(Activity activity, Context context, View view, Bundle bundle, int new_or_cont, int first_empty_mtcv, int[] choosed_wordIndexes, String[][] verse_metinleri, int[] savedRandom, ArrayList<String> optionTexts, ArrayList<String> optionTags) {
        super(activity, context, view, bundle, new_or_cont, first_empty_mtcv, choosed_wordIndexes, verse_metinleri);
        this.activity = activity;
        this.context = context;
        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        option_count = getOptionCount(bundle, mPrefs.getInt("askedWordCountForEachRow", 3));
        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        this.savedRandom = savedRandom;

        this.optionTexts = optionTexts;
        this.optionTags = optionTags;

        // Without a saved array, random stays null until changeClickedOption builds it at a round
        // start.
        if (savedRandom != null)
            random = savedRandom;

        defineOptions(view);
        createOptionCardViews();
        makeOptionsFunctional();
        setHintButton();
    }

    /**
     * Any nonzero difficulty fixes four options; at difficulty 0 both ternary branches read
     * optionCount from preferences with default 4, so the row setting passed in does not change
     * the result. Also stores difficultyLevel as a side effect.
     */
    private int getOptionCount(Bundle bundle, int askedWordCountForEachRow) {
        difficultyLevel = ((ExerciseBundle) bundle.getSerializable("exerciseBundle")).getDifficulty_level();

        if (difficultyLevel != 0) {
            option_count = 4;
        } else {
            option_count = askedWordCountForEachRow == 99 || askedWordCountForEachRow == 100 ? mPrefs.getInt("optionCount", 4) : mPrefs.getInt("optionCount", 4);
        }
        return option_count;
    }

    private void defineOptions(View view) {
        option_A = view.findViewById(R.id.option_A);
        option_B = view.findViewById(R.id.option_B);
        option_C = view.findViewById(R.id.option_C);
        option_D = view.findViewById(R.id.option_D);
        option_E = view.findViewById(R.id.option_E);
        option_F = view.findViewById(R.id.option_F);

        optionA_tv = view.findViewById(R.id.optionA_tv);
        optionB_tv = view.findViewById(R.id.optionB_tv);
        optionC_tv = view.findViewById(R.id.optionC_tv);
        optionD_tv = view.findViewById(R.id.optionD_tv);
        optionE_tv = view.findViewById(R.id.optionE_tv);
        optionF_tv = view.findViewById(R.id.optionF_tv);

        answers_layout_1 = view.findViewById(R.id.answers_layout_1);
        answers_layout_2 = view.findViewById(R.id.answers_layout_2);
        answers_layout_3 = view.findViewById(R.id.answers_layout_3);
    }

    /**
     * The first loop fills every slot with an empty card. The second replaces them, in
     * row-then-column order, with cards for words marked with @ in newStr, taking the shown word
     * from str. The tag joins the word with its row and column: "rose" at row 1, column 3 gives
     * "rose13", so repeated words stay distinguishable. The number of marked words must not exceed
     * editTextCount, or j runs past the array.
     */
    private void createOptionCardViews() {
        option_cardViews = new CardView[editTextCount];
        for (int i = 0; i < editTextCount; i++)
            option_cardViews[i] = new CardView(context);

        int j = 0;
        for (int i = 0; i < row_count; i++) {
            for (int a = 0; a < newStr[i].length; a++) {
                if (newStr[i][a].contains("@")) {
                    option_cardViews[j] = new CardView(context);
                    TextView textView = new TextView(context);
                    textView.setText(str[i][a]);
                    textView.setTag(str[i][a] + i + a);
                    option_cardViews[j].addView(textView);
                    j++;
                }
            }
        }
    }

    // optionCount (below the option arrays) is the inherited field, not the limit parameter
    public void defineOptionArrays(int blankCount, int optionLimit) {
        // The active slot count is blankCount when that is below optionLimit, and optionLimit
        // otherwise: 3 blanks with limit 4 give A–C, while 10 blanks with limit 4 give A–D. A
        // branch must match for options, redundant_options and options_tvs to be set, which needs
        // optionLimit from 2 to 6, or a blankCount from 1 to 6 that is below it.
        boolean fewerBlanksThanOptions = blankCount < optionLimit;
        if (fewerBlanksThanOptions && blankCount == 1) {
            options = new CardView[]
                    {option_A};
            redundant_options = new CardView[]
                    {option_B, option_C, option_D, option_E, option_F};
            options_tvs = new TextView[]
                    {optionA_tv};
        } else if ((fewerBlanksThanOptions && blankCount == 2) || (optionLimit == 2)) {
            options = new CardView[]
                    {option_A, option_B};
            redundant_options = new CardView[]
                    {option_C, option_D, option_E, option_F};
            options_tvs = new TextView[]
                    {optionA_tv, optionB_tv};
        } else if ((fewerBlanksThanOptions && blankCount == 3) || (optionLimit == 3)) {
            options = new CardView[]
                    {option_A, option_B, option_C};
            redundant_options = new CardView[]
                    {option_D, option_E, option_F};
            options_tvs = new TextView[]
                    {optionA_tv, optionB_tv, optionC_tv};
        } else if ((fewerBlanksThanOptions && blankCount == 4) || (optionLimit == 4)) {
            options = new CardView[]
                    {option_A, option_B, option_C, option_D};
            redundant_options = new CardView[]
                    {option_E, option_F};
            options_tvs = new TextView[]
                    {optionA_tv, optionB_tv, optionC_tv, optionD_tv};
        } else if ((fewerBlanksThanOptions && blankCount == 5) || (optionLimit == 5)) {
            options = new CardView[]
                    {option_A, option_B, option_C, option_D, option_E};
            redundant_options = new CardView[]
                    {option_F};
            options_tvs = new TextView[]
                    {optionA_tv, optionB_tv, optionC_tv, optionD_tv, optionE_tv};
        } else if ((fewerBlanksThanOptions && blankCount == 6) || (optionLimit == 6)) {
            options = new CardView[]
                    {option_A, option_B, option_C, option_D, option_E, option_F};
            redundant_options = new CardView[]
                    {};
            options_tvs = new TextView[]
                    {optionA_tv, optionB_tv, optionC_tv, optionD_tv, optionE_tv, optionF_tv};
        }

        if (redundant_options.length > 0) {
            for (CardView card : redundant_options) {
                card.setVisibility(View.GONE);
            }
        }

        // Layout follows the active count: in landscape the cards past that count are hidden,
        // while in portrait the answer rows below the last needed one are hidden and that row's
        // bottom margin is set to 2.
        if (options.length == 1 || options.length == 2) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (options.length == 1) {
                    option_E.setVisibility(View.GONE);
                }
                option_F.setVisibility(View.GONE);

            } else {
                answers_layout_2.setVisibility(View.GONE);
                answers_layout_3.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) answers_layout_1.getLayoutParams();
                lp.bottomMargin = 2;
                answers_layout_1.setLayoutParams(lp);
            }
        } else if (options.length == 3 || options.length == 4) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (options.length == 3) {
                    option_D.setVisibility(View.GONE);
                }
                option_E.setVisibility(View.GONE);
                option_F.setVisibility(View.GONE);
            } else {
                answers_layout_3.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) answers_layout_2.getLayoutParams();
                lp.bottomMargin = 2;
                answers_layout_2.setLayoutParams(lp);
            }

        }

        // For an inherited optionCount of 3 or 5, the card after C or E is hidden, and C or E is
        // set to half the screen width with weight 0 and centred.
        if (optionCount == 3) {
            option_D.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) option_C.getLayoutParams();
            lp.width = DeviceHelper.getScreenWidth(activity) / 2;
            lp.weight = 0;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            option_C.setLayoutParams(lp);
        }
        if (optionCount == 5) {
            option_F.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) option_E.getLayoutParams();
            lp.width = DeviceHelper.getScreenWidth(activity) / 2;
            lp.weight = 0;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            option_E.setLayoutParams(lp);
        }

        for (int i = 0; i < options.length; i++)
            options[i].setCardBackgroundColor(Colors.getOptionColor(activity));
    }

    /**
     * Returns ordered indices 0..n-1, with n chosen by the same rule as defineOptionArrays but
     * using option_count; makeOptionsFunctional shuffles them. It falls back to {0} when no branch
     * matches.
     */
    public int[] createRandomIntegerArrayForOptions(int blankCount) {
        int[] optionNumbers = {0};
        boolean fewerBlanksThanOptions = blankCount < option_count;
        if (fewerBlanksThanOptions && blankCount == 1)
            optionNumbers = new int[]
                    {0};
        else if ((fewerBlanksThanOptions && blankCount == 2) || (option_count == 2))
            optionNumbers = new int[]
                    {0, 1};
        else if ((fewerBlanksThanOptions && blankCount == 3) || (option_count == 3))
            optionNumbers = new int[]
                    {0, 1, 2};
        else if ((fewerBlanksThanOptions && blankCount == 4) || (option_count == 4))
            optionNumbers = new int[]
                    {0, 1, 2, 3};
        else if ((fewerBlanksThanOptions && blankCount == 5) || (option_count == 5))
            optionNumbers = new int[]
                    {0, 1, 2, 3, 4};
        else if ((fewerBlanksThanOptions && blankCount == 6) || (option_count == 6))
            optionNumbers = new int[]
                    {0, 1, 2, 3, 4, 5};
        return optionNumbers;
    }

    public void makeOptionsFunctional() {
        int i;
        defineOptionArrays(editTextCount, option_count);

        // When new_or_cont is 0 the game starts fresh and the first blanks' answers go into slots
        // in shuffled order; otherwise slot i shows saved text i.
        if (new_or_cont == 0) {
            int[] optionOrder = createRandomIntegerArrayForOptions(editTextCount);
            Random rnd = new Random();
            // Fisher–Yates shuffle: going from the end, each position swaps with a random index at
            // or before it, so every order is equally likely.
            for (i = optionOrder.length - 1; i > 0; i--) {
                int index = rnd.nextInt(i + 1);
                int a = optionOrder[index];
                optionOrder[index] = optionOrder[i];
                optionOrder[i] = a;
            }

            // Inside this branch new_or_cont is 0, so dealing starts at blank 0.
            i = ((new_or_cont == 0)) ? 0 : first_empty_mtcv;

            // Slot optionOrder[z] receives blank z's word and tag; with order {2,0,1}, blank 0
            // appears in slot 2. A slot with no blank left for it is hidden.
            for (int z = 0; z < options_tvs.length; z++) {
                if (i < editTextCount) {
                    try {
                        TextView textView = (TextView) option_cardViews[i].getChildAt(0);
                        options_tvs[optionOrder[z]].setText(textView.getText().toString());
                        options_tvs[optionOrder[z]].setTag(textView.getTag().toString());
                    } catch (Exception e) {
                        // On failure the error is logged with the verse text and the slot is left
                        // as it was.
                        new LogHelper(activity).logContentToDatabase(verse_text, e.getMessage());
                    }
                } else {
                    options[optionOrder[z]].setVisibility(View.GONE);
                }
                i++;
            }
        } else {
            i = 0;
            for (CardView card : options) {
                Log.i("deneme1", "ahwad");
                // A missing, null or empty saved text hides the slot; wherever a text is present,
                // optionTags must have an entry at the same index.
                if (i < optionTexts.size() && optionTexts.get(i) != null && !optionTexts.get(i).equals("")) {
                    Log.i("deneme1", optionTexts.get(i));
                    options_tvs[i].setText(optionTexts.get(i));
                    options_tvs[i].setTag(optionTags.get(i));
                } else {
                    card.setVisibility(View.GONE);
                }
                i++;
            }
        }

        for (i = 0; i < options.length; i++) {
            final int finalI = i;
            options[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tapped card's first child must be its TextView, and the expected answer
                    // comes from the answer card of blank first_empty_mtcv. Taps are ignored
                    // unless game_state is 1 and both indices are in range, as they no longer are
                    // after the last blank.
                    TextView tv = (finalI <= options.length - 1) ? (TextView) options[finalI].getChildAt(0) : null;
                    TextView correctAnswerTv = (first_empty_mtcv <= option_cardViews.length - 1) ? (TextView) option_cardViews[first_empty_mtcv].getChildAt(0) : null;

                    if ((game_state == 1 && finalI <= options.length - 1 && first_empty_mtcv <= option_cardViews.length - 1))
                        check(finalI, tv.getText().toString(), correctAnswerTv.getText().toString(), tv.getTag().toString(), correctAnswerTv.getTag().toString());
                }
            });
        }
    }

    private boolean checkTagsEqual(String optionTag, String correctAnswerTag) {
        return optionTag.equals(correctAnswerTag);
    }

    /**
     * Finds the slot showing the correct text with the correct tag, and keeps optionIndex if none
     * does. Example: "the" tagged "the02" and "the15" sits in two slots while blank "the02" is
     * due; tapping the "the15" slot passes the text check, and this redirects the refill to the
     * "the02" slot so "the15" stays for its own blank.
     */
    private int getNewOptionIndex(int optionIndex, String correctAnswerText, String correctAnswerTag) {
        for (int i = 0; i < options_tvs.length; i++) {
            if (options_tvs[i].getText().toString().equals(correctAnswerText)) {
                if (options_tvs[i].getTag().toString().equals(correctAnswerTag)) {
                    optionIndex = i;
                    break;
                }
            }
        }
        return optionIndex;
    }

    /**
     * Writes the chosen word into the current blank's answer card, then refills the slot; it must
     * run before first_empty_mtcv is advanced, because it reads the current blank.
     */
    private void changeClickedOption(int optionIndex) {
        TextView tv = ((TextView) option_cardViews[first_empty_mtcv].getChildAt(0));
        tv.setText(((TextView) options[optionIndex].getChildAt(0)).getText());

        // With option_count 4, blanks 0–3 fall in round 1, and blank 5 gives 5/4+1 = 2.
        tur = first_empty_mtcv / option_count + 1;
        // The slot is refilled only while a blank beyond those already dealt exists; otherwise it
        // is emptied below.
        if ((first_empty_mtcv + option_count) < editTextCount) {
            // At each round start the offsets for dealing the next round's blanks are rebuilt.
            if (((first_empty_mtcv) % option_count) == 0) {
                if (option_count == 2) {
                    random = new int[]{0, 1};
                }
                if (option_count == 3) {
                    random = new int[]{0, 1, 2};
                }
                if (option_count == 4) {
                    random = new int[]{0, 1, 2, 3};
                }
                if (option_count == 5) {
                    random = new int[]{0, 1, 2, 3, 4};
                }
                if (option_count == 6) {
                    random = new int[]{0, 1, 2, 3, 4, 5};
                }

                // editTextCount - option_count*tur counts the blanks not yet dealt after this
                // round. With one left, all offsets become 0, so whichever slot is freed takes it;
                // with fewer than option_count left, flag switches to in-order dealing; otherwise
                // the offsets are shuffled. Trace with 4 slots and 10 blanks: at blank 0, 10-4 = 6
                // shuffles; at blank 4, 10-8 = 2 sets flag to 2.
                if ((editTextCount - (option_count) * tur) == 1) {
                    for (int k = 0; k < random.length; k++) {
                        random[k] = 0;
                    }
                } else if ((editTextCount - (option_count) * tur) < option_count) {
                    flag = (editTextCount - (option_count) * tur);
                } else {
                    int i;
                    Random rnd = new Random();
                    for (i = random.length - 1; i > 0; i--) {
                        int index = rnd.nextInt(i + 1);
                        int c = random[index];
                        random[index] = random[i];
                        random[i] = c;
                    }

                }
            }

            TextView nextWordTv = null;
            // With flag set, blanks of the short round go out in order, so in that trace the
            // counter reaching 1 gives blank 8 and reaching 2 gives blank 9; otherwise the tapped
            // slot's offset picks the blank.
            if (flag != 0) {
                count_for_last_tour++;
                nextWordTv = (TextView) option_cardViews[(count_for_last_tour - 1) + option_count * tur].getChildAt(0);
            } else if (option_count * tur + random[optionIndex] <= (option_cardViews.length - 1)) {
                nextWordTv = ((TextView) option_cardViews[option_count * tur + random[optionIndex]].getChildAt(0));
            }
            options_tvs[optionIndex].setText(nextWordTv.getText().toString());
            options_tvs[optionIndex].setTag(nextWordTv.getTag().toString());
        } else {
            // INVISIBLE rather than GONE keeps the card's space so the remaining cards stay in
            // place; in that trace this happens from blank 6 on, since 6+4 is not below 10.
            options[optionIndex].setVisibility(View.INVISIBLE);
            options_tvs[optionIndex].setText("");
            options_tvs[optionIndex].setTag("");
        }
    }

    /**
     * check compares text only, so the same word from another position arrives here with a
     * different tag and is redirected first.
     */
    private void onRightAnswer(int optionIndex, String optionTag, String correctAnswerTag, String correctAnswerText) {

        if (!(checkTagsEqual(optionTag, correctAnswerTag))) {
            optionIndex = getNewOptionIndex(optionIndex, correctAnswerText, correctAnswerTag);
        }

        commonOperationsOnRightAnswer();
        changeClickedOption(optionIndex);
        first_empty_mtcv++;
        // After the last blank the success animation plays; when it ends, the progress bar is
        // shown and onExerciseEnd(1) runs on a new thread.
        if (first_empty_mtcv == editTextCount) {
            exerciseController.showSuccessAnimation();
            exerciseController.lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    activity.findViewById(R.id.progress_bar_layout_exercise).setVisibility(View.VISIBLE);
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            exerciseController.onExerciseEnd(1);
                        }
                    });
                    thread.start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            checkRowChange();
        }
    }

    /**
     * Records the mistake with the six padded option texts, the tapped slot and the slot showing
     * the expected word, which is the last match or 0 if none matches.
     */
    public void onWrongAnswer(int optionIndex) {
        commonOperationsOnWrongAnswer();

        options[optionIndex].setCardBackgroundColor(activity.getResources().getColor(R.color.Red));

        String[] optionsTexts = getOptionsTexts();
        int clickedIndex = 0;
        for (int i = 0; i < options_tvs.length; i++) {
            if (options_tvs[i].getText().toString().equals(selected_words[first_empty_mtcv])) {
                clickedIndex = i;
            }
        }
        addMistakeToList(0, optionsTexts, optionIndex, clickedIndex, "", "");

        // The red flash is undone after one second through a Handler on the calling thread; an
        // IllegalStateException from that reset is dropped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    options[optionIndex].setCardBackgroundColor(Colors.getOptionColor(activity));
                } catch (IllegalStateException ignored) {

                }
            }
        }, 1000);
    }

    /**
     * Equal text with a different tag still counts as right; the tag only decides which slot gets
     * refilled.
     */
    public void check(int optionIndex, String optionText, String correctAnswer, String optionTag, String correctAnswerTag) {

        //noinspection Duplicates
        if (optionText.equals(correctAnswer)) {
            onRightAnswer(optionIndex, optionTag, correctAnswerTag, correctAnswer);
        } else {
            onWrongAnswer(optionIndex);
        }
    }

    /**
     * Always returns six entries, with unused slots as ""; any length outside 2–6 falls to the
     * one-slot case, which reads only index 0.
     */
    private String[] getOptionsTexts() {
        String[] optionsTexts;
        if (options_tvs.length == 6) {
            optionsTexts = new String[]
                    {options_tvs[0].getText().toString(), options_tvs[1].getText().toString(), options_tvs[2].getText().toString(), options_tvs[3].getText().toString(), options_tvs[4].getText().toString(), options_tvs[5].getText().toString()};
        } else if (options_tvs.length == 5) {
            optionsTexts = new String[]
                    {options_tvs[0].getText().toString(), options_tvs[1].getText().toString(), options_tvs[2].getText().toString(), options_tvs[3].getText().toString(), options_tvs[4].getText().toString(), ""};
        } else if (options_tvs.length == 4) {
            optionsTexts = new String[]
                    {options_tvs[0].getText().toString(), options_tvs[1].getText().toString(), options_tvs[2].getText().toString(), options_tvs[3].getText().toString(), "", ""};
        } else if (options_tvs.length == 3) {
            optionsTexts = new String[]
                    {options_tvs[0].getText().toString(), options_tvs[1].getText().toString(), options_tvs[2].getText().toString(), "", "", ""};
        } else if (options_tvs.length == 2) {
            optionsTexts = new String[]
                    {options_tvs[0].getText().toString(), options_tvs[1].getText().toString(), "", "", "", ""};
        } else {
            optionsTexts = new String[]
                    {options_tvs[0].getText().toString(), "", "", "", "", ""};
        }
        return optionsTexts;
    }

    /**
     * A hint needs game_state 1, hints left and a pending blank; it finds the slot showing the
     * expected word and answers with it. The four empty strings make check see equal text and
     * equal tags, so onRightAnswer uses that slot without redirecting. With no hints left, only a
     * toast is shown.
     */
    public void setHintButton() {
        exerciseController.hint_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (game_state == 1) {
                    if (hint_count != 0) {
                        if (first_empty_mtcv <= selected_words.length - 1) {
                            String[] optionsTexts = getOptionsTexts();
                            int clickedIndex = 0;
                            for (int i = 0; i < options_tvs.length; i++) {
                                if (options_tvs[i].getText().toString().equals(selected_words[first_empty_mtcv])) {
                                    clickedIndex = i;
                                }
                            }
                            onGetHint(optionsTexts, clickedIndex);
                            check(clickedIndex, "", "", "", "");
                        }
                    } else {
                        UIHelper.showToast(activity, activity, activity.getString(R.string.out_of_hints));
                    }
                }
            }
        });
    }


}
