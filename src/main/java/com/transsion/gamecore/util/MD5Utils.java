/*
 * Computes MD5 digests as 32-character lowercase hex, both for file contents (getFileMD5, or
 * getFileMd5 by path) and for UTF-8 text (md5 via md5ToBytes). The file methods return null for an
 * empty path, a path that is not a regular file, or any read error. The text methods throw a
 * RuntimeException if MD5 is unavailable.
 */
package com.transsion.gamecore.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 获取文件的MD5值
     */
    public static String getFileMD5(File file) {
        // Directories and missing paths return null before any digest is made.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream input = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            if (!file.exists())
                return null;
            digest = MessageDigest.getInstance("MD5");
            input = new FileInputStream(file);
            // Reads in 1 KB chunks, so a large file is never held in memory whole.
            while ((len = input.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            // Any failure, including the MD5 lookup, returns null before digest is used below.
            return null;
        } finally {
            try {
                if (null != input)
                    input.close();
            } catch (IOException e) {
            }
        }
        byte[] digestMd = digest.digest();
        StringBuilder sb = new StringBuilder();
        if (digestMd != null && digestMd.length > 0) {
            for (byte bb : digestMd) {
                // toHexString drops leading zeros, for example 0x05 gives "5", so a '0' is added
                // to keep two digits per byte.
                String shaStr = Integer.toHexString(bb & 0xFF);
                if (shaStr.length() < 2)
                    sb.append(0);
                sb.append(shaStr);
            }
            return sb.toString();
        }
        return null;
    }

    public static String getFileMd5(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return getFileMD5(new File(filePath));
    }

    /**
     * 编码构成32位
     */
    public static String md5(final String msg) {
        // msg must not be null; md5ToBytes calls getBytes on it.
        final byte[] digest = md5ToBytes(msg);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            final int unsigned = b & 0xFF; //BYTE默认有符号，扩大范围到0~255，目的是为了将byte转换为不带+-符号
            if (unsigned < 16) {
                sb.append("0");//意味着这个数产生了零位截断
            }
            sb.append(Integer.toHexString(unsigned));//将字节内容转换为16进制描述
        }
        return sb.toString();
    }

    public static byte[] md5ToBytes(final String msg) {
        // UTF-8 is fixed, so the same text gives the same digest whatever the device charset.
        return md5ToBytes(msg.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] md5ToBytes(final byte[] content) {
        try {
            return MessageDigest.getInstance("MD5").digest(content);
        } catch (NoSuchAlgorithmException e) {
            // Wrapped in an unchecked exception so callers need no try block.
            throw new RuntimeException("oh, MD5 not be supported?", e);
        }
    }


}
