/*
 * Posts two kinds of local notification that open MainActivity when tapped: a usage reminder, and
 * a news message whose title and text come from the caller. Each call first makes sure its channel
 * exists, which happens only on Android O and later. It then builds a NotificationCompat with
 * sound, vibration, lights and auto-cancel, and posts it under a fixed ID. Because reminders
 * always use ID 0 and news always uses ID 1, a new post of either kind replaces the one of that
 * kind still on screen instead of stacking.
 */
package centertable.advancedscalendar.common.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.modules.MainActivity;

public class NotificationHelper {

    public static void showUsageReminder(Context context) {
        String channelId = "usage_reminder";
        String channelName = context.getString(R.string.notification_information_channel_name);
        // Fixed ID, so a second reminder replaces the first rather than adding another.
        int notificationId = 0;

        String contentTitle = context.getString(R.string.notification_title_usage_reminder);
        String contentText = context.getString(R.string.notification_content_usage_reminder);
        String description = "";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // Must run before notify, because on O and later a notification posted to a channel that
        // doesn't exist is not shown. Calling it on every post does no harm, since re-creating an
        // existing channel with the same values has no effect.
        createNotificationChannel(context, channelId, importance, channelName, description);

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK opens MainActivity in a fresh task and clears any
        // activities the app already had open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Both methods use request code 0 and the same intent, so the system resolves them to one
        // shared PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.asc_icon_transparent)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setChannelId(channelId)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{50, 50, 50})
                .setLights(Color.BLUE, 300, 300);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.notify(notificationId, builder.build());
    }

    private static void createNotificationChannel(Context context, String channelId, int importance, String channelName, String description) {
        // Channels exist only from API 26; earlier versions skip this and use the builder's own
        // sound, vibration and light settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription(description);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            // Wait 100 ms, then vibrate 200 ms. A channel's settings are fixed once the channel
            // exists on a device, so changing them here doesn't reach users who already have it.
            notificationChannel.setVibrationPattern(new long[]{100, 200});

            NotificationManager manager = null;
            // A null context or a missing service skips channel creation without any error.
            if (context != null) {
                manager = context.getSystemService(NotificationManager.class);

                if (manager != null) {
                    manager.createNotificationChannel(notificationChannel);
                }
            }
        }
    }

    public static void showCloudNewsNotification(Context context, String contentTitle, String contentText) {
        String channelId = "cloud_news";
        String channelName = context.getString(R.string.notification_news_channel_name);
        String description = "";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // ID 1 keeps news apart from the reminder's ID 0, so each kind only ever replaces its own
        // earlier notification.
        int notificationId = 1;

        createNotificationChannel(context, channelId, importance, channelName, description);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.asc_icon_transparent)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setChannelId(channelId)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{50, 50, 50})
                .setLights(Color.BLUE, 300, 300);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.notify(notificationId, builder.build());
    }
}
