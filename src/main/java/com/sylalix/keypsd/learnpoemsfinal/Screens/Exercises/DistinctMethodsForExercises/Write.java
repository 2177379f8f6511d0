package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.DistinctMethodsForExercises;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.LogHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Colors;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Exercise;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Keyboard;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMetsForExs;

import java.io.Serializable;

/**
 * This class is basically child of Exercise abstract class with its functioncalities and methods.
 */
public class Write extends Exercise implements Serializable {

    private Context context;

    public EditText input_word_write;
    private CardView answer_feedback_write;

    private Activity activity;
    private InputFilter filter;

    //super means here Exercise abstract class's parameterized constructor
    public Write(Activity _activity, Context _context, View mainView, Bundle _savedInstanceStateand_extras, int _new_or_cont, int _first_empty_mtcv, int[] _savedRnd, String[][] _savedNewStr) {
        super(_activity, _context, mainView, _savedInstanceStateand_extras, _new_or_cont, _first_empty_mtcv, _savedRnd, _savedNewStr);
        this.activity = _activity;
        this.context = _context;
        // The keyboard opens as the exercise is built, because the answer is typed into
        // input_word_write.
        Keyboard.showKeyboard(_context);

        define(mainView); // assign variables defined above with layout elements.
        setInputWordEditText();  // for 'write the word' exercise, sets the input word edit text
        setHintButton();
    }

    //    to assign variables defined above with layout elements.
    private void define(View mainView) {

        answer_feedback_write = mainView.findViewById(R.id.answer_feedback_write);
        input_word_write = mainView.findViewById(R.id.input_word_write);

    }

    /**
     * This method is being called when user types a whole word, to check the word entered.
     */
    public void check(String user_word, String answer_word) {

        // Both words are lowercased before comparing, so case does not matter.
        if (CommonMetsForExs.equalsTRENG(user_word.toLowerCase(), answer_word.toLowerCase())) {
            onRightAnswer();
        } else {
            onWrongAnswer(user_word, answer_word);
        }
    }

    /**
     * This method is called when the answer is right, it is basically connected to {@link #check(String, String)} method of this
     * class. It defines the appearance and state of the game after right answer.
     */
    private void onRightAnswer() {
        commonOperationsOnRightAnswer();

        first_empty_mtcv++;

        // Green marks the right answer until the delayed reset below.
        input_word_write.setBackground(activity.getResources().getDrawable(R.drawable.round_btn_green));

        // Once every word is answered, the success animation plays and the exercise ends only when
        // it finishes.
        if (first_empty_mtcv == editTextCount) {
            exerciseController.showSuccessAnimation();

            exerciseController.lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    activity.findViewById(R.id.progress_bar_layout_exercise).setVisibility(View.VISIBLE);
                    Keyboard.hideKeyboard(activity);
                    Thread thread = new Thread(new Runnable() {
                        @Override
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
            return;
        } else {
            // Runs only while words remain. It swaps the length cap to the new current word, e.g.
            // "rose" gives a 4-character limit.
            input_word_write.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(selected_words[first_empty_mtcv].length())});

            // The 300 ms delay keeps the green visible before the field turns orange and clears.
            // An IllegalStateException there is logged, not thrown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        input_word_write.setBackground(activity.getResources().getDrawable(R.drawable.round_btn_orange));
                        input_word_write.setText("");
                        //reset the background of the input_word_write field to what it was to this point
                    } catch (IllegalStateException e) {
                        LogHelper log = new LogHelper(activity);
                        log.logError("INPUT_WORD_EXCEPTION", e.getMessage());
                    }
                }
            }, 300);


        }
        // Reached only while words remain, because the last word returns above.
        checkRowChange(); // after right answer, check if we need to change row
    }

    /**
     * This method is called when the answer is wrong, it is basically connected to {@link #check(String, String)} method of this
     * class. It defines the appearance and state of the game after wrong answer.
     */
    private void onWrongAnswer(String user_word, String answer_word) {
        commonOperationsOnWrongAnswer();

        addMistakeToList(0, null, -1, -1, user_word, answer_word);
        // Red is shown for 300 ms, then the field returns to orange and is cleared for another
        // try.
        input_word_write.setBackground(activity.getResources().getDrawable(R.drawable.round_btn_red));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    input_word_write.setBackground(activity.getResources().getDrawable(R.drawable.round_btn_orange));
                    input_word_write.setText("");
                } catch (IllegalStateException e) {
                    LogHelper log = new LogHelper(activity);
                    log.logError("INPUT_WORD_EXCEPTION", e.getMessage());
                }
            }
        }, 300);
    }

    private void setHintButton() {
        exerciseController.hint_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored unless game_state is 1; with no hints left only a toast is
                // shown.
                if (game_state == 1) {
                    if (hint_count != 0) {
                        onGetHint(null, -1);
                        // A hint goes through check like a typed answer, with empty strings.
                        check("", "");
                    } else {
                        UIHelper.showToast(activity, activity, activity.getString(R.string.out_of_hints));
                    }
                }
            }
        });
    }

    private void setInputWordEditText() {

        input_word_write.setGravity(Gravity.CENTER);
        answer_feedback_write.setCardBackgroundColor(Colors.getAnswerFeedbackLayoutBgColor(activity));
        input_word_write.setText("");
        input_word_write.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        input_word_write.requestFocus();
        input_word_write.setTextColor(activity.getResources().getColor(R.color.White));

        int char_counter_length = 0;

        // the input length is limited to the length of the word to be written
        char_counter_length = new_or_cont == 0 ? selected_words[0].length() : selected_words[first_empty_mtcv].length();

        filter=setFilter();
        input_word_write.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(char_counter_length)});

        // Base size 20 is scaled and truncated, e.g. coefficient 1.5 gives 30.
        int _text_size = (int) (exerciseController.coefficient * 20);
        input_word_write.setTextSize(_text_size);

        input_word_write.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        //text change listener of EditText

        input_word_write.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                /**
                 * before we enable the input word field, user cannot write letters in input word field,
                 * we use this to fix some bugs connected with this.
                 */
                if (game_state == 0 && input_word_write.getText().toString().length() > 0) {
                    input_word_write.setText("");
                }

                int what_char_number;
                // Past the last word the target length is 0.
                if(first_empty_mtcv<=selected_words.length-1) {
                     what_char_number = selected_words[first_empty_mtcv].length();

                }else{
                    what_char_number=0;
                }

                // Checks only once the trimmed text reaches the word's length. For "rose", the
                // text "ros " trims to 3 and waits; the untrimmed text is what gets checked.
                if (input_word_write.getText().toString().trim().length() == what_char_number && first_empty_mtcv != editTextCount && game_state==1) {
                    check(input_word_write.getText().toString(), selected_words[first_empty_mtcv]);
                } else {
                    return;
                }
            }
        });

    }
}
