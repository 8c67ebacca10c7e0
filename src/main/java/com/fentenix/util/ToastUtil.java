/*
 * Static helpers that create and show a toast at once; showToast and showErrorToast only choose
 * the short or long duration.
 */
package com.fentenix.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具：短提示、长提示；showToast 为普通提示，showErrorToast 为错误提示（长）。
 */
public class ToastUtil {

	public static void showShort(Context context, String msg) {
		// Toast.makeText needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, String msg) {
		showShort(context, msg);
	}

	public static void showErrorToast(Context context, String msg) {
		showLong(context, msg);
	}
}
