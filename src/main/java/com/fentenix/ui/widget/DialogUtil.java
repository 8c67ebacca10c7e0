/*
 * Keeps at most one progress dialog in a static field; show always closes the previous one first.
 */
package com.fentenix.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局唯一的加载对话框：show/showLoading 显示（替换上一个），dismiss/hideLoading 关闭。
 */
public class DialogUtil {

	private static ProgressDialog dialog;

	public static void show(Activity activity, String msg) {
		dismiss();
		dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		// Not cancelable, so the dialog stays until dismiss or hideLoading is called.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void showLoading(Activity activity, String msg) {
		show(activity, msg);
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog was already hidden, so a later dismiss does
		// nothing.
		dialog = null;
	}

	public static void hideLoading() {
		dismiss();
	}
}
