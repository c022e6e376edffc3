/*
 * Turns digest bytes into lowercase hex strings usable as DiskLruCache keys.
 */
package com.cloud.hisavana.net.disklrucache.utils;

/**
 * 磁盘缓存工具
 */
public class DiskLruCacheUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * sha256 结果转小写十六进制（DiskLruCache 的 key 只允许 [a-z0-9_-]）
     */
    public static String sha256BytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops sign extension, so byte -1 gives "ff" and 0x3a gives "3a"; 32 bytes
            // make 64 chars.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }
}
