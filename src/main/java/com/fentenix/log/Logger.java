/*
 * Thin wrappers over android.util.Log at fixed levels. The three-argument forms add the detail
 * after one space when the detail is not null.
 */
package com.fentenix.log;

import android.util.Log;

/**
 * 日志门面：tag、消息、可选的详细内容。i/info、e/error、d/debug 两种写法同义。
 */
public class Logger {

	private static String join(String msg, String detail) {
		// Example: join("paid", "id=7") gives "paid id=7", and a null detail leaves "paid" as it
		// is.
		return detail == null ? msg : msg + " " + detail;
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg, String detail) {
		Log.d(tag, join(msg, detail));
	}

	/**
	 * Logs at verbose level, unlike log, which logs at debug level with the same text.
	 */
	public static void logDetail(String tag, String msg, String detail) {
		Log.v(tag, join(msg, detail));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg, String detail) {
		Log.d(tag, join(msg, detail));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void info(String tag, String msg, String detail) {
		Log.i(tag, join(msg, detail));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
