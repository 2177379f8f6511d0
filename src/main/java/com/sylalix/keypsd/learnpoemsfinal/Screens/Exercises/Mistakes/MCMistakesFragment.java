/*
 * Shows a learner's multiple-choice mistakes one at a time inside the host activity's mistakes
 * container. newInstance stores the mistake list, the learning activity and the exercise bundle in
 * the arguments, and onCreateView reads them back and starts ProgressAsyncTask. The task's
 * onPreExecute builds a MistakesMethods object on the main thread from those values and the
 * inflated view, and shows a progress overlay that onPostExecute hides. The host then steps
 * through mistakes by calling setCurrentMistake, which forwards to that MistakesMethods object. So
 * it can only be called once the view has been created.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.Mistakes;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.Mistake;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;

import java.util.ArrayList;
import java.util.List;

public class MCMistakesFragment extends Fragment{
    View view;
    Context mContext;
    Activity mActivity;
    List<Mistake> mistakeList;
    private int initial_mistake;
    private CardView[] options;
    private TextView[] options_tvs;
    private UserLearningActivity userLearningActivity;
    private ExerciseBundle exerciseBundle;

    private MistakesMethods mistakesMethods;
    RelativeLayout progress_bar_choose_exercise;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity) {
            this.mActivity = (Activity) context;
            this.mContext = context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_choose_and_memorize, container, false);

        if(getArguments() != null) {
            mistakeList = getArguments().getParcelableArrayList("mistakeList");
            userLearningActivity = (UserLearningActivity) getArguments().getSerializable("userLearningActivity");
            exerciseBundle = (ExerciseBundle) getArguments().getSerializable("exerciseBundle");
            // Bundle.getInt returns 0 when the key is missing; newInstance stores no
            // "current_mistake" key, so fragments made there read 0.
            initial_mistake = getArguments().getInt("current_mistake");
        }

        StartProgress();
        return view;
    }

    public void setCurrentMistake(int current_mistake, int previous_mistake){
        // Passes the previous index first and the current one second, the reverse of this method's
        // own parameter order.
        mistakesMethods.setCurrentMistake(previous_mistake, current_mistake);
    }

    private void define(){
        // Verses come from the learning activity's content; practice id, verse id and difficulty
        // level come from the exercise bundle.
        mistakesMethods = new MistakesMethods(exerciseBundle.getPractice_id(), mContext, mActivity, mistakeList, view, userLearningActivity.getContent().getContent_verses(mActivity, userLearningActivity), userLearningActivity.getContent().getContent_category(), exerciseBundle.getVerse_id(), exerciseBundle.getDifficulty_level());
        progress_bar_choose_exercise = view.findViewById(R.id.progress_bar_choose_exercise);
    }

    public static MCMistakesFragment newInstance(List<Mistake> mistakeList, UserLearningActivity userLearningActivity, ExerciseBundle exerciseBundle){
        Bundle args = new Bundle();
        // The cast only succeeds when the given list really is an ArrayList; any other List type
        // throws ClassCastException here.
        args.putParcelableArrayList("mistakeList", (ArrayList<? extends Parcelable>) mistakeList);
        args.putSerializable("userLearningActivity", userLearningActivity);
        args.putSerializable("exerciseBundle", exerciseBundle);
        MCMistakesFragment fragment = new MCMistakesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void StartProgress(){
        // AsyncTask.execute must be called on the main thread; onPreExecute runs there before
        // doInBackground.
        new ProgressAsyncTask().execute();
    }
    public class ProgressAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // define has to run first because it is what finds the overlay view shown on the next
            // line.
            define();
            progress_bar_choose_exercise.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress_bar_choose_exercise.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Nothing is done off the main thread; onPostExecute follows as soon as this returns.
            return null;
        }
    }
}
