/*
 * Decodes image bytes into a Bitmap downsampled toward the screen width and stored as RGB_565 to
 * reduce memory, in one static method with no shared state.
 */
package com.cloud.hisavana.sdk.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cloud.hisavana.sdk.common.AdLogger;
import com.transsion.core.utils.ScreenUtil;

public class ImageCompressUtil {

    /**
     * Returns null for null or undecodable bytes. The bytes are decoded three times on the main
     * path: a full decode for size logging, a bounds-only pass, and the final sampled decode.
     */
    public static Bitmap compressBytesArray(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        Bitmap original = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        if (original == null) {
            return null;
        }
        AdLogger.getInstance().debug("ssp", "BlurBgUtils ImageCompressUtil compressBytesArray 图片原始大小："
                + original.getAllocationByteCount());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts);

        int shortEdgeToPx = ScreenUtil.getWinWidth();
        // With unknown bounds or a screen width of 0 the ratio below cannot be computed, so the
        // image is returned at full size.
        if (opts.outWidth == 0 || opts.outHeight == 0 || shortEdgeToPx == 0) {
            return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        }

        AdLogger.getInstance().debug("ssp", "BlurBgUtils ImageCompressUtil compressBytesArray 原始图片的宽width："
                + opts.outWidth + "原始图片的高height：" + opts.outHeight);

        // Example: a 2160x3840 image on a 1080 px wide screen gives shortLengthPx 1080*3840/2160 =
        // 1920 and inSampleSize 2160/1080 = 2. Integer division truncates, so a 1500 px wide image
        // gets 1 and one narrower than the screen gets 0, which BitmapFactory treats as 1 (no
        // downsampling).
        int shortLengthPx = shortEdgeToPx * opts.outHeight / opts.outWidth;
        opts.inSampleSize = opts.outWidth / shortEdgeToPx;
        opts.outWidth = shortEdgeToPx;
        opts.outHeight = shortLengthPx;
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts);
        AdLogger.getInstance().debug("ssp", "BlurBgUtils ImageCompressUtil compressBytesArray  压缩后width："
                + opts.outWidth + "压缩后图片的高height：" + opts.outHeight);
        AdLogger.getInstance().debug("ssp", "BlurBgUtils ImageCompressUtil compressBytesArray  bitmap压缩后图片内存大小：" + bitmap.getByteCount());
        return bitmap;
    }

}
