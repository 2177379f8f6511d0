/*
 * Turns each Firebase Cloud Messaging message delivered to this service into a local notification
 * through NotificationHelper, reusing the payload's title and body; a message without a
 * notification payload produces nothing.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers.Notification;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Data-only messages carry no notification payload
        if (notification == null) {
            return;
        }
        NotificationHelper.showNotification(this, notification.getTitle(), notification.getBody());
    }
}
