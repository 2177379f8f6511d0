/*
 * Runs the tap-first-letter exercise screen the same way: it inflates a layout, builds an Exercise
 * fresh or from saved state inside an AsyncTask's onPreExecute, and passes it to the host through
 * OnDataPass. The layout id, the progress bar id and the Maker factory are package-private fields.
 * A subclass can therefore swap in another layout and exercise type while reusing this lifecycle
 * code. Saved state covers the counters, the first empty position, rnd and newStr, and the restore
 * branch reads back exactly those nine keys.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.ExerciseFragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.LogHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Exercise;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.DistinctMethodsForExercises.TapFirstLetter;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.OnDataPass;

public class TapFirstLetterFragment extends Fragment {
    private Activity mActivity;
    private Context mContext;
    private View view;
    private RelativeLayout progress_bar_exercise;
    OnDataPass dataPasser;
    /**
     * Typed as Exercise so that any Maker result fits, and every field used below belongs to
     * Exercise.
     */
    Exercise tapFirstLetter;
    // WriteAndMemorizeFragment sets its own layout, bar and exercise here.
    int layout = R.layout.fragment_tap_first_letter, progressBar = R.id.progress_bar_tapfirst_exercise;
    Maker maker = TapFirstLetter::new;
    /**
     * Functional interface for building the exercise. TapFirstLetter::new fits it, and any
     * replacement must take the same eight arguments in the same order.
     */
    interface Maker { Exercise make(Activity a, Context c, View v, Bundle args, int newOrCont, int mtcv, int[] rnd, String[][] newStr); }

    /**
     * Keeps the host only when the context is an Activity, and the OnDataPass cast throws if the
     * host lacks that interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            this.mActivity = (Activity) context;
            this.mContext = context;
            dataPasser = (OnDataPass) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(layout, container, false);
        // Exceptions from onPreExecute surface here because execute runs it before returning.
        try{
            StartProgress(savedInstanceState);
        } catch(Exception e){
            // tapFirstLetter is still null when its constructor threw; then the content's text is logged.
            String text = tapFirstLetter != null ? tapFirstLetter.verse_text : ((UserLearningActivity) getArguments()
                    .getSerializable("current_userLearningActivity")).getContent().getContent_allverses_text();
            new LogHelper(mActivity).logContentToDatabase(text, e.getMessage());
        }
        return view;
    }

    /**
     * Each call makes a new task, since an AsyncTask can run only once.
     */
    private void StartProgress(Bundle savedInstanceState){
        new ProgressAsyncTask(savedInstanceState).execute();
    }

    public class ProgressAsyncTask extends AsyncTask<Void, Integer, Void>{
        Bundle savedInstanceState;

        ProgressAsyncTask(Bundle savedInstanceState){
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The id comes from the field, so a subclass's bar is used.
            progress_bar_exercise = view.findViewById(progressBar);
            progress_bar_exercise.setVisibility(View.VISIBLE);
            if(savedInstanceState == null){
                // A fresh start goes through the factory with 0 and 0 and null arrays.
                tapFirstLetter = maker.make(mActivity, mContext, view, getArguments(), 0, 0, null, null);
            } else {
                int score = savedInstanceState.getInt("score");
                int remaining_count = savedInstanceState.getInt("remaining_count");
                int hit_count = savedInstanceState.getInt("hit_count");
                int fail_count = savedInstanceState.getInt("fail_count");
                int hint_count = savedInstanceState.getInt("hint_count");
                int health = savedInstanceState.getInt("health");
                int first_empty_mtcv = savedInstanceState.getInt("first_empty_mtcv");
                int [] rnd = savedInstanceState.getIntArray("rnd");
                String[][] newStr = (String[][]) savedInstanceState.getSerializable("newStr");

                // A restore goes through the same factory with 1 and the saved position and
                // arrays.
                tapFirstLetter = maker.make(mActivity, mContext, view, getArguments(), 1, first_empty_mtcv, rnd, newStr);

                // Pad the score with leading zeros for the toolbar
                int tempint =score;
                // Pads to five characters: 7 gives "00007", and 12345 is left as it is.
                int digits = 0;
                do{
                    tempint/=10;
                    digits++;
                } while(tempint != 0);
                String score_tv = "";
                for(int i = 0; i<5-digits; i++){
                    score_tv += "0";
                }

                tapFirstLetter.exerciseController.exerciseSetup.exerciseToolbar.score_tv.setText(score_tv + score);
                tapFirstLetter.exerciseController.exerciseSetup.exerciseToolbar.remaining_count_tv.setText(String.valueOf(remaining_count));
                tapFirstLetter.exerciseController.exerciseSetup.exerciseToolbar.hit_count_tv.setText(String.valueOf(hit_count));
                tapFirstLetter.exerciseController.exerciseSetup.exerciseToolbar.fail_count_tv.setText(String.valueOf(fail_count));
                tapFirstLetter.exerciseController.exerciseSetup.exerciseToolbar.hint_count_tv.setText(String.valueOf(hint_count));
                // Grays the hint card once no hints remain.
                if(hint_count == 0){
                    tapFirstLetter.exerciseController.hint_image_button.setCardBackgroundColor(tapFirstLetter.exerciseController.activity.getResources().getColor(R.color.Gray));
                }
                tapFirstLetter.exerciseController.exerciseSetup.exerciseToolbar.exercise_health_bar.setProgress(health);

                // Moves to the row of the first empty position before scrolling there.
                int row = tapFirstLetter.selected_words_coordinates.get(first_empty_mtcv).getRow();
                tapFirstLetter.onRowChanged(row);

                int y;
                // For example, coefficient 2 in portrait scrolls to 60 px above the row.
                if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    // Landscape halves the margin, so coefficient 2 gives 30 px, against 60 px in
                    // portrait.
                    y = (int) (15 * tapFirstLetter.exerciseController.coefficient);
                } else {
                    y = (int) (30 * tapFirstLetter.exerciseController.coefficient);
                }
                tapFirstLetter.exerciseController.scrollView.smoothScrollTo(0, (int) tapFirstLetter.exerciseController.textViews[row].getY()-y);

                // These are copied after construction, so the exercise keeps the saved counters.
                // No flag or last-tour count is restored here.
                tapFirstLetter.score = score;
                tapFirstLetter.hit_count = hit_count;
                tapFirstLetter.fail_count = fail_count;
                tapFirstLetter.hint_count = hint_count;
                tapFirstLetter.health = health;
                tapFirstLetter.first_empty_mtcv = first_empty_mtcv;
            }
            // Hands the exercise to the activity, and is reached only if nothing above threw.
            dataPasser.onDataPass(tapFirstLetter);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress_bar_exercise.setVisibility(View.GONE);
        }
    }

    /**
     * Always returns a plain TapFirstLetterFragment, so a subclass needs its own factory to get
     * its own type.
     */
    public static TapFirstLetterFragment newInstance(UserLearningActivity userLearningActivity, ExerciseBundle exerciseBundle){
        Bundle args = new Bundle();
        args.putSerializable("current_userLearningActivity", userLearningActivity);
        args.putSerializable("exerciseBundle", exerciseBundle);

        TapFirstLetterFragment tapFirstLetterFragment = new TapFirstLetterFragment();
        tapFirstLetterFragment.setArguments(args);
        return tapFirstLetterFragment;
    }

    /**
     * remaining_count is derived as editTextCount minus hit_count, so 10 and 4 saves 6.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putInt("score", tapFirstLetter.score);
        outState.putInt("remaining_count", tapFirstLetter.editTextCount - tapFirstLetter.hit_count);
        outState.putInt("hit_count", tapFirstLetter.hit_count);
        outState.putInt("fail_count", tapFirstLetter.fail_count);
        outState.putInt("hint_count", tapFirstLetter.hint_count);
        outState.putInt("health", tapFirstLetter.health);
        outState.putInt("first_empty_mtcv", tapFirstLetter.first_empty_mtcv);
        outState.putIntArray("rnd", tapFirstLetter.exerciseController.exerciseSetup.rnd);
        outState.putSerializable("newStr", tapFirstLetter.exerciseController.exerciseSetup.newStr);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the activity-wide progress layout, which is apart from the fragment's own bar.
        mActivity.findViewById(R.id.progress_bar_layout_exercise).setVisibility(View.GONE);
    }
}
