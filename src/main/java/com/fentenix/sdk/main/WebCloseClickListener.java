/*
 * Dialog button listener that passes status 2 to the WebActivity's callback, then dismisses and
 * cancels the dialog.
 */
package com.fentenix.sdk.main;

import android.content.DialogInterface;

class WebCloseClickListener implements DialogInterface.OnClickListener {
	final WebActivity webActivity;

	WebCloseClickListener(WebActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		webActivity.callback(2);
		dialog.dismiss();
		dialog.cancel();
	}
}
