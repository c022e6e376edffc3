/*
 * Posts a push message as a system notification. showNotification loads the message's images in
 * the background through NotificationImageTask, whose callback posts the notification with a map
 * keyed by the message's image fields. postNotification makes sure the channel exists and builds a
 * tap intent to TransparentActivity carrying the message as JSON. It chooses a small icon, then
 * uses NotificationViews' custom layouts when they exist, or else a large icon and big picture.
 * Finally it records a "show" event, with the message id serving as both notification id and
 * PendingIntent request code.
 */
package com.transsion.push.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.transsion.json.Tson;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.tracker.Tracker;
import com.transsion.pushui.activity.TransparentActivity;

import java.util.HashMap;

/**
 * Posts a message's notification once its images are loaded; a tap opens TransparentActivity.
 */
public final class NotificationUtils {
    /**
     * One channel is shared by all push notifications.
     */
    static final String CHANNEL_ID = "tpush_channel";

    public interface NotificationCallback {
        void onImagesLoaded(PushMessage message, HashMap<String, Bitmap> images);
    }

    static void showNotification(final Context context, PushMessage message) {
        ThreadManager.executeInBackground(new NotificationImageTask(message, new NotificationCallback() {
            @Override
            public void onImagesLoaded(PushMessage message, HashMap<String, Bitmap> images) {
                // The notification is posted only after loading, so it appears once, already with
                // its images.
                postNotification(context, message, images);
            }
        }));
    }

    static void postNotification(Context context, PushMessage message, HashMap<String, Bitmap> images) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists does not change its importance, so this is
            // repeated for every notification.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        Intent click = new Intent(context, TransparentActivity.class)
                .putExtra("extra_noti_click", true)
                .putExtra("message", Tson.toJson(message))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the message id as the request code gives each message its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras when the id repeats. The int cast drops the
        // high bits, e.g. an id of 2^32 + 5 becomes 5.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) message.messageId, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(message.notiTitle)
                .setContentText(message.notiDes)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The map may be null when no images were loaded, and a missing key also gives null.
        Bitmap smallIcon = images == null ? null : images.get(message.notiSmallIcon);
        int appIcon = context.getApplicationInfo().icon;
        if (smallIcon != null) {
            builder.setSmallIcon(IconCompat.createWithBitmap(smallIcon));
        } else {
            // Falls back to the app's icon, or to a platform chat icon when the app declares none
            // (icon 0).
            builder.setSmallIcon(appIcon != 0 ? appIcon : android.R.drawable.stat_notify_chat);
        }
        RemoteViews custom = NotificationViews.createCustomViews(context, message, images, true);
        if (custom != null) {
            // DecoratedCustomViewStyle keeps the system header and actions around the custom
            // layouts.
            builder.setCustomContentView(custom)
                    .setCustomBigContentView(NotificationViews.createExpandedViews(context, message, images, true))
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        } else if (images != null) {
            // A null large icon leaves the notification without one.
            builder.setLargeIcon(images.get(message.notiIcon));
            if (images.get(message.notiImgEx) != null) {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(images.get(message.notiImgEx)));
            }
        }
        // Posting again with the same id replaces an earlier notification for the same message.
        manager.notify((int) message.messageId, builder.build());
        // Recorded after posting, with code 0.
        Tracker.getInstance().trackMessage(message.messageId, message.type, message.timeStamp, "show", 0);
    }
}
