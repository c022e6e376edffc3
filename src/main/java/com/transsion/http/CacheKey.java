/*
 * Interface for cache keys that write their identity into a MessageDigest, sharing UTF-8 as the
 * charset.
 */
package com.transsion.http;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
    Charset CHARSET = Charset.forName("UTF-8");
    void updateDigest(MessageDigest messageDigest);
}
