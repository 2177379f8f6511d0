package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.DistinctMethodsForExercises;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.CommonHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Colors;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Exercise;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Keyboard;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Punctuation;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMetsForExs;

import java.io.Serializable;

/**
 * This class is basially child of Exercise abstract class with its functioncalities and methods.
 */
public class TapFirstLetter extends Exercise implements Serializable {

    private Context context;

    /**
     * Accepts only a single character; the filter list set in setInputLetterEditText caps input at length 1.
     */
    private EditText input_letter_et;
    private InputFilter filter;

    private CardView answer_feedback_tf;

    private Activity activity;

    //super means here Exercise abstract class's parameterized constructor
    public TapFirstLetter(Activity _activity, Context _context, View mainView, Bundle _savedInstanceStateand_extras, int _new_or_cont, int _first_empty_mtcv, int[] _savedRnd, String[][] _savedNewStr) {
        super(_activity, _context, mainView, _savedInstanceStateand_extras, _new_or_cont, _first_empty_mtcv, _savedRnd, _savedNewStr);
        this.activity = _activity;
        this.context = _context;
        // The keyboard opens as the exercise is built, because the answer is typed into
        // input_letter_et.
        Keyboard.showKeyboard(_context);

        define(mainView); // assign variables defined above with layout elements.
        setInputLetterEditText();  // sets the input letter edit text
        setHintButton();
    }

    //    to assign variables defined above with layout elements.
    private void define(View mainView) {

        answer_feedback_tf = mainView.findViewById(R.id.answer_feedback_tf);
        input_letter_et = mainView.findViewById(R.id.input_letter_et);

    }

    /**
     * This method is being called when user types a letter, to check the letter entered.
     */
    public void check(String user_char,String answer_char_string,String whole_word) {
        // Both sides are lowercased before comparing, so a capital letter counts as a match.
        if (CommonMetsForExs.equalsTRENG(user_char.toLowerCase(), answer_char_string.toLowerCase())) {
            // Clearing the field re-enters afterTextChanged, which returns at once on empty text.
            input_letter_et.setText("");
            // Any red from an earlier wrong answer is reset to the normal colours here.
            input_letter_et.setBackgroundColor(activity.getResources().getColor(R.color.overbox_black_color));
            answer_feedback_tf.setCardBackgroundColor(Colors.getAnswerFeedbackLayoutBgColor(activity));

            onRightAnswer();
        } else {
            onWrongAnswer(user_char, whole_word);
        }
    }

    /**
     * This method is called when the answer is right, it is basically connected to {@link #check(String, String, String)} method of this
     * class. It defines the appearance and state of the game after right answer.
     */
    private void onRightAnswer() {

        commonOperationsOnRightAnswer();

        // first_empty_mtcv is the index of the word being guessed. When it reaches editTextCount,
        // the exercise ends.
        first_empty_mtcv++;
        if (first_empty_mtcv == editTextCount) {
            exerciseController.showSuccessAnimation();

            // onExerciseEnd(1) runs only when the success animation finishes, on a new thread.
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
            // No row change is checked after the last word.
            return;
        } else {
            checkRowChange();
        }
    }

    /**
     * This method is called when the answer is wrong, it is basically connected to {@link #check(String, String, String)} method of this
     * class. It defines the appearance and state of the game after wrong answer.
     */
    private void onWrongAnswer(String user_char, String answer_string) {
        commonOperationsOnWrongAnswer();

        // Records the typed character and the whole target word.
        addMistakeToList(0, null, -1, -1, user_char, answer_string);

        // The red stays until the next right answer resets it.
        input_letter_et.setBackgroundColor(activity.getResources().getColor(R.color.Red));
        answer_feedback_tf.setCardBackgroundColor(activity.getResources().getColor(R.color.Red));
        input_letter_et.setText("");

    }

    private void setInputLetterEditText() {
        input_letter_et.setBackgroundColor(activity.getResources().getColor(R.color.overbox_black_color));
        answer_feedback_tf.setCardBackgroundColor(Colors.getAnswerFeedbackLayoutBgColor(activity));
        // Hides the cursor and asks for focus so the keyboard input lands in this one-letter box.
        input_letter_et.setCursorVisible(false);
        input_letter_et.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        input_letter_et.requestFocus();
        input_letter_et.setTextColor(activity.getResources().getColor(R.color.White));

        filter=setFilter();
        // filtered input, one character at a time
        input_letter_et.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(1)});

        input_letter_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Returns here when the field is cleared by code, so a clear is never checked as
                // an answer.
                if (input_letter_et.getText().toString().equals("")) {
                    return;
                }
                // Acts only on one typed character while words remain and game_state is 1. Any
                // other state clears the field.
                if (input_letter_et.getText().toString().length() == 1 && first_empty_mtcv != editTextCount && game_state==1) {
                    //run check method if user enters any letter
                    if (first_empty_mtcv>selected_words.length-1){
                        return;
                    }
                    // Drops only the first character when it is punctuation. The shorter word is
                    // stored back in selected_words, so later keystrokes see it.
                    if(Punctuation.isPunctuation(selected_words[first_empty_mtcv].charAt(0))){
                        selected_words[first_empty_mtcv]=CommonHelper.charRemoveAt(selected_words[first_empty_mtcv],0);
                    }

                    // A word that was only a punctuation mark is empty now, so check gets empty
                    // strings.
                    if(selected_words[first_empty_mtcv].length()==0){
                        // nothing is left to compare once the leading punctuation is removed
                        check("", "", "");

                    }else{
                        // Compares the first typed character with the word's first letter.
                        check(input_letter_et.getText().toString().charAt(0) + "", selected_words[first_empty_mtcv].charAt(0) + "", selected_words[first_empty_mtcv]);

                    }
                } else {
                    input_letter_et.setText("");

                }

            }
        });
    }

    public void setHintButton() {
        exerciseController.hint_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A click while game_state is 0 is dropped silently through GameOffException.
                    if (game_state==0){
                        throw new GameOffException();
                    }
                    if (hint_count == 0) {
                        throw new OutOfHintsException(activity.getString(R.string.out_of_hints));
                    }
                    // A hint goes through check like a typed answer, with empty strings.
                    onGetHint(null, -1);
                    check("","","");
                } catch (OutOfHintsException e) {
                    UIHelper.showToast(activity, activity, e.getMessage());
                }catch(GameOffException ex){

                }

            }
        });
    }
}
