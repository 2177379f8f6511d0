/*
 * Runs the choose-and-memorize exercise screen. It inflates the layout, builds a Choose exercise
 * either fresh from the fragment arguments or from state kept in a Bundle, and hands the exercise
 * to the host activity through OnDataPass. All of this happens in the onPreExecute of an
 * AsyncTask, which runs on the calling thread before execute returns, and the progress bar stays
 * visible until onPostExecute hides it. onSaveInstanceState and the restore branch share one set
 * of Bundle keys, so the two must stay in step. onAttach has to run first, because the task uses
 * the activity, context and data passer that it stores.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.ExerciseFragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.LogHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.DistinctMethodsForExercises.Choose;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.OnDataPass;

import java.util.ArrayList;

public class ChooseAndMemorizeFragment extends Fragment{
    private Activity mActivity;
    private Context mContext;
    private View view;
    private RelativeLayout progress_bar_exercise;
    /**
     * Receives the finished exercise. It is set in onAttach and called at the end of onPreExecute.
     */
    OnDataPass dataPasser;
    Choose choose;

    /**
     * Stores the host only when the context is an Activity, so otherwise these fields stay null.
     * The cast throws ClassCastException if the activity does not implement OnDataPass.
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
        view = inflater.inflate(R.layout.fragment_choose_and_memorize, container, false);
        // execute runs onPreExecute before it returns, so an exception thrown while building or
        // restoring the exercise reaches this catch.
        try{
            StartProgress(savedInstanceState);
        } catch(Exception e){
            // choose is still null when its constructor threw; then the content's text is logged.
            String text = choose != null ? choose.verse_text : ((UserLearningActivity) getArguments()
                    .getSerializable("current_userLearningActivity")).getContent().getContent_allverses_text();
            // The exception is not rethrown, so the inflated view is still returned, while
            // onDataPass is skipped for that attempt.
            new LogHelper(mActivity).logContentToDatabase(text, e.getMessage());
        }
        return view;
    }

    /**
     * A new task is created on each call because an AsyncTask instance can be executed only once.
     */
    public void StartProgress(Bundle savedInstanceState){
        new ProgressAsyncTask(savedInstanceState).execute();
    }

    public class ProgressAsyncTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Holds the Bundle given to onCreateView: null means a first start, and non-null means a
         * rebuild after recreation.
         */
        Bundle savedInstanceState;

        ProgressAsyncTask(Bundle savedInstanceState){
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar can only be looked up here, after onCreateView has inflated the view.
            progress_bar_exercise = view.findViewById(R.id.progress_bar_choose_exercise);
            progress_bar_exercise.setVisibility(View.VISIBLE);

            if(savedInstanceState == null){
                // A fresh start passes 0 and 0, and null for every saved-state argument.
                choose = new Choose(mActivity, mContext, view, getArguments(), 0, 0, null, null, null, null, null);
            } else {
                // Each key read here is written by onSaveInstanceState, and getInt gives 0 for a
                // missing key.
                int score = savedInstanceState.getInt("score");
                int remaining_count = savedInstanceState.getInt("remaining_count");
                int hit_count = savedInstanceState.getInt("hit_count");
                int fail_count = savedInstanceState.getInt("fail_count");
                int hint_count = savedInstanceState.getInt("hint_count");
                int health = savedInstanceState.getInt("health");
                int first_empty_mtcv = savedInstanceState.getInt("first_empty_mtcv");
                int [] rnd = savedInstanceState.getIntArray("rnd");
                String[][] newStr = (String[][]) savedInstanceState.getSerializable("newStr");

                // Writes every cell of the restored word grid to the log under the tag "why".
                for(int i = 0; i<newStr.length; i++){
                    for(int j = 0; j<newStr[i].length; j++){
                        Log.i("why", "go: " + i + " " + j + " " + newStr[i][j]);
                    }
                }

                int [] random = savedInstanceState.getIntArray("random");
                ArrayList<String> optionTexts = savedInstanceState.getStringArrayList("optionTexts");
                ArrayList<String> optionTags = savedInstanceState.getStringArrayList("optionTags");

                // A restore passes 1 along with the saved position, arrays and option lists.
                choose = new Choose(mActivity, mContext, view, getArguments(), 1, first_empty_mtcv, rnd, newStr, random, optionTexts, optionTags);

                // Pad the score with leading zeros for the toolbar
                int tempint =score;
                // The do-while counts at least one digit, so a score of 0 gives "00000" and 42
                // gives 2 digits and "00042". From 100000 upward no zeros are added.
                int digits = 0;
                do{
                    tempint/=10;
                    digits++;
                } while(tempint != 0);
                String score_tv = "";
                for(int i = 0; i<5-digits; i++){
                    score_tv += "0";
                }

                choose.exerciseController.exerciseSetup.exerciseToolbar.score_tv.setText(score_tv + score);
                choose.exerciseController.exerciseSetup.exerciseToolbar.remaining_count_tv.setText(String.valueOf(remaining_count));
                choose.exerciseController.exerciseSetup.exerciseToolbar.hit_count_tv.setText(String.valueOf(hit_count));
                choose.exerciseController.exerciseSetup.exerciseToolbar.fail_count_tv.setText(String.valueOf(fail_count));
                choose.exerciseController.exerciseSetup.exerciseToolbar.hint_count_tv.setText(String.valueOf(hint_count));
                // When no hints are left, the hint card is shown in gray.
                if(hint_count == 0){
                    choose.exerciseController.hint_image_button.setCardBackgroundColor(choose.exerciseController.activity.getResources().getColor(R.color.Gray));
                }
                choose.exerciseController.exerciseSetup.exerciseToolbar.exercise_health_bar.setProgress(health);

                // Makes the row that holds the first empty position the current row, and then
                // scrolls to it.
                int row = choose.selected_words_coordinates.get(first_empty_mtcv).getRow();
                choose.onRowChanged(row);

                int y;
                // The offset keeps a margin above the row. For example, coefficient 2 in portrait
                // gives 60 px.
                if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    // Landscape uses half the portrait margin, so coefficient 2 gives 30 px. A row
                    // at y 500 in portrait with coefficient 2 is scrolled to 440.
                    y = (int) (15 * choose.exerciseController.coefficient);
                } else {
                    y = (int) (30 * choose.exerciseController.coefficient);
                }
                choose.exerciseController.scrollView.smoothScrollTo(0, (int) choose.exerciseController.textViews[row].getY()-y);

                // The counters are written into the exercise after it is built, so the saved
                // values are the ones it holds from here on.
                choose.score = score;
                choose.hit_count = hit_count;
                choose.fail_count = fail_count;
                choose.hint_count = hint_count;
                choose.health = health;
                choose.first_empty_mtcv = first_empty_mtcv;
                // flag and count_for_last_tour are taken straight from the Bundle without a local
                // copy.
                choose.flag = savedInstanceState.getInt("flag");
                choose.count_for_last_tour = savedInstanceState.getInt("count_for_last_tour");
            }
            // Reached only if nothing above threw.
            dataPasser.onDataPass(choose);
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
     * Stores both objects as Serializable arguments, and the catch in onCreateView reads
     * "current_userLearningActivity" back.
     */
    public static ChooseAndMemorizeFragment newInstance(UserLearningActivity userLearningActivity, ExerciseBundle exerciseBundle){
        Bundle args = new Bundle();
        args.putSerializable("current_userLearningActivity", userLearningActivity);
        args.putSerializable("exerciseBundle", exerciseBundle);

        ChooseAndMemorizeFragment chooseAndMemorizeFragment = new ChooseAndMemorizeFragment();
        chooseAndMemorizeFragment.setArguments(args);
        return chooseAndMemorizeFragment;
    }

    /**
     * Writes the keys that the restore branch reads. remaining_count is derived, so 12 edit texts
     * with 5 hits saves 7.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putInt("score", choose.score);
        outState.putInt("remaining_count", choose.editTextCount - choose.hit_count);
        outState.putInt("hit_count", choose.hit_count);
        outState.putInt("fail_count", choose.fail_count);
        outState.putInt("hint_count", choose.hint_count);
        outState.putInt("health", choose.health);
        outState.putInt("first_empty_mtcv", choose.first_empty_mtcv);
        outState.putIntArray("rnd", choose.exerciseController.exerciseSetup.rnd);
        outState.putSerializable("newStr", choose.exerciseController.exerciseSetup.newStr);

        ArrayList<String> optionTexts = new ArrayList<>();
        ArrayList<String> optionTags = new ArrayList<>();
        // Takes each option card's first child as its TextView and skips any card whose text view,
        // text or tag is null, so optionTexts and optionTags stay aligned by index.
        for(CardView cardView: choose.options){
            TextView textView = (TextView) cardView.getChildAt(0);
            if(textView != null && textView.getText() != null && textView.getTag() != null) {
                optionTexts.add(textView.getText().toString());
                optionTags.add(textView.getTag().toString());
            }
        }
        outState.putStringArrayList("optionTexts", optionTexts);
        outState.putStringArrayList("optionTags", optionTags);
        outState.putIntArray("random", choose.random);
        outState.putInt("flag", choose.flag);
        outState.putInt("count_for_last_tour", choose.count_for_last_tour);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the activity-wide progress layout, which is separate from this fragment's own bar.
        mActivity.findViewById(R.id.progress_bar_layout_exercise).setVisibility(View.GONE);
    }
}
