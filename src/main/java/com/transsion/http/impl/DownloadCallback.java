package com.transsion.http.impl;

/**
 * Events of a download run by DownloadEngineEx, delivered on the main thread. A paused or
 * cancelled download reports nothing further.
 */
public interface DownloadCallback {

    void onLoading(long current, long total);

    void onSuccess(int statusCode, String filePath);

    void onFailure(int statusCode, Throwable error);
}
