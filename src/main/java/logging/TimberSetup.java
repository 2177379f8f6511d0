/*
 * Plants the debug tree only while no tree is planted, so a repeated call doesn't log every line
 * twice.
 */
package logging;

import android.content.ContentResolver;
import android.content.Context;

import timber.log.Timber;

/**
 * Sets up the app's logging: Timber's debug tree, planted once.
 */
public final class TimberSetup {

    private TimberSetup() {
    }

    public static void setupTimber(Context context, ContentResolver contentResolver) {
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
    }
}
