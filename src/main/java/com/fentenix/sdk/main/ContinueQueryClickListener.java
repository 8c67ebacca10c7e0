/*
 * Dialog button handler that shows the order result again from the PaymentManager's stored
 * orderResponse, using the activity and recharge flag captured at construction.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Button that keeps querying: it re-queries the last order response if there is one, and closes
 * the dialog either way.
 */
class ContinueQueryClickListener implements DialogInterface.OnClickListener {
    final PaymentManager paymentManager;
    final Activity activity;
    final boolean isRecharge;

    ContinueQueryClickListener(PaymentManager paymentManager, Activity activity, boolean isRecharge) {
        this.paymentManager = paymentManager;
        this.activity = activity;
        this.isRecharge = isRecharge;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // orderResponse is read at click time rather than captured, so it reflects the latest
        // response stored on the manager.
        if (paymentManager.orderResponse != null) {
            paymentManager.showOrderResult(activity, isRecharge, paymentManager.orderResponse);
        }
        dialog.dismiss();
        // cancel also triggers any cancel listener set on the dialog, which dismiss alone does
        // not.
        dialog.cancel();
    }
}
