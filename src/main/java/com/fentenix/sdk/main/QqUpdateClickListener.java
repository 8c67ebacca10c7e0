/*
 * Dialog button handler holding the PaymentManager it reports to; a click sends one fixed status
 * through notifyResult and then closes the dialog.
 */
package com.fentenix.sdk.main;

import android.content.DialogInterface;

/**
 * 未安装QQ提示的“确定”按钮：按状态 4（请安装QQ，90601）上报并关闭对话框。
 */
class QqUpdateClickListener implements DialogInterface.OnClickListener {
	final PaymentManager paymentManager;

	QqUpdateClickListener(PaymentManager paymentManager) {
		this.paymentManager = paymentManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		paymentManager.notifyResult(4);
		dialog.dismiss();
	}
}
