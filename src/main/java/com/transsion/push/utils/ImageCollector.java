/*
 * Collects per-image load results into a shared URL-to-bitmap map and fires the batch callback
 * once, when the shared pending counter reaches zero. The counter must start at the number of
 * callbacks expected; e.g. starting at 3, the third onImageLoaded call triggers onBatchLoaded.
 */
package com.transsion.push.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

class ImageCollector implements ImageLoader.ImageCallback {
    final HashMap<String, Bitmap> results;
    final AtomicInteger pendingCount;
    final ImageLoader.ImageBatchCallback callback;

    ImageCollector(HashMap<String, Bitmap> results,
                   AtomicInteger pendingCount,
                   ImageLoader.ImageBatchCallback callback) {
        this.results = results;
        this.pendingCount = pendingCount;
        this.callback = callback;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        // put result
        results.put(url, bitmap);
        // check all done
        if (pendingCount.decrementAndGet() == 0) {
            callback.onBatchLoaded(results);
        }
    }
}
