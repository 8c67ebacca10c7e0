/*
 * Dialog button handler holding the PaymentManager it reports to; a click sends one fixed status
 * through notifyResult and then closes the dialog.
 */
package com.fentenix.sdk.main;

import android.content.DialogInterface;

/**
 * 未安装微信提示的“确定”按钮：按状态 5（微信版本过低，90602）上报并关闭对话框。
 */
class WeChatUpdateClickListener implements DialogInterface.OnClickListener {
	final PaymentManager paymentManager;

	WeChatUpdateClickListener(PaymentManager paymentManager) {
		this.paymentManager = paymentManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		paymentManager.notifyResult(5);
		dialog.dismiss();
	}
}
