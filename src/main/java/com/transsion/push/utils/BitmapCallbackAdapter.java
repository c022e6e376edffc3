/*
 * Bridges ImageLoader's batch completion back to a NotificationImageTask: once every image
 * finishes, it passes the task's message and the URL-to-bitmap map to the task's callback, if set.
 */
package com.transsion.push.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

class BitmapCallbackAdapter implements ImageLoader.ImageBatchCallback {
    final NotificationImageTask task;

    BitmapCallbackAdapter(NotificationImageTask task) {
        this.task = task;
    }

    @Override
    public void onBatchLoaded(HashMap<String, Bitmap> results) {
        PushLogUtils.LOG.d("images download complete");
        if (task.callback != null) {
            task.callback.onImagesLoaded(task.message, results);
        }
    }
}
