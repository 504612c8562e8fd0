/*
 * Builds one notification from the given title and body and posts it, so that tapping it opens the
 * main screen; other parameters are ignored here.
 */
package com.zenvetec.matka365;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;

public class NotificationBuilder {

    public static void displaynotification(Context context, String title, String body, RemoteMessage remoteMessage, String click, String type, String no) {
        // The new-task and clear-task flags start the main screen in a fresh task, dropping any
        // existing back stack.
        Intent ii = new Intent(context, ZENVETECMain_Screen.class);
        ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with an unchanged intent makes repeated calls reuse the same pending
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, ii, PendingIntent.FLAG_IMMUTABLE);

        String channelId = "EDUHUB";
        // On Android 8 and later the channel's own settings govern sound, vibration and priority,
        // so these builder values mainly affect older versions.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.logo)
                        .setContentText(body)
                        .setContentTitle(title)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                        .setVibrate(new long[]{0, 500})
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The fixed id 1 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(1, notificationBuilder.build());
    }
}
