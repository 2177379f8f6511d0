/*
 * Starts other screens from the given activity: reading screens on a stored content, a quiz
 * restart, or an app's store page. Content and quiz starts go through start, which shows a loaded
 * interstitial, starts the target and may finish the current screen. The extras keys written here
 * must match the ones the target screens read.
 */
package helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.quizgpt.activities.QuizActivity;

import handlers.CallbackHandler;

/**
 * Screen changes of the other version's screens.
 */
public class FragmentHelper {

    private final Activity activity;

    public FragmentHelper(Activity activity, Dialog dialog, View parentLayout) {
        this.activity = activity;
    }

    /**
     * Opens a reading screen on the stored content with the given row id: the intent gets the id,
     * category and sections. A loaded interstitial is shown first.
     */
    public void openContent(Intent intent, String contentId, String categoryName, int sectionId,
                            int sectionIdComingFrom, CallbackHandler adListener, boolean finish) {
        // The caller supplies the intent, and so decides which reading screen opens; this method
        // only adds the extras.
        intent.putExtra("CONTENT_ID", contentId);
        intent.putExtra("CATEGORY_NAME_STR", categoryName);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("sectionIdComingFrom", sectionIdComingFrom);
        start(activity, intent, adListener, finish);
    }

    /**
     * Opens the store page of an app: the store app, or its web page where there is none.
     */
    public void openAppStore(String packageName) {
        try {
            // A market URI opens the store app. If no app handles it, startActivity throws and the
            // web page opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Opens a new quiz on the same verses of the stored content; a loaded interstitial is shown first.
     */
    public void restartQuiz(Activity from, int contentId, String verseIds, CallbackHandler adListener, boolean finish) {
        // The intent is built from the activity passed in, not the one given to the constructor.
        Intent intent = new Intent(from, QuizActivity.class);
        intent.putExtra("CONTENT_ID", contentId);
        intent.putExtra("verse_ids", verseIds);
        start(from, intent, adListener, finish);
    }

    /**
     * Shows a loaded interstitial, then starts the screen, closing the current one if asked.
     */
    private static void start(Activity from, Intent intent, CallbackHandler adListener, boolean finish) {
        // Without a listener, or with an ad that has not loaded yet, the screen opens directly
        // with no ad.
        if (adListener != null && adListener.interstitialAd.isLoaded()) adListener.interstitialAd.show();
        from.startActivity(intent);
        // Finishing removes the current screen, so back from the new screen skips it.
        if (finish) from.finish();
    }
}
