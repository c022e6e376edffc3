/*
 * Cache key built from a URL: the constructor percent-encodes it, and updateDigest feeds its UTF-8
 * bytes into the caller's MessageDigest. Two keys are equal when the MD5 strings of their encoded
 * URLs match.
 */
package com.transsion.http;

import android.net.Uri;
import android.text.TextUtils;

import com.transsion.http.util.MD5;

import java.security.MessageDigest;

public class Md5UrlKey implements CacheKey {
    private final String url;
    private volatile byte[] cachedBytes;
    public Md5UrlKey(String url){
        // A null or empty url throws NullPointerException.
        if(TextUtils.isEmpty(url)){
            throw new NullPointerException("url must be can not null or empty");
        }

        // These characters stay literal while others are escaped, so a space becomes %20; keeping
        // '%' stops existing escapes from being encoded twice.
        String allowChars="@#&=*+-_.,:!?()/~'%";
        url = Uri.encode(url, allowChars);
        this.url = url;
    }
    @Override
    public void updateDigest(MessageDigest md) {
        // The bytes are built once on first use.
        if (cachedBytes == null) {
            cachedBytes = url.getBytes(CHARSET);
        }
        md.update(cachedBytes);
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof Md5UrlKey) {
            Md5UrlKey other = (Md5UrlKey) o;
            return MD5.MD5Encode(url).equals(MD5.MD5Encode(other.url));
        }
        return false;
    }
    @Override
    public int hashCode() {
        // Built from the encoded url string, so equal URLs give equal hashes.
        int result = url.hashCode();
        result = 31 * result;
        return result;
    }
}
