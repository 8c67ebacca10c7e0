/*
 * Parses JSON into the given class through one shared Gson instance, which matches keys to field
 * names.
 */
package com.garrovio.freesdk.util;

import com.google.gson.Gson;

/**
 * json 转 JavaBean (Gson)
 */
public class YLJSONUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
