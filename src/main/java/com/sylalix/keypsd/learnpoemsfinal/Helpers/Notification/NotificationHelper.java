package com.sylalix.keypsd.learnpoemsfinal.Helpers.Notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.ContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

/**
 * Shows notifications on the "MyNotifications" channel; taps open ContentsListActivity unless a tap intent is given.
 */
public class NotificationHelper {

    /**
     * Must run before showNotification on API 26+, where a notification posted to a channel that
     * was never created is not shown. Creating an existing channel again has no effect.
     */
    public static void createNotificationChannel(Activity mActivity){
        //create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "MyNotifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The id "MyNotifications" must match the channel id passed to the builder in
            // showNotification.
            NotificationChannel channel = new NotificationChannel("MyNotifications", name, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = mActivity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void showNotification(Context context, String title, String text){
        showNotification(context, title, text, null);
    }

    /** tapIntent null: the tap opens the content list (section 100). */
    public static void showNotification(Context context, String title, String text, PendingIntent tapIntent){
        //Build a notification with the given context, attach the channel and some content
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "MyNotifications")
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.app_round_icon_128)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        //Attach this notification action with the content list activity, when the user clicks on this notification
        Intent intent = new Intent(context, ContentsListActivity.class);
        intent.putExtra("section_id", Constants.SON_AKTIVITELER_SECTION_ID);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call
        // overwrites its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(tapIntent != null ? tapIntent : pendingIntent);

        // notificationId is a unique int for each notification that you must define
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Fixed id 0: each new notification replaces the previous one instead of stacking.
        notificationManager.notify(0, builder.build());
    }
}
