/*
 * Starts the app's main screens from a given activity, and only goes ahead when the login or
 * usage-limit checks allow it. The helpers are built once in the constructor, so an instance is
 * tied to that activity. Profile and subscription opens are also sent to Firebase as section
 * clicks before the screen starts. The static fragment method swaps fragments inside a container
 * with a fade.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen.AddContentActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.ExercisesActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ProfileScreen.ProfileActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.SubscriptionScreen.SubscriptionActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

public class ChangeActivityHelper {

    private Activity activity;
    private FirebaseHelper firebaseHelper;
    private LoginHelper loginHelper;

    public ChangeActivityHelper(Activity activity) {
        this.activity= activity;
        firebaseHelper= new FirebaseHelper(activity);
        loginHelper= new LoginHelper(activity);
    }

    public void passToAddContentActivityForAdding(Dialog dialog) {
        // A false result from the limit check ends the call, so the add screen never opens then;
        // the dialog is passed along to the check.
        if (!LimitedVersionHelper.checkUsersLimits(activity, dialog)) return;
        Intent intent = new Intent(activity, AddContentActivity.class);
        // The "comingFrom" extra lets the add screen tell a new-content request apart from other
        // ways it can be opened.
        intent.putExtra("comingFrom", "addContentRequest");
        activity.startActivity(intent);
    }

    public void passToProfileActivity(Dialog dialog) {
        // The screen opens only when onUserNotLoginned returns true, and the click is logged
        // before the screen starts.
        if(loginHelper.onUserNotLoginned(dialog)){
            firebaseHelper.addSectionClickToFirebase(Constants.PROFILE_SECTION_ID);
            activity.startActivity(new Intent(activity, ProfileActivity.class));
        }
    }

    public void passToSubscriptionActivity(Dialog dialog) {
        if(loginHelper.onUserNotLoginned(dialog)){
            firebaseHelper.addSectionClickToFirebase(Constants.PREMIUM_SECTION_ID);
            activity.startActivity(new Intent(activity, SubscriptionActivity.class));
        }
    }

    public void passToExerciseActivity(UserLearningActivity userLearningActivity, ExerciseBundle exerciseBundle) {
        Intent exercisesIntent= new Intent(activity, ExercisesActivity.class);
        // Both objects must be serializable or parcelable to be put in the intent, and the
        // receiving screen must read the same extra keys.
        exercisesIntent.putExtra("current_userLearningActivity", userLearningActivity);
        exercisesIntent.putExtra("exerciseBundle", exerciseBundle);
        activity.startActivity(exercisesIntent);
    }

    public static void passToNewFragment(FragmentActivity fragmentActivity, int containerViewId, Fragment fragment, String fragmentTag) {
        // commitAllowingStateLoss does not throw when the activity's state is already saved; the
        // replacement can then be lost if the activity is restored.
        fragmentActivity.getSupportFragmentManager().beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commitAllowingStateLoss();
    }
}
