/*
 * Sends a reading screen back to the start screen when its content fails. handle logs the
 * exception with the content's name, shows a toast, starts StarterNavigationActivity and finishes
 * the current activity, so back does not return to the failed screen.
 */
package handlers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;

import models.ContentHolder;
import timber.log.Timber;

/**
 * What a reading screen does when its content can't be shown: it logs the fault, tells the user
 * and goes home, as the main reading screen does without a content.
 */
public class ErrorHandler {

    private final Activity activity;

    public ErrorHandler(Activity activity, Dialog dialog) {
        this.activity = activity;
    }

    public void handle(ContentHolder content, Exception e) {
        // A null holder logs a null name instead of failing before the user is told.
        Timber.e(e, "Content could not be shown: %s", content == null ? null : content.getContent().getName());
        UIHelper.showToast(activity, activity.getApplicationContext(), activity.getString(R.string.content_cannot_be_loaded));
        activity.startActivity(new Intent(activity, StarterNavigationActivity.class));
        activity.finish();
    }
}
