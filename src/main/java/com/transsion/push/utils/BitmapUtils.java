/*
 * Prepares bitmaps for notification views. It turns a Drawable into a Bitmap and shrinks bitmaps
 * to the platform's notification large-icon width.
 */
package com.transsion.push.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmaps for notification views.
 */
final class BitmapUtils {

    static Bitmap toBitmap(Context context, Drawable drawable) {
        // A BitmapDrawable already wraps a bitmap, so that bitmap is returned instead of being
        // redrawn.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Some drawables, such as plain colours, report -1 as intrinsic size, so the size is
        // raised to at least 1 pixel for createBitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales a bitmap larger than the notification's large icon down to it, keeping its shape.
     */
    static Bitmap transform(Context context, Bitmap bitmap) {
        int max = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A non-positive limit, or an image whose longer side already fits, is returned unchanged.
        if (max <= 0 || side <= max) {
            return bitmap;
        }
        // Both sides are scaled by max/side using integer division. Example: a 400x200 image with
        // max 128 gives 128x64.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * max / side),
                Math.max(1, bitmap.getHeight() * max / side), true);
    }
}
