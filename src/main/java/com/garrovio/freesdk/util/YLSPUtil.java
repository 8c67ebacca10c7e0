/*
 * Reads and writes strings in the one private preferences file yl_sdk; a missing key reads as "".
 * apply writes to disk in the background, but reads see the new value at once.
 */
package com.garrovio.freesdk.util;

import android.content.Context;

/**
 * SharedPreferences 读写, 没有的键读为 ""
 */
public class YLSPUtil {
    private static final String NAME = "yl_sdk";

    public static String getSPString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putSPString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
