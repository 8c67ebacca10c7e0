/*
 * Continue button of the payment retry dialog: records a "continue_callback" analytics event,
 * restarts the query with a full retry count and closes the dialog.
 */
package com.fentenix.interfaces.query;

import android.content.DialogInterface;

import com.fentenix.utils.Analytics;

import java.util.HashMap;

class PayStatusContinueClickListener implements DialogInterface.OnClickListener {

    final PayStatusQueryCallback callback;

    PayStatusContinueClickListener(PayStatusQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        HashMap map = new HashMap();
        map.put("type", "continue_callback");
        Analytics.onEvent("search_callback", map);

        // queryPayResult does not reset this count; left at zero, the next pending reply would
        // reopen the dialog at once.
        this.callback.owner.remainingRetries = this.callback.owner.maxRetries;
        this.callback.owner.handler.sendEmptyMessage(3);

        dialogInterface.dismiss();
        dialogInterface.cancel();
    }
}
