/*
 * Reuses TapFirstLetterFragment whole and changes only what it builds. The constructor swaps in
 * the write layout, the progress bar id and a Write maker, and newInstance borrows the parent's
 * argument packing.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.ExerciseFragments;

import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.DistinctMethodsForExercises.Write;

/**
 * Hosts one Write exercise: TapFirstLetterFragment with the write layout and Write in place of
 * TapFirstLetter, so building, saving and restoring are the same.
 */
public class WriteAndMemorizeFragment extends TapFirstLetterFragment {

    /**
     * Set in the constructor, so the fields are in place before any parent callback reads them,
     * including when the fragment is recreated.
     */
    public WriteAndMemorizeFragment() {
        layout = R.layout.fragment_write_and_memorize;
        progressBar = R.id.progress_bar_write_exercise;
        maker = Write::new;
    }

    public static WriteAndMemorizeFragment newInstance(UserLearningActivity userLearningActivity, ExerciseBundle exerciseBundle){
        WriteAndMemorizeFragment writeAndMemorizeFragment = new WriteAndMemorizeFragment();
        // A parent instance is built only to reuse its argument bundle, so both fragments read the
        // same keys.
        writeAndMemorizeFragment.setArguments(TapFirstLetterFragment.newInstance(userLearningActivity, exerciseBundle).getArguments());
        return writeAndMemorizeFragment;
    }
}
