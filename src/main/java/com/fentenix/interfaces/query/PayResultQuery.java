/*
 * Polls the server for the outcome of a recharge order. queryRechargeResult stores the order,
 * shows a loading dialog, creates a QueryResultCallback and sends the first request; that callback
 * judges each reply and asks the handler for a delayed resend or a full restart. The handler is
 * made together with the object, so construct it on a thread that has a Looper.
 */
package com.fentenix.interfaces.query;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.fentenix.log.Logger;
import com.fentenix.http.JsonCallback;
import com.fentenix.interfaces.callback.OrderCallback;
import com.fentenix.interfaces.network.ApiClient;
import com.fentenix.interfaces.protocol.request.QueryRequest;
import com.fentenix.ui.widget.DialogUtil;

/**
 * 支付结果查询类
 */
public class PayResultQuery {


	/**最大循环次数**/
	int maxRetries = 3;
	/**查询间隔时间*/
	//5秒
	private int retryDelaySeconds = 5;
	/**查询间隔时间*/
	int retryDelayMillis;
	/**剩余循环次数**/
	volatile int remainingRetries;

	/**是否取消 */
	volatile boolean cancelled = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new QueryHandler(this);
	/**当前activity*/
	Activity activity;
	/**充值订单id*/
	String orderId;
	/**透传字段**/
	String extraInfo;
    QueryRequest queryRequest;

	//回调
	JsonCallback queryCallback;
    OrderCallback resultListener;

	/**
	 * 查询结果
	 * @param activity 当前activity
	 */
	public PayResultQuery(Activity activity) {
		this.activity = activity;
		// 5 s becomes 5000 ms, the wait before each resend.
		this.retryDelayMillis = retryDelaySeconds * 1000;
		// With 3 retries, a reply that stays pending causes four requests, about 15 s in all,
		// before the retry dialog appears.
		this.remainingRetries = maxRetries;
	}

	/**
	 * 开始查询
	 * @param listener 回调
	 */
	private void startQuerying(OrderCallback listener) {
		DialogUtil.show(activity, "正在查充值结果...");
		// Set before sendQuery, since the first request and every handler resend use this
		// callback.
		this.queryCallback = new QueryResultCallback(this, listener);
	}

	/**
	 * 连接服务器查询结果
	 */
	final void sendQuery(QueryRequest request, JsonCallback queryResultCallback) {
		if (!this.cancelled)
			ApiClient.getInstance().getRechargeQr(request, queryResultCallback);
	}


	/**
	 * 查询充值结果
	 */
	public void queryRechargeResult(String orderId, String extraInfo, OrderCallback resultListener) {
		Logger.log("PayActivity", "queryPayResult() start query payResult");
		this.orderId = orderId;
        this.extraInfo = extraInfo;
        this.resultListener = resultListener;
        this.queryRequest = new QueryRequest(orderId, extraInfo);
		startQuerying(resultListener);
		sendQuery(queryRequest, this.queryCallback);
	}
}
