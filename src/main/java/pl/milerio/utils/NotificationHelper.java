/*
 * Builds notifications on a channel picked from a fixed enum, creating that channel on first use
 * on Android O and later, and cancels the app's notifications. buildNotification only constructs
 * the Notification; callers must post it themselves.
 */
package pl.milerio.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import china.vocabulary.learning.flashcards.app.R;

public class NotificationHelper {

    /**
     * Each constant pairs a fixed channel id with a string resource for the channel's user-visible
     * name.
     */
    public enum NotificationChannelType {
        REMINDERS("reminder_channel", R.string.settings_enable_learning_notifications),
        WIDGET("widget_channel", R.string.settings_enable_widget_notifications),
        OFFERS("offers_channel", R.string.settings_notification_channel_offers);

        public String channelId;
        @StringRes
        public int channelNameRes;

        NotificationChannelType(String channelId, @StringRes int channelNameRes) {
            this.channelId = channelId;
            this.channelNameRes = channelNameRes;
        }
    }

    public static Notification buildNotification(Context context, String title, String contentText,
                                                 NotificationChannelType channelType, PendingIntent contentIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. An existing channel is reused unchanged, so settings
        // the user changed on it are kept, and the high importance applies only when the channel
        // is first created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelType.channelId);
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(channelType.channelId, context.getString(channelType.channelNameRes), importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // The content text shows both as the collapsed line and as the expanded big-text body;
        // auto-cancel removes the notification when it is tapped and contentIntent fires.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelType.channelId)
                        .setContentTitle(title)
                        .setContentText(contentText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                        .setSmallIcon(R.drawable.ic_learning_notification)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent);
        return notificationBuilder.build();
    }

    /**
     * Cancels every notification this app has posted, on all channels.
     */
    public static void cancelNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
