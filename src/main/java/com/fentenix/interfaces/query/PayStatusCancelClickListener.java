/*
 * Cancel button of the payment retry dialog: stops the query, records a "search_callback"
 * analytics event of type "cancel_callback", calls the listener's onStart if there is one, and
 * closes the dialog.
 */
package com.fentenix.interfaces.query;

import android.content.DialogInterface;

import com.fentenix.utils.Analytics;

import java.util.HashMap;

class PayStatusCancelClickListener implements DialogInterface.OnClickListener {
    final PayStatusQueryCallback callback;

    PayStatusCancelClickListener(PayStatusQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // Sets cancelled, so a later restart of this query sends nothing.
        callback.cancelQuery();
        HashMap map = new HashMap();
        map.put("type", "cancel_callback");
        Analytics.onEvent("search_callback", map);
        if (this.callback.listener != null){
            callback.listener.onStart();
        }

        dialogInterface.dismiss();
        dialogInterface.cancel();
    }
}
