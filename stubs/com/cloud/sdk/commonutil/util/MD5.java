// Stand-in for the outside com.cloud.sdk.commonutil library (used by the mediation's network adapters): MD5 hex of a string.
package com.cloud.sdk.commonutil.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class MD5 {
    /** Lower-case hex MD5 of the UTF-8 bytes; "" for null or on failure. */
    public static String MD5Encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
