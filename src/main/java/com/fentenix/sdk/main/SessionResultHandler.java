/*
 * Handles the pricing reply requested by PayManager.loadCashier, and dismisses the progress dialog
 * first in every case. A parsed reply with result code 0 is merged into PaymentCache and opens the
 * pay hub activity. Any other code, an unparsed reply, or a failure callback ends the run through
 * PayManager.notifyPayResult. Each outcome is also reported to analytics.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fentenix.AppContext;
import com.fentenix.http.JsonCallback;
import com.fentenix.log.Logger;
import com.fentenix.utils.Analytics;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.network.protocol.response.PayResponse;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.DialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionResultHandler implements JsonCallback {
	private final String logTag = SessionResultHandler.class.getSimpleName();
	Activity activity;

	public SessionResultHandler(Activity activity) {
		this.activity = activity;
	}

	/**
	 * transid and userId are added only when the order or user info exists; the event is sent even
	 * when the map stays empty.
	 */
	private void reportEvent(PayResponse response, String eventName) {
		Map<String, String> map = new HashMap<String, String>();
		if (response.getOrderInfo() != null)
			map.put("transid", String.valueOf(response.getOrderInfo().transId));
		if (response.getUserInfo() != null)
			map.put("userId", String.valueOf(response.getUserInfo().userId));
		Analytics.onEvent(eventName, map);
	}

	public void startPayHubActivity() {
		try {
			// The class is loaded by name at runtime; if loading or launching fails, the exception
			// is printed and no result is sent to the listener.
			Class PayHubActivityClass = Class
					.forName("com.fentenix.ui.activity.PayHubActivity");

			Intent i = new Intent(activity, PayHubActivityClass);
			// FLAG_ACTIVITY_NO_USER_ACTION keeps Android from calling onUserLeaveHint on the
			// activity being left.
			i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

			activity.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject resp) {
		Logger.i(logTag, "---this is BegSession finish---");
		DialogUtil.dismiss();

		String errorMsg = "";
		// A null result is handled in the else branch below, which reports it as a network failure
		// with code 3.
		PayResponse response = (PayResponse) PayResponse.create(PayResponse.class, resp);
		if (response != null) {
			String eventId = "";
			if (response.getHeader().resultCode == 0) {
				PaymentCache.getInstance().mergeOrderData(response);
				this.startPayHubActivity();
				Logger.d(logTag, "BegSession成功", resp.toString());
				eventId = "cashier_show";
			} else {
				errorMsg = response.getHeader().resultMsg;
				int code = response.getHeader().resultCode;
				PayManager.getInstance().notifyPayResult(code, "", errorMsg);
				Logger.d(logTag, "BegSession失败", resp.toString());
				eventId = "cashier_failed";
			}
			// 收银台展示/失败 上报统计
			reportEvent(response, eventId);
		} else {
			// 请求失败
			errorMsg = ResourceUtil.getString(AppContext.getInstance()
					.getContext(), "ipay_network_unconnent");
			PayManager.getInstance().notifyPayResult(3, "", errorMsg);
			Logger.e(logTag, "BegSession失败 Rspponse is null");
			Analytics.onEvent("cashier_failed");
		}

	}

	@Override
	public void onFailure(JSONObject resp) {
		DialogUtil.dismiss();

		String errorMsg = "";
		// code stays -1 when "Code" is missing; if "Code" reads but "Msg" does not, the code is
		// kept and the message falls back to the network text below.
		int code = -1;
		try {
			code = resp.getInt("Code");
			errorMsg = resp.getString("Msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(errorMsg)) {
			errorMsg = ResourceUtil.getString(AppContext.getInstance()
					.getContext(), "ipay_network_unconnent");
		}
		PayManager.getInstance().notifyPayResult(code, "", errorMsg);
		Logger.i(logTag, "BegSession失败" + resp.toString());
		Analytics.onEvent("cashier_failed");
	}

}
