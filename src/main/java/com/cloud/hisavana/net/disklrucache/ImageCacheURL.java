/*
 * Wraps an ad material URL as its disk cache identity; equality, hash and key bytes all come from
 * the URL string.
 */
package com.cloud.hisavana.net.disklrucache;

import java.nio.charset.StandardCharsets;

/**
 * 磁盘缓存中物料的标识：物料的 url
 */
public class ImageCacheURL {
    private final String url;

    public ImageCacheURL(String url) {
        // Null becomes an empty string, so equals, hashCode and getCacheKeyBytes never dereference
        // null.
        this.url = url == null ? "" : url;
    }

    public byte[] getCacheKeyBytes() {
        return url.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageCacheURL && url.equals(((ImageCacheURL) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
