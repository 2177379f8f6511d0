/*
 * Wires an exercise screen to its Exercise. The constructor restores parameters from the saved
 * bundle and binds the views for the practice type. It then measures the screen and settles the
 * option and asked-word counts from preferences, and finally builds ExerciseSetup and then
 * ExerciseFlow, which takes that setup. Exercise reaches back through the fields here
 * (exerciseFlow, scrollView, textViews, coefficient, activity). ExerciseFinish is created only
 * when onExerciseEnd runs. The class also handles the keyboard toggle, the pause menu and the
 * success animation.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.DeviceHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;

import java.io.Serializable;

public class ExerciseController implements Serializable {

    public int screen_height;
    public int screen_width;
    public TextView [] textViews;
    public ExerciseFinish exerciseFinish;
    public ExerciseFlow exerciseFlow;
    public ExerciseSetup exerciseSetup;
    public Context context;
    public LottieAnimationView lottieAnimationView;
    public LinearLayout lottie_layout_exercise;
    public ScrollView scrollView;
    public CardView stanzaCV;
    public CardView hint_image_button;
    public Dialog dialog;
    LinearLayout pause_menu_layout;
    Animation slide_up, slide_down;
    public LinearLayout container_layout;
    public float coefficient;
    public UserLearningActivity current_userLearningActivity;
    String content_id;
    private AppCompatImageButton keyboard_toggle_button;
    public ExerciseBundle exerciseBundle;

    /**
     * Back-reference to the exercise whose public fields this controller fills in and whose flow
     * it drives.
     */
    Exercise exercise;

    /**
     * Marked transient, so Java serialization leaves it out, and a deserialized controller has a
     * null activity.
     */
    public transient Activity activity;

    public ExerciseController() {
    }

    public ExerciseController(Exercise exercise, Activity activity, Context context, View view, Bundle savedInstanceState) {
        this.exercise = exercise;
        this.activity =activity;

        //defining context
        this.context = context;

        // This must run before defineCommonElements and the practice_id checks below, since the
        // practice_id it loads decides which view ids are bound. With a null bundle, the exercise
        // fields keep their current values.
        getExerciseParameters(savedInstanceState);

        getCurrentUserLearningActivity(savedInstanceState);

        //defining ui elements
        defineCommonElements(view);

        getScreenSizes();

        Log.i("exercise_practice", ""+this.exercise.practice_mode);
        // Only the practice 2 and 3 branches of defineCommonElements bind keyboard_toggle_button,
        // so the listener is attached only for those.
        if(exercise.practice_id==2 ||exercise.practice_id==3 )
            setKeyboardToggleButton();

        dialog = new Dialog(activity);
        // Exercise.onRowChanged scales its scroll padding by this coefficient.
        this.coefficient = DeviceHelper.getScreenSizeCoefficient(activity);

        //get stored preferences
        SharedPreferences sharedPreferences = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);

        // Difficulty 0 takes both counts from preferences, with defaults of 3 asked words per row
        // and 4 options; any other level fixes optionCount at 4 and leaves
        // askedWordCountForEachRow as it is.
        if(exercise.difficulty_level == 0) {
            exercise.askedWordCountForEachRow = sharedPreferences.getInt("askedWordCountForEachRow", 3);
            exercise.optionCount = sharedPreferences.getInt("optionCount", 4);
        } else
            this.exercise.optionCount = 4;

        //for special
        if(exercise.difficulty_level == 0 && exercise.askedWordCountForEachRow == 99)
            exercise.difficulty_level = 4;
        else if(exercise.difficulty_level == 0 && exercise.askedWordCountForEachRow==100)
            exercise.difficulty_level = 5;

        // Set here because Exercise's constructor only assigns the controller after this
        // constructor returns, and the setup and flow built next work through
        // exercise.exerciseController.
        exercise.exerciseController = this;

        //exercise initialisation
        setUpTheExerciseInitialization();

        //exercise flow - fail/win conditions, progress bars etc
        setUpTheExerciseFlow();

    }

    public void setUpTheExerciseInitialization(){
        //set flow and ui elements in the view of the exercise

        exerciseSetup =  new ExerciseSetup(exercise);
        // Setup runs to completion before ExerciseFlow is built, since the flow is handed this
        // setup object.
        exerciseSetup.setupTheExercise();

    }

    private void setUpTheExerciseFlow() {
        exerciseFlow = new ExerciseFlow(exercise, exerciseSetup);

    }



    public void onExerciseEnd(int finishType){

        // Each call builds a new ExerciseFinish from the current setup and exercise and finishes
        // at once with the given finishType.
        exerciseFinish = new ExerciseFinish(exerciseSetup, exercise, finishType);
        exerciseFinish.finishExercise();
    }

    private void getExerciseParameters(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            // A saved state without an "exerciseBundle" entry stops the screen with an
            // AssertionError rather than running with missing parameters.
            exerciseBundle= (ExerciseBundle)savedInstanceState.getSerializable("exerciseBundle");
            if(exerciseBundle== null)
                throw new AssertionError("Object cannot be null");

            exercise.verse_id  = exerciseBundle.getVerse_id();
            exercise.practice_id = exerciseBundle.getPractice_id();
            exercise.practice_mode = exerciseBundle.getPracticeMode();
            exercise.difficulty_level = exerciseBundle.getDifficulty_level();
        }


    }

    private void getCurrentUserLearningActivity(Bundle savedInstanceState){
        if(savedInstanceState != null){
            // Restores the learning activity; its content category becomes exercise.content_type,
            // and the content id is kept in content_id.
            current_userLearningActivity = (UserLearningActivity) savedInstanceState.getSerializable("current_userLearningActivity");
            if (current_userLearningActivity == null)
                throw new AssertionError("Object cannot be null");

            ContentModel content = current_userLearningActivity.getContent();
            exercise.content_type = content.getContent_category();
            content_id = content.getContent_id();
        }
    }

    private void defineCommonElements(View view) {
        // Animation and pause-menu views are looked up in the activity, while the
        // practice-specific views come from the passed view.
        lottieAnimationView = activity.findViewById(R.id.lottieView_exercise);
        lottie_layout_exercise = activity.findViewById(R.id.lottie_layout_exercise);
        slide_down = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        pause_menu_layout = activity.findViewById(R.id.pause_menu_layout);

        if(exercise.practice_id==1){
            container_layout = view.findViewById(R.id.containerlayout_choose);
            stanzaCV = view.findViewById(R.id.stanzaCV_choose);
            scrollView = view.findViewById(R.id.scroll_choose);
            hint_image_button= view.findViewById(R.id.hint_image_button);
        }else if(exercise.practice_id==2){
            container_layout = view.findViewById(R.id.containerlayout_tf);
            stanzaCV = view.findViewById(R.id.stanzaCV_tf);
            scrollView = view.findViewById(R.id.scroll_tf);
            hint_image_button= view.findViewById(R.id.hint_image_button_tf);
            keyboard_toggle_button = view.findViewById(R.id.keyboard_toggle_button_tf);
        }else if(exercise.practice_id==3){
            container_layout = view.findViewById(R.id.containerlayout_write);
            stanzaCV = view.findViewById(R.id.stanzaCV_write);
            scrollView = view.findViewById(R.id.scroll_write);
            hint_image_button= view.findViewById(R.id.hint_image_button_write);
            keyboard_toggle_button = view.findViewById(R.id.keyboard_toggle_button);
        }

        // In dark mode the stanza card is forced to black, whichever practice layout was bound.
        if(UIHelper.isDarkChosen(activity))
            stanzaCV.setCardBackgroundColor(activity.getResources().getColor(R.color.Black));

    }

    private void getScreenSizes() {
        //getting the screen measures pixels
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Fills the metrics from the default display, so both sizes are in raw pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screen_height = displaymetrics.heightPixels;
        screen_width= displaymetrics.widthPixels;
    }

    protected void setKeyboardToggleButton() {
        keyboard_toggle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // With SHOW_FORCED, toggleSoftInput opens the keyboard when it is hidden and
                // closes it when it is shown, so one button serves both.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

    }

    public void openPauseMenu() {
        pause_menu_layout.setVisibility(View.VISIBLE);
        pause_menu_layout.startAnimation(slide_up);
    }

    public void closePauseMenu() {
        pause_menu_layout.setVisibility(View.GONE);
        // Visibility becomes GONE before slide_down starts.
        pause_menu_layout.startAnimation(slide_down);
    }

    public void showSuccessAnimation() {
        // Loads the tick animation, shows its layout and plays it; nothing here hides the layout
        // again.
        lottieAnimationView.setAnimation(R.raw.tick);
        lottie_layout_exercise.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }
}
