package com.h5heibang.stubs;

import android.app.Activity;

import com.fentenix.interfaces.PayChannel;
import com.fentenix.interfaces.bean.PayOrder;
import com.fentenix.interfaces.callback.ResponseHandler;

/**
 * Stand-in for a payment channel plug-in (a third-party pay SDK that PayServer's order reply names in
 * PayEx and PluginFactory loads by class name). No payment is made: it answers every order as unpaid,
 * through the handler's failure message.
 */
public class StubPayChannel implements PayChannel {

	@Override
	public void pay(Activity activity, PayOrder order, ResponseHandler handler) {
		handler.onMessage("未支付");
	}
}
