/*
 * One app image: the URL comes from the data, while the transient uri is set at runtime and left
 * out of serialization.
 */
package com.cloud.hisavana.sdk.common.bean;

import android.net.Uri;

/**
 * 应用直达信息中的一张图片
 */
public class ImgListDTO {
    private String url;
    private transient Uri uri;

    public String getUrl() {
        return url;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
