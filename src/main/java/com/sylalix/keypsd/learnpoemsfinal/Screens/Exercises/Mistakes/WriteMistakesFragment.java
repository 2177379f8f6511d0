/*
 * Shows a mistakes-review exercise in the write-and-memorize layout. newInstance stores the
 * mistake list, learning activity and exercise bundle as arguments, and onCreateView reads them
 * back and launches a progress task. In its pre-execute step that task creates the MistakesMethods
 * instance, passing it the verses and category from the activity's content together with the
 * practice id, verse id and difficulty level. onAttach supplies the Activity and Context first.
 * Later calls to setCurrentMistake are relayed to that MistakesMethods instance.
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

import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.Mistake;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WriteMistakesFragment extends Fragment {
    /**
     * Root view inflated in onCreateView and handed to MistakesMethods so it can find the exercise
     * widgets.
     */
    View view;
    private Activity mActivity;
    private Context mContext;
    List<Mistake> mistakeList;
    private MistakesMethods mistakesMethods;
    private UserLearningActivity current_userLearningActivity;
    private ExerciseBundle exerciseBundle;

    RelativeLayout progress_bar_write_exercise;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the context is not an Activity, mActivity and mContext remain null and are passed on
        // as null by define().
        if(context instanceof Activity){
            this.mActivity =(Activity) context;
            mContext = context;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_write_and_memorize, container, false);

        // Each field stays null when no arguments were set, and define() dereferences
        // current_userLearningActivity and exerciseBundle, so instances must come from
        // newInstance.
        if (getArguments() != null) {
            mistakeList = getArguments().getParcelableArrayList("mistakeList");
            current_userLearningActivity = (UserLearningActivity) getArguments().getSerializable("userLearningActivity");
            exerciseBundle = (ExerciseBundle) getArguments().getSerializable("exerciseBundle");
        }

        // Because execute() calls onPreExecute synchronously, define() has finished before this
        // method returns the view.
        StartProgress();
        return view;
    }

    /**
     * Arguments arrive as (current mistake, previous mistake) and are forwarded as (previous,
     * current). This must not be called before onCreateView() has run define().
     */
    public void setCurrentMistake(int current_mistake,int previous_mistake) {
        mistakesMethods.setCurrentMistake(previous_mistake,current_mistake);
    }

    private void define(){
        // The content model is fetched once and supplies both the verse list and the category
        // below.
        ContentModel contentModel = current_userLearningActivity.getContent();
            mistakesMethods = new MistakesMethods(exerciseBundle.getPractice_id(),mContext,mActivity,mistakeList,view,contentModel.getContent_verses(mActivity,current_userLearningActivity),contentModel.getContent_category(),exerciseBundle.getVerse_id(),exerciseBundle.getDifficulty_level());
            // initialize Widgets
            progress_bar_write_exercise = view.findViewById(R.id.progress_bar_write_exercise);
    }

    public static WriteMistakesFragment newInstance(List<Mistake> mistakeList, UserLearningActivity userLearningActivity, ExerciseBundle exerciseBundle) {
        Bundle args = new Bundle();
        // Requires an ArrayList at runtime; any other List type makes this cast throw
        // ClassCastException.
        args.putParcelableArrayList("mistakeList", (ArrayList<? extends Parcelable>) mistakeList);
        args.putSerializable("userLearningActivity", userLearningActivity);
        args.putSerializable("exerciseBundle", exerciseBundle);
        WriteMistakesFragment fragment = new WriteMistakesFragment();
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
            // Must come first: the following line uses progress_bar_write_exercise, which define()
            // assigns, and this callback runs on the main thread where view lookups are allowed.
            define();
            progress_bar_write_exercise.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids){
            // Nothing runs in the background, so the bar is hidden again almost at once in
            // onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress_bar_write_exercise.setVisibility(View.GONE);
        }
    }
}
