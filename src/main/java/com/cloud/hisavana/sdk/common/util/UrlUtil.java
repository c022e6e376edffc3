/*
 * Extracts a query-parameter value from a URL string by splitting text rather than parsing a URI:
 * getParamValue builds a map through getParamMap, which takes the query from getUrlParams. Values
 * come back exactly as written, without percent-decoding.
 */
package com.cloud.hisavana.sdk.common.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    /**
     * Splits the query on & and each pair on =. Only the first two pieces are kept, so "a=b=c"
     * maps a to b. A key without = maps to "", empty segments are dropped, and a repeated key
     * keeps its last value.
     */
    private static Map<String, String> getParamMap(String url) {
        Map<String, String> map = new HashMap<>();
        String params = getUrlParams(url);
        if (params == null) {
            return map;
        } else {
            String[] pairs = params.split("[&]");
            int count = pairs.length;

            for (int i = 0; i < count; ++i) {
                String param = pairs[i];
                String[] p = param.split("[=]");
                if (p.length > 1) {
                    map.put(p[0], p[1]);
                } else if (!"".equals(p[0])) {
                    map.put(p[0], "");
                }
            }

            return map;
        }
    }

    /**
     * Returns "" for an empty key or URL, a missing parameter, or a parameter with an empty value,
     * and never returns null.
     */
    public static String getParamValue(String key, String url) {
        if (TextUtils.isEmpty(key)) {
            return "";
        } else if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            Map<String, String> paramMap = getParamMap(url);
            if (paramMap != null && !paramMap.isEmpty()) {
                String value = paramMap.get(key);
                return !TextUtils.isEmpty(value) ? value : "";
            } else {
                return "";
            }
        }
    }

    /**
     * After trimming, returns the text between the first and second '?', or null when there is no
     * '?'. A fragment after '#' is not removed, so it stays in the last value.
     */
    private static String getUrlParams(String url) {
        url = url.trim();
        if (url != null && url.length() > 1) {
            String[] array = url.split("[?]");
            return array != null && array.length > 1 && array[1] != null ? array[1] : null;
        } else {
            return null;
        }
    }
}
