/*
 * Cache key that percent-encodes a URL once at construction, supplies its UTF-8 bytes to a
 * MessageDigest, and can parse it as a java.net.URL.
 */
package com.transsion.http;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class UrlKey implements CacheKey {

    private final String url;
    private URL parsedUrl;
    private volatile byte[] cachedBytes;

    public UrlKey(String url){
        // A null or empty url throws NullPointerException.
        if(TextUtils.isEmpty(url)){
            throw new NullPointerException("url must be can not null or empty");
        }

        String allowChars="@#&=*+-_.,:!?()/~'%";
        url = Uri.encode(url, allowChars);
        this.url = url;
    }

    public URL toUrl() throws MalformedURLException {
        // The parsed URL is cached after the first success; a malformed url throws again on every
        // call.
        if (parsedUrl == null) {
            parsedUrl = new URL(url);
        }
        return parsedUrl;
    }

    @Override
    public String toString() {
        // Returns the encoded url, not the original input.
        return url;
    }

    @Override
    public void updateDigest(MessageDigest md) {
        if (cachedBytes == null) {
            cachedBytes = url.getBytes(CHARSET);
        }
        md.update(cachedBytes);
    }
}
