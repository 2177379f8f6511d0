/*
 * Runs when a reminder broadcast arrives and posts a notification built from the broadcast's
 * "title" and "message" extras. Tapping that notification opens SplashScreenActivity with
 * LAUNCH_REASON set to "NOTIFICATION_CLICKED" and the learning activity id attached.
 */
package com.sylalix.keypsd.learnpoemsfinal.broadcastreceivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.Notification.NotificationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.SplashScreenActivity;

import timber.log.Timber;

public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        // When the broadcast carries no id, -1 is passed on instead.
        int learningActivityId = intent.getIntExtra("LEARNING_ACTIVITIY_ID", -1);

        Intent intentToSplash = new Intent(context, SplashScreenActivity.class);
        intentToSplash.putExtra("LAUNCH_REASON", "NOTIFICATION_CLICKED");
        intentToSplash.putExtra("LEARNING_ACTIVITIY_ID", learningActivityId);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder reuse one PendingIntent and
        // overwrite its extras, so an older notification opens with the newest id. Android 12 (S)
        // and later require an explicit mutability flag, which is why FLAG_IMMUTABLE is added
        // there.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, intentToSplash, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

        Timber.tag("REMINDER").log(Log.INFO, "onReceive: title: %s, message: %s", title, message);
        NotificationHelper.showNotification(context, title, message, pendingIntent);
    }
}
