/*
 * Builds the RemoteViews for custom notifications and keeps a static in-memory cache of
 * PushNotification objects keyed by type and style. Both view builders handle only notiType 3 and
 * return null otherwise; images arrive as a map from image URL to bitmap, and only notiIcon's
 * bitmap is read from it. createCustomViews picks a compact layout on API 31 and above and a
 * fuller layout with an app icon, app name and time header below that, while createExpandedViews
 * uses one layout on every API level.
 */
package com.transsion.push.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.transsion.push.R;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.bean.PushNotification;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class NotificationViews {
    /**
     * Not synchronized. Each key holds one entry, so caching a second notification with the same
     * type and style replaces the first.
     */
    private static HashMap<String, PushNotification> notificationCache = new HashMap<>();

    public static String buildCacheKey(int type, int styleId) {
        // Example: type 3 with style 2 gives the key "3#2".
        return type + "#" + styleId;
    }

    public static void cacheNotification(PushNotification notification) {
        if (notification == null) {
            return;
        }
        // Null notifications are ignored.
        notificationCache.put(buildCacheKey(notification.getType(), notification.getStyleId()), notification);
    }

    public static PushNotification getCachedNotification(int type, int styleId) {
        // Returns null when nothing was cached for that pair.
        return notificationCache.get(buildCacheKey(type, styleId));
    }

    /**
     * Same check as the inline SDK_INT >= 31 tests in createCustomViews.
     */
    public static boolean isSdk31OrAbove() {
        try {
            return android.os.Build.VERSION.SDK_INT >= 31;
        } catch (Exception ignored) {
        }
        return false;
    }


    /**
     * Create the custom button layout
     */
    public static RemoteViews createCustomViews(Context context,
                                                PushMessage pushMessage,
                                                HashMap<String, Bitmap> images,
                                                boolean isPhone) {
        if (pushMessage.notiType != 3) return null;

        // On API 31 and above only the title, description and button are set; no icons, app name
        // or time are placed in this layout.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            RemoteViews collapsedView = new RemoteViews(
                    context.getPackageName(),
                    R.layout.tpush_notification_31
            );
            collapsedView.setTextViewText(R.id.tpush_titleTv, pushMessage.notiTitle);
            collapsedView.setTextViewText(R.id.tpush_descriptionTv, pushMessage.notiDes);
            if (!TextUtils.isEmpty(pushMessage.notiBtn)) {
                collapsedView.setTextViewText(R.id.tpush_actionBtn, pushMessage.notiBtn);
                collapsedView.setViewVisibility(R.id.tpush_actionBtn, View.VISIBLE);
            } else {
                // Visibility is set on both branches, so the layout's default does not decide
                // whether the button shows.
                collapsedView.setViewVisibility(R.id.tpush_actionBtn, View.GONE);
            }
            return collapsedView;
        } else {
            RemoteViews customView = new RemoteViews(
                    context.getPackageName(),
                    R.layout.tpush_custom_button_style
            );
            // Falls back to this app's own package when the message carries no rpkg.
            String rpkg = TextUtils.isEmpty(pushMessage.rpkg)
                    ? context.getPackageName()
                    : pushMessage.rpkg;
            // Use rpkg to get the app icon
            try {
                // A failed icon lookup or conversion is logged, and the icon view is left as the
                // layout defines it.
                customView.setImageViewBitmap(R.id.tpush_smallIconImg, BitmapUtils.toBitmap(context, PushMessageUtils.getPackageIcon(context, rpkg)));
            } catch (Exception e) {
                PushLogUtils.LOG.d("set imageview Exception" + e);
            }
            String appName = PushMessageUtils.getAppName(context, pushMessage);
            StringBuilder title = new StringBuilder();
            // With an empty app name the title starts with the separator, e.g. " · 2:05 PM".
            if (!TextUtils.isEmpty(appName)) {
                title.append(appName);
            }
            try {
                // "h" is a 12-hour clock, so the am/pm marker goes after it, e.g. "2:05 PM".
                SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.getDefault());
                String date = format.format(new Date());
                title.append(" \u00b7 ").append(date);
            } catch (Exception e) {
                PushLogUtils.LOG.e(e);
            }
            customView.setTextViewText(R.id.tpush_smallTitleTv, title.toString());

            // Set bitmaps
            if (images == null || images.get(pushMessage.notiIcon) == null) {
                customView.setViewVisibility(R.id.tpush_largeIconImg, View.GONE);
            } else {
                customView.setImageViewBitmap(R.id.tpush_largeIconImg, images.get(pushMessage.notiIcon));
                customView.setViewVisibility(R.id.tpush_largeIconImg, View.VISIBLE);
            }

            // Set title and description
            customView.setTextViewText(R.id.tpush_titleTv, pushMessage.notiTitle);
            customView.setTextViewText(R.id.tpush_descriptionTv, pushMessage.notiDes);

            // Set button
            if (!TextUtils.isEmpty(pushMessage.notiBtn)) {
                customView.setTextViewText(R.id.tpush_actionBtn, pushMessage.notiBtn);
                customView.setViewVisibility(R.id.tpush_actionBtn, View.VISIBLE);
            } else {
                customView.setViewVisibility(R.id.tpush_actionBtn, View.GONE);
            }

            return customView;
        }
    }


    /**
     * Create expanded layout
     */
    public static RemoteViews createExpandedViews(Context context, PushMessage pushMessage, HashMap<String, Bitmap> images, boolean isPhone) {
        if (pushMessage.notiType != 3) return null;
        // There is no API-level branch here, unlike the collapsed view.
        RemoteViews layoutView = new RemoteViews(context.getPackageName(), R.layout.tpush_notification_expand);
        // Set bitmaps
        if (images != null && images.get(pushMessage.notiIcon) != null) {
            layoutView.setImageViewBitmap(R.id.tpush_largeIconImg, images.get(pushMessage.notiIcon));
            layoutView.setViewVisibility(R.id.tpush_largeIconImg, View.VISIBLE);
        } else {
            layoutView.setViewVisibility(R.id.tpush_largeIconImg, View.GONE);
        }

        // Set title and description
        layoutView.setTextViewText(R.id.tpush_titleTv, pushMessage.notiTitle);
        layoutView.setTextViewText(R.id.tpush_descriptionTv, pushMessage.notiDes);

        // The button shows only when notiBtn is non-empty.
        if (!TextUtils.isEmpty(pushMessage.notiBtn)) {
            layoutView.setTextViewText(R.id.tpush_actionBtn, pushMessage.notiBtn);
            layoutView.setViewVisibility(R.id.tpush_actionBtn, View.VISIBLE);
        } else {
            layoutView.setViewVisibility(R.id.tpush_actionBtn, View.GONE);
        }

        return layoutView;
    }

}
