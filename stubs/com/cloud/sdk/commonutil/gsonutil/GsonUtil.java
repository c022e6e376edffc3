// Stand-in for the outside com.cloud.sdk.commonutil library: JSON through Gson.
package com.cloud.sdk.commonutil.gsonutil;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) throws GsonParseException {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            throw new GsonParseException(e);
        }
    }

    public static class GsonParseException extends Exception {
        public GsonParseException(Throwable cause) {
            super(cause);
        }
    }
}
