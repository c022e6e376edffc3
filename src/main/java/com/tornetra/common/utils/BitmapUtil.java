/*
 * Recycles a non-null bitmap only when ComConstants.LITE is true; otherwise the call does nothing.
 */
package com.tornetra.common.utils;

import android.graphics.Bitmap;

import com.tornetra.common.constant.ComConstants;

public class BitmapUtil {

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && ComConstants.LITE) {
            bitmap.recycle();
        }
    }
}
