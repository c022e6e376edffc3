/*
 * Immutable pair of a downloaded image's URL and its bytes; the array is stored as passed, not
 * copied.
 */
package com.cloud.hisavana.sdk.common.bean;

/**
 * 下载完成的广告图片
 */
public class AdImage {
    private final String url;
    private final byte[] bytes;

    public AdImage(String url, byte[] bytes) {
        this.url = url;
        this.bytes = bytes;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
