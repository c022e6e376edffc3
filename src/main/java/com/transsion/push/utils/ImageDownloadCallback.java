/*
 * Adapts a bitmap download result to an ImageLoader.ImageCallback. A failure reports a null
 * bitmap. A success passes the bitmap through, except for type 3, where it is first run through
 * BitmapUtils.transform with the core context. A null callback means the result is only logged.
 */
package com.transsion.push.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.transsion.core.CoreUtil;
import com.transsion.http.impl.BitmapCallback;

class ImageDownloadCallback extends BitmapCallback {
    final String url;
    final ImageLoader.ImageCallback callback;
    final int type;
    ImageDownloadCallback(String url, ImageLoader.ImageCallback callback,int type) {
        this.url = url;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onFailure(int code, Bitmap data, Throwable error) {
        PushLogUtils.LOG.e("image download fail, url:" + url);
        if (callback != null) {
            callback.onImageLoaded(url, null);
        }
    }

    @Override
    public void onSuccess(int statusCode, Bitmap data) {
        PushLogUtils.LOG.d("image download complete, url:" + url);
        if (callback != null ) {
            // type 3 images are transformed before being handed over
            if (type == 3){
                try{
                    Context context = CoreUtil.getContext();
                    callback.onImageLoaded(url, BitmapUtils.transform(context,data));
                }catch (Exception e){
                    callback.onImageLoaded(url, null);
                }
            } else{
                callback.onImageLoaded(url, data);
            }
        }
    }
}
