/*
 * Coordinates one payment run. startPay records the activity and the caller's listener and binds
 * the activity to the account manager. loadCashier then shows a progress dialog and requests
 * pricing, with a SessionResultHandler as the callback. That handler reports the outcome through
 * notifyPayResult, which forwards it to the stored listener, drops the singleton and releases the
 * account manager, so the next getInstance call builds a fresh instance with no listener.
 */
package com.fentenix.sdk.main;

import android.app.Activity;

import com.fentenix.AppContext;
import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.callback.PayResultListener;
import com.fentenix.interfaces.network.ApiClient;
import com.fentenix.interfaces.protocol.request.BatchPriceRequest;
import com.fentenix.http.JsonCallback;
import com.fentenix.ui.widget.DialogUtil;

public class PayManager {

	private final String tag = PayManager.class.getSimpleName();

	private static PayManager instance = null;

	private PayResultListener callback;

	public static synchronized PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * 通知第三方支付结果
	 * 
	 * @param code
	 *            支付结果码
	 * @param transData
	 *            支付回调透传参数
	 * @param msg
	 *            支付结果描述
	 */
	public void notifyPayResult(int code, String transData, String msg) {
		// The listener is null until startPay sets it on this instance; in that case the result is
		// not delivered to anyone.
		if (callback != null) {
			callback.onPayResult(code, transData, msg);
		}
		instance = null;
		AccountManager.getInstance().release();
	}

	/***
	 * 显示收银台
	 * 
	 * @param activity
	 */
	public void loadCashier(Activity activity, String sessionId) {
		String msg = "爱贝收银台加载中...";
		// 显示对话框
		DialogUtil.show(activity, msg);
		// 请求服务端，获取收银台信息
		BatchPriceRequest request = new BatchPriceRequest(sessionId);
		JsonCallback cb = new SessionResultHandler(
				activity);
		ApiClient.getInstance().getPricing(request, cb);
	}

	/**
	 * 供SDK调用
	 * 
	 * @param activity
	 * @param sessionId
	 * @param cb
	 */
	public void startPay(Activity activity, String sessionId,
			PayResultListener cb) {
		// 保存当前activity
		AppContext.getInstance().setActivity(activity);
		// 第三方回调接口
		callback = cb;
		// 绑定activity
		AccountManager.getInstance().bindActivity(activity);
		loadCashier(activity, sessionId);
	}

}
