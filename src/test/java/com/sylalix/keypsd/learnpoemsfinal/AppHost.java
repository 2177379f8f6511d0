/*
 * Repeats under Robolectric the start-up steps the tests need: the Firebase init provider, the
 * launcher activity found through the package manager, activities started from recorded intents,
 * and time passing on the main looper. Tests call startProcess first, then launch or start an
 * activity, then run to let posted work happen, then next to follow whatever was started.
 */
package com.sylalix.keypsd.learnpoemsfinal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

/** The host's part of a start under Robolectric: what Android does at start and Robolectric doesn't. */
public final class AppHost {

    private AppHost() {
    }

    /** Creates the manifest's FirebaseInitProvider, as Android does when the app's process starts. */
    public static void startProcess() {
        // Clearing first lets each test's provider set-up create the default FirebaseApp again
        // instead of meeting the one an earlier test left.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.sylalix.keypsd.learnpoemsfinal.firebaseinitprovider");
    }

    /** Launches the manifest's MAIN/LAUNCHER activity and returns it. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = ApplicationProvider.getApplicationContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first launcher match; with none, get(0) throws IndexOutOfBoundsException.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        return start(main);
    }

    /** Starts the activity an intent names, the way Android would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and becoming visible, so its
        // views are in place when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the app's background work run for about the given time. */
    public static void run(long millis) throws InterruptedException {
        // Each step advances the main looper by 100 ms of clock time, then sleeps 20 ms of real
        // time so background threads can progress. run(150) takes two steps, 200 ms, and run(0)
        // only drains what is due now.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The final idle runs the tasks that the last step's work posted for the current moment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the next activity the given one started, if any. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // Takes the next recorded start intent from the shadow; null when the activity started
        // nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Collects the texts of the visible text views under a view. */
    public static void visibleTexts(View view, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the kept ones are trimmed, collected in depth-first
            // order of the view tree.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }
}
