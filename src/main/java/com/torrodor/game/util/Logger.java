/*
 * Logs at debug, info or error level under one fixed tag; String.valueOf turns a null message into
 * "null".
 */
package com.torrodor.game.util;

import android.util.Log;

/**
 * 日志，允许传入null
 */
public class Logger {

    private static final String TAG = "GameShell";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
