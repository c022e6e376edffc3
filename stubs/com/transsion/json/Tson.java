// Stand-in for the outside com.transsion.json library (Tson): JSON through the served Gson, names taken from @TserializedName.
package com.transsion.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.transsion.json.annotations.TserializedName;

public final class Tson {
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(f -> {
        TserializedName name = f.getAnnotation(TserializedName.class);
        return name != null ? name.name() : f.getName();
    }).create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
