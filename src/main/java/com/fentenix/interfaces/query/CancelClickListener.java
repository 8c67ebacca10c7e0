/*
 * Cancel button of the recharge retry dialog: calls the query listener's onStart when a listener
 * was given, then closes the dialog.
 */
package com.fentenix.interfaces.query;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final QueryResultCallback callback;

    CancelClickListener(QueryResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        if (this.callback.listener != null){
            callback.listener.onStart();
        }

        dialogInterface.dismiss();
        dialogInterface.cancel();
    }
}
