/*
 * Continue button of the recharge retry dialog: restarts the whole query through the owner's
 * handler and closes the dialog.
 */
package com.fentenix.interfaces.query;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener {

    final QueryResultCallback callback;

    ContinueClickListener(QueryResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // The restarted query does not reset this count itself; left at zero, the next pending
        // reply would reopen the dialog at once.
        this.callback.owner.remainingRetries = this.callback.owner.maxRetries;
        this.callback.owner.handler.sendEmptyMessage(3);

        dialogInterface.dismiss();
        dialogInterface.cancel();
    }
}
