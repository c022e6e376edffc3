/*
 * Listener for image downloads; DownLoadRequest calls onRequestSuccess with a result code and the
 * image, or calls onRequestError.
 */
package com.cloud.hisavana.sdk.common.http.listener;

import com.cloud.hisavana.sdk.common.bean.AdImage;

/**
 * 图片下载监听
 */
public abstract class DrawableResponseListener extends ResponseBaseListener {
    /**
     * code is HttpCode.HTTP_IMAGE_CACHE for a cache hit or HTTP_OK after a download.
     */
    public abstract void onRequestSuccess(int code, AdImage adImage);
}
