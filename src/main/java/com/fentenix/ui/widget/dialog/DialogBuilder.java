/*
 * AlertDialog.Builder tied to an Activity; it adds nothing beyond a constructor that takes only an
 * activity.
 */
package com.fentenix.ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 提示对话框构建器，沿用 AlertDialog.Builder 的链式调用。
 */
public class DialogBuilder extends AlertDialog.Builder {

	public DialogBuilder(Activity activity) {
		super(activity);
	}
}
