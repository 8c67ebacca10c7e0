/*
 * Dialog button handler that closes its dialog and then restarts payment on the captured
 * PaymentManager, choosing the entry point by the recharge flag fixed at construction.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * “重新支付”按钮：充值重走 retryPay，支付按上次的方式重走 startPay，然后关闭对话框。
 */
class RetryPayClickListener implements DialogInterface.OnClickListener {
	final PaymentManager paymentManager;
	final boolean isRecharge;
	final Activity activity;

	RetryPayClickListener(PaymentManager paymentManager, boolean isRecharge, Activity activity) {
		this.paymentManager = paymentManager;
		this.isRecharge = isRecharge;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed before the restart call, so it is already gone whatever that call
		// shows or throws.
		dialog.dismiss();
		if (isRecharge) {
			paymentManager.retryPay(activity);
		} else {
			paymentManager.startPay(activity);
		}
	}
}
