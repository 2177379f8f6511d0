/*
 * Shows a mistakes-review exercise in the tap-first-letter layout. newInstance packs the mistake
 * list, the learning activity and the exercise bundle into arguments, and onCreateView unpacks
 * them and starts a progress task. That task's pre-execute step builds a MistakesMethods over the
 * inflated view, and MistakesMethods then drives the exercise. The host attaches first, so
 * onAttach stores the Activity and Context before onCreateView runs. setCurrentMistake only
 * forwards to MistakesMethods and relies on that order having completed.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.Mistakes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.Mistake;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TFMistakesFragment extends Fragment {

    /**
     * Inflated root view, kept so define() and MistakesMethods can look up widgets in it.
     */
    View view;
    private Activity mActivity;
    private Context mContext;
    List<Mistake> mistakeList;
    RelativeLayout progress_bar_tf_exercise;
    private MistakesMethods mistakesMethods;
    private UserLearningActivity userLearningActivity;
    private ExerciseBundle exerciseBundle;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is stored; for any other context both fields stay null and
        // define() hands nulls to MistakesMethods.
        if(context instanceof Activity){
            this.mActivity =(Activity) context;
            mContext = context;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tap_first_letter, container, false);

        // Without arguments all three fields stay null and define() would fail on exerciseBundle,
        // so the fragment has to be built through newInstance.
        if (getArguments() != null) {
            mistakeList = getArguments().getParcelableArrayList("mistakeList");
            userLearningActivity = (UserLearningActivity) getArguments().getSerializable("userLearningActivity");
            exerciseBundle = (ExerciseBundle) getArguments().getSerializable("exerciseBundle");
        }

        // execute() runs onPreExecute on this thread before returning, so mistakesMethods already
        // exists when the view is returned.
        StartProgress();
        return view;
    }

    /**
     * The caller passes (current_mistake, previous_mistake), and MistakesMethods receives them in
     * the reverse order. This works only after define() has created mistakesMethods.
     */
    public void setCurrentMistake(int current_mistake,int previous_mistake) {
        mistakesMethods.setCurrentMistake(previous_mistake,current_mistake);
    }

    private void define(){
            mistakesMethods = new MistakesMethods(exerciseBundle.getPractice_id(),mContext,mActivity,mistakeList,view,userLearningActivity.getContent().getContent_verses(mActivity,userLearningActivity),userLearningActivity.getContent().getContent_category(),exerciseBundle.getVerse_id(),exerciseBundle.getDifficulty_level());
            progress_bar_tf_exercise = view.findViewById(R.id.progress_bar_tapfirst_exercise);
    }

    public static TFMistakesFragment newInstance(List<Mistake> mistakeList, UserLearningActivity userLearningActivity, ExerciseBundle exerciseBundle) {
        Bundle args = new Bundle();
        // The cast needs mistakeList to be an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList("mistakeList", (ArrayList<? extends Parcelable>) mistakeList);
        args.putSerializable("userLearningActivity", userLearningActivity);
        args.putSerializable("exerciseBundle", exerciseBundle);
        TFMistakesFragment fragment = new TFMistakesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void StartProgress() {
        new ProgressAsyncTask().execute();
    }

    public class ProgressAsyncTask extends AsyncTask<Void,Integer,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // define() has to run before the next line because it assigns the progress bar that
            // the next line shows; running it here keeps the view work on the main thread.
            define();
            progress_bar_tf_exercise.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids){
            // No background work is done, so onPostExecute hides the progress bar shortly after it
            // appears.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress_bar_tf_exercise.setVisibility(View.GONE);
        }
    }
}
