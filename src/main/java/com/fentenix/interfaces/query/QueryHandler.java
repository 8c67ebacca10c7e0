/*
 * Dispatches the owner's posted messages on the creating thread's looper: 2 resends the stored
 * recharge request with the current callback, 3 reruns queryRechargeResult; anything else is
 * ignored.
 */
package com.fentenix.interfaces.query;

import android.os.Handler;
import android.os.Message;

class QueryHandler extends Handler {
    final PayResultQuery owner;

	QueryHandler(PayResultQuery payResultQuery) {
		this.owner = payResultQuery;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			this.owner.sendQuery(this.owner.queryRequest, this.owner.queryCallback);
			break;
		case 3:
			this.owner.queryRechargeResult(this.owner.orderId, this.owner.extraInfo, this.owner.resultListener);
			break;
		}
	}
}
