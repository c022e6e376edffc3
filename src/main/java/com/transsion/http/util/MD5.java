/*
 * Hashes strings into hex names used for cache files.
 */
package com.transsion.http.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {

    /** The lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String MD5Encode(String text) {
        try {
            // An MD5 digest is 16 bytes, so the result is 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits and prints a negative byte unsigned, e.g. -1
                // prints as "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
