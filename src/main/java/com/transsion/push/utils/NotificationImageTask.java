/*
 * Runnable that gathers a push message's image URLs (notiIcon, notiImgEx, notiSmallIcon, skipping
 * empty ones) and hands them to ImageLoader along with notiType. When loading is done,
 * BitmapCallbackAdapter forwards the message and the URL-to-bitmap map to the callback; with no
 * URLs the callback is invoked at once with a null map.
 */
package com.transsion.push.utils;

import android.text.TextUtils;

import com.transsion.push.bean.PushMessage;

import java.util.ArrayList;
import java.util.List;

class NotificationImageTask implements Runnable {
    final PushMessage message;
    final NotificationUtils.NotificationCallback callback;

    NotificationImageTask(PushMessage message, NotificationUtils.NotificationCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<String> imgUrlList = new ArrayList<>();
        // get all url
        if (!TextUtils.isEmpty(message.notiIcon)) {
            imgUrlList.add(message.notiIcon);
        }
        if (!TextUtils.isEmpty(message.notiImgEx)) {
            imgUrlList.add(message.notiImgEx);
        }
        if (!TextUtils.isEmpty(message.notiSmallIcon)) {
            imgUrlList.add(message.notiSmallIcon);
        }

        // If there aren't any images, call back immediately
        if (imgUrlList.size() <= 0) {
            // The callback may be null, in which case nothing is reported.
            if (callback != null) {
                callback.onImagesLoaded(message, null);
            }
            return;
        }

        // download the images, then call back
        ImageLoader.loadImages(message.notiType, imgUrlList, new BitmapCallbackAdapter(this)
        );
    }
}
