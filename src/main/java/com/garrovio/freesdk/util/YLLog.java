/*
 * Logs at info level under the caller's simple class name, but only while showLog is true; showLog
 * starts as false.
 */
package com.garrovio.freesdk.util;

import android.util.Log;

/**
 * 日志, 由资源 is_log 打开
 */
public class YLLog {
    public static boolean showLog = false;

    public static void i(Class<?> cls, String msg) {
        if (showLog) {
            Log.i(cls.getSimpleName(), String.valueOf(msg));
        }
    }
}
