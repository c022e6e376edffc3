/*
 * Turns an ImageCacheURL into the hex SHA-256 of its cache key bytes, for use as a storage key,
 * and remembers up to 1000 recent results in an LruCache so repeated lookups skip hashing.
 */
package com.cloud.hisavana.net.disklrucache.utils;

import android.util.Log;
import android.util.LruCache;

import com.cloud.hisavana.net.disklrucache.ImageCacheURL;
import com.cloud.sdk.commonutil.util.CommonLogUtil;

import java.security.MessageDigest;

/**
 * key转hash的工具类
 */
public class SafeKeyUtils {
    private static final String HASH_ALGORITHM = "SHA-256";
    private static final LruCache<ImageCacheURL, String> loadIdToSafeHash = new LruCache<>(1000);

    /**
     * 取安全的key(hash)
     *
     * @param cacheUrl 物料标识符
     * @return hash后存储的值
     */
    public static String getSafeKey(ImageCacheURL cacheUrl) {
        String safeKey;
        synchronized (loadIdToSafeHash) {
            //首先判断是否存在
            safeKey = loadIdToSafeHash.get(cacheUrl);
        }
        //不存在就计算
        if (safeKey == null) {
            safeKey = calculateHexStringDigest(cacheUrl);
        }
        // The put also runs on a hit, refreshing the entry's recency; since lookup and put are
        // separate locked steps, two threads may both hash the same URL and store equal values.
        synchronized (loadIdToSafeHash) {
            //存起来,避免重复计算
            loadIdToSafeHash.put(cacheUrl, safeKey);
        }
        return safeKey;
    }

    /**
     * 计算物料key的hash值
     *
     * @param cacheUrl 需要计算的字符串物料key
     * @return hash后存储的值
     */
    private static String calculateHexStringDigest(ImageCacheURL cacheUrl) {
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(cacheUrl.getCacheKeyBytes());
            return DiskLruCacheUtil.sha256BytesToHex(digest.digest());
        } catch (Exception e) {
            CommonLogUtil.netLog("calculateHexStringDigest: " + Log.getStackTraceString(e));
            // Any failure yields the empty string, which getSafeKey then caches like a real hash.
            return "";
        }
    }
}
