/*
 * Turns each incoming Firebase Cloud Messaging message into a shown notification, taking title and
 * body from the notification payload when there is one.
 */
package com.zenvetec.matka365;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class ZENVETECFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String title;
        String body;
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        } else {
            // A data-only message has no notification part; a missing "title" or "body" key gives
            // null here.
            title = remoteMessage.getData().get("title");
            body = remoteMessage.getData().get("body");
        }
        NotificationBuilder.displaynotification(this, title, body, remoteMessage, "", "", "");
    }
}
