/*
 * Adapts the raw-byte IHttpCallback to Bitmap results. A body that BitmapFactory decodes goes to
 * the Bitmap onSuccess. A body that does not decode, and any failure, goes to the Bitmap onFailure
 * with a null image.
 */
package com.transsion.http.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the body into a Bitmap. A body that does not decode is a failure.
 */
public abstract class BitmapCallback implements IHttpCallback {

    public abstract void onSuccess(int statusCode, Bitmap data);

    public abstract void onFailure(int statusCode, Bitmap data, Throwable error);

    @Override
    public void onSuccess(int statusCode, byte[] response) {
        // decodeByteArray returns null instead of throwing when the bytes are not an image, and
        // that null selects the failure branch.
        Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
        if (bitmap != null) {
            onSuccess(statusCode, bitmap);
        } else {
            // The cast selects the Bitmap overload, because a bare null would match both onFailure
            // signatures.
            onFailure(statusCode, (Bitmap) null, new IllegalStateException("not an image"));
        }
    }

    @Override
    public void onFailure(int statusCode, byte[] response, Throwable error) {
        // The error body is dropped, and error is passed on unchanged, so it is null when the
        // server answered with a failing status.
        onFailure(statusCode, (Bitmap) null, error);
    }
}
