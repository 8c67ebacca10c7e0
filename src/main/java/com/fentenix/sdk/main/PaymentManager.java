/*
 * Singleton that takes an order from request to result and reports outcomes to the app through an
 * Android Handler set with setHandler. pay and payWithMode record the order in currentBean and
 * check that the needed client app is installed. requestOrder then shows a loading dialog and
 * sends the order with an OrderResponseHandler, which calls back into openWebPay, payByChannel,
 * checkPayStatus or showRetryDialog. Status checks use PayResultQuery for recharges and
 * PayStatusQuery otherwise, and their listeners post result codes to the handler. setHandler must
 * be called before any path that posts a message.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.log.Logger;
import com.fentenix.utils.AppInstallUtil;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.PayTypeUtil;
import com.fentenix.interfaces.PayChannel;
import com.fentenix.interfaces.bean.PayOrder;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.callback.OrderCallback;
import com.fentenix.interfaces.callback.ResponseHandler;
import com.fentenix.interfaces.network.ApiClient;
import com.fentenix.interfaces.response.RechargeItem;
import com.fentenix.interfaces.protocol.request.RechargeRequest;
import com.fentenix.interfaces.network.protocol.response.OrderResponse;
import com.fentenix.interfaces.network.protocol.response.OrderResult;
import com.fentenix.interfaces.query.PayResultQuery;
import com.fentenix.interfaces.query.PayStatusQuery;
import com.fentenix.interfaces.status.PayResultCodeMapper;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.DialogUtil;
import com.fentenix.ui.widget.dialog.DialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class PaymentManager {

	final String logTag = PaymentManager.class.getSimpleName();

	private static PaymentManager instance;

	/**
	 * Receives every result message; it is null until setHandler is called, and each posting path
	 * calls sendMessage on it directly.
	 */
	protected Handler handler;
	public PayOrder currentBean;
	/**
	 * Set only by openWebPay and read only by notifyResult.
	 */
	ResponseHandler callback;
	/**
	 * Last code-0 order response, kept across calls and read when the payment callback or a 5513
	 * reply needs orderId or extraInfo.
	 */
	OrderResponse orderResponse;
	/**
	 * Saved by payWithMode and reused by startPay to repeat the last non-recharge payment.
	 */
	private int payMode;

	public synchronized static PaymentManager getInstance() {
		if (instance == null) {
			instance = new PaymentManager();
		}
		return instance;
	}

	/**
	 * Gives the recharge item's itemId as text for analytics, or an empty string when there is no
	 * current order or item; callers then leave out the paytype key.
	 */
	private String getPayType() {
		String payType = "";
		if (currentBean != null) {
			final RechargeItem rechargeItem = currentBean.getRechargeItem();
			payType = rechargeItem == null ? "" : String.valueOf(rechargeItem.itemId);
		}
		return payType;
	}

	/**
	 * 显示加载提示并发起下单请求。
	 **/
	private void requestOrder(final Activity activity, PayOrder orderBean, final ResponseHandler callback) {
		if (orderBean == null) {
			return;
		}
		// The item name is formatted into the loading text, so orderBean must carry a recharge
		// item; pay types tc and gc use a fixed charge message instead.
		String loadingTxt = String.format(ResourceUtil.getString(activity, "ipay_common_loading"), orderBean
				.getRechargeItem().name);
		if ("tc".equals(orderBean.getPayType())
				|| "gc".equals(orderBean.getPayType())) {
			loadingTxt = ResourceUtil.getString(activity, "ipay_common_loading_charge");
		}

		DialogUtil.showLoading(activity, loadingTxt);
		ApiClient.getInstance().pay(orderBean, new OrderResponseHandler(this, orderBean, activity, callback));
	}

	/**
	 * Maps a status to the callback stored by openWebPay. 0 calls onStart, 2 calls onErrorCode(-1)
	 * and 3 gives the maintenance message. 4 and 5 post 90601 or 90602 to the handler and bypass
	 * the callback. Any other value gives a generic failure. Until openWebPay has set a callback,
	 * only 4 and 5 do anything.
	 */
	public void notifyResult(int status) {
		if (callback == null && status != 4 && status != 5) {
			return;
		}
		if (status == 0) {
			callback.onStart();
		} else if (status == 2) {
			callback.onErrorCode(-1);
		} else {
			String msg = "支付失败";
			if (status == 3) {
				msg = "支付通道维护中，请使用其他方式支付";
			} else {
				Message obtainMessage;
				if (status == 4) {
					int code = 90601;
					msg = "请安装最新版本QQ客户端.";
					obtainMessage = MessageFactory.obtainMessage(code, msg,
							"");
					this.handler.sendMessage(obtainMessage);
					return;
				} else if (status == 5) {
					int code = 90602;
					msg = "微信支付仅支持6.0.2 及以上版本，请更新安装最新版本微信.";
					obtainMessage = MessageFactory.obtainMessage(code, msg,
							"");
					this.handler.sendMessage(obtainMessage);
					return;
				}
			}
			callback.onMessage(msg);
		}
	}

	public void startPay(Activity activity) {
		payWithMode(activity, currentBean, payMode);
	}

	public void pay(Activity activity, PayOrder orderBean) {
		// pay marks the order as a recharge and payWithMode as a plain purchase; this flag later
		// picks queryRecharge or queryOrder and the analytics event name.
		orderBean.setRecharge(true);
		// currentBean is set before the app check, so getPayType and retryPay see this order even
		// when the check fails.
		currentBean = orderBean;
		if (!checkPayApp(activity, currentBean.getPayType())) {
			return;
		}
		PayCallbackImpl callbackImpl = new PayCallbackImpl(activity, true);
		requestOrder(activity, orderBean, callbackImpl);
	}

	public void payWithMode(Activity activity, PayOrder orderBean, int payMode) {
		this.payMode = payMode;
		orderBean.setRecharge(false);
		currentBean = orderBean;
		if (!checkPayApp(activity, currentBean.getPayType())) {
			return;
		}
		PayCallbackImpl callbackImpl = new PayCallbackImpl(activity, false);
		requestOrder(activity, orderBean, callbackImpl);
	}

	/**
	 * 三方支付调用接口
	 * **/
	public void payByChannel(Activity activity, PayOrder orderBean, ResponseHandler callback) {
		PayChannel payChannel = PluginFactory.getInstance().createPlugin(orderBean.getPayChannel(), orderBean.getPayMode());
		if (payChannel != null) {
			payChannel.pay(activity, orderBean, callback);
		} else {
			// The caller's callback is not invoked here; the failure reaches the app only through
			// the handler.
			Message obtainMessage = MessageFactory.obtainMessage(90502, "支付方式加载失败", "");
			handler.sendMessage(obtainMessage);
		}
	}

	/**
	 * 查询订单状态调用
	 **/
	public void queryOrder(final Activity activity, final String orderId, String orderExtra) {
		// Each call makes a new query and listener; the listener posts 90500 with the pay data on
		// success and 90502 otherwise.
		PayStatusQuery query = new PayStatusQuery(activity);
		query.queryPayResult(orderId, orderExtra, new PayQueryListener(activity));
	}

	class PayQueryListener implements OrderCallback {

		Activity activity;

		public PayQueryListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(OrderResult orderResult) {
			Logger.debug("", "---this is pay query succ---");
			DialogUtil.dismiss();
			// A success call with a null result is still reported as failure 90502.
			if (orderResult != null) {
				Message obtainMessage = MessageFactory.obtainMessage(90500, "支付成功", orderResult.getPayData());
				handler.sendMessage(obtainMessage);
				reportPayEvent("pay_success");
			} else {
				Message obtainMessage = MessageFactory.obtainMessage(90502, "支付失败", "");
				handler.sendMessage(obtainMessage);
			}
		}

		@Override
		public void onFailure(OrderResult orderResult) {
			DialogUtil.dismiss();
			String errMesg = "支付失败";
			if (orderResult != null) {
				if (orderResult.getOrderData() != null) {
					PaymentCache.getInstance().mergeOrderData(orderResult.getOrderData());
				}
				if (orderResult.getProfile() != null) {
					PaymentCache.getInstance().mergeProfile(orderResult.getProfile());
				}

				// The result's error message replaces the default text whenever a result is
				// present.
				errMesg = orderResult.getErrorMessage();
				Logger.debug(logTag, "支付失败" + "onQueryPayResultFail(retCode:[" + PayResultCodeMapper.mapStatusToCode(orderResult.getStatus())
						+ "],errMsg:[" + orderResult.getErrorMessage() + "])");

				// PAY_CANCEL is tracked as pay_cancel and any other status as pay_fail, but the
				// app receives 90502 in both cases.
				reportPayEvent("PAY_CANCEL".equals(orderResult.getStatus()) ? "pay_cancel"
						: "pay_fail");
			}

			Message obtainMessage = MessageFactory.obtainMessage(90502, errMesg, "");
			handler.sendMessage(obtainMessage);
		}
	}

	private void reportPayEvent(String id) {
		Map<String, String> maps = new HashMap<String, String>();
		final String payType = getPayType();
		if (!TextUtils.isEmpty(payType)) {
			maps.put("paytype", payType);
		}
		Analytics.trackEvent(id, maps);
	}

	public void showRetryDialog(final Activity activity, final boolean isRecharge, final String tips) {
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setCancelable(true).setMessage(tips).setPositiveButton("重新支付", new RetryPayClickListener(this, isRecharge, activity))
				.setNegativeButton("继续查询", new ContinueQueryClickListener(this, activity, isRecharge)).show();
	}

	public void checkPayStatus(Activity activity, boolean isRecharge, String orderId, String orderExtra) {

		// A null or empty orderId falls back to the transaction id held in PaymentCache.
		if (TextUtils.isEmpty(orderId)) {
			orderId = PaymentCache.getInstance().getTransId();
		}
		if (isRecharge) {
			queryRecharge(activity, orderId, orderExtra);
		} else {
			queryOrder(activity, orderId, orderExtra);
		}
	}

	public void showOrderResult(final Activity activity, boolean isRecharge, OrderResponse reponse) {
		// A null response, such as orderResponse before any code-0 reply, ends the flow without
		// any message to the handler.
		if (reponse == null) {
			return;
		}
		checkPayStatus(activity, isRecharge, reponse.orderId, reponse.extraInfo);
	}

	/**
	 * Callback given to requestOrder for one payment and passed on to the web page or the channel
	 * plugin; isRecharge chooses queryRecharge or queryOrder when a result check follows.
	 */
	class PayCallbackImpl implements ResponseHandler {

		Activity activity;
		boolean isRecharge;

		public PayCallbackImpl(Activity activity, boolean isRecharge) {
			this.activity = activity;
			this.isRecharge = isRecharge;
		}

		@Override
		public void onStart() {
			Logger.debug(logTag, "---this is pay succ---");
			DialogUtil.dismiss();
			// Rather than reporting success, onStart asks the server for the result through
			// showOrderResult, using the stored orderResponse.
			showOrderResult(activity, isRecharge, orderResponse);
		}

		@Override
		public void onErrorCode(int errcode) {
			Logger.debug(logTag, "---this is pay cancel---");
			DialogUtil.dismiss();
			// Game-card and phone-card pay types only log; types matched by isWeChatType still
			// poll the order, and any other type is reported to the app as a cancel with 90504.
			if (currentBean != null
					&& (PayTypeUtil.isGameCardType(currentBean.getPayType()) || PayTypeUtil.isPhoneCardType(currentBean.getPayType()))) {
				Logger.debug(logTag, "游戏卡、话费充值卡 、点击返回");
			} else {
				if (PayTypeUtil.isWeChatType(currentBean.getPayType())) {
					showOrderResult(activity, isRecharge, orderResponse);
				} else {
					Map<String, String> maps = new HashMap<String, String>();
					final String payType = getPayType();
					if (!TextUtils.isEmpty(payType)) {
						maps.put("paytype", payType);
					}
					Analytics.trackEvent("pay_cancel", maps);
					Logger.debug(logTag, "支付取消 ---> payType = " + payType);
					Message obtainMessage = MessageFactory.obtainMessage(90504, "支付取消", "");
					handler.sendMessage(obtainMessage);
				}
			}
		}

		@Override
		public void onMessage(String resultMessage) {
			Logger.debug(logTag, "---this is pay fail---");
			DialogUtil.dismiss();
			// onMessage calls from notifyResult or OrderResponseHandler end here: pay_fail is
			// tracked, then 90502 is posted with the given text.
			Map<String, String> maps = new HashMap<String, String>();
			final String payType = getPayType();
			if (!TextUtils.isEmpty(payType)) {
				maps.put("paytype", payType);
			}
			Analytics.trackEvent("pay_fail", maps);
			Message obtainMessage = MessageFactory.obtainMessage(90502, resultMessage, "");
			handler.sendMessage(obtainMessage);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 检查微信/QQ客户端是否已安装，未安装时弹出提示
	 * **/
	public boolean checkPayApp(Activity activity, String payType) {
		DialogBuilder builder;
		// Only the two types tested here need an installed client; a missing one shows a dialog
		// and stops the payment, and every other pay type passes.
		if (PayTypeUtil.isWeChatType(payType)) {
			boolean isInstalled = AppInstallUtil.isAppInstalled(activity, "com.tencent.mm");
			if (!isInstalled) {
				builder = new DialogBuilder(activity);
				builder.setCancelable(true).setMessage("微信支付仅支持6.0.2 及以上版本，请更新安装最新版本微信.")
						.setPositiveButton("确定", new WeChatUpdateClickListener(this)).show();
				return false;
			}
		} else if (PayTypeUtil.isQqType(payType)) {
			boolean isInstalled = AppInstallUtil.isAppInstalled(activity, "com.tencent.mobileqq");
			if (!isInstalled) {
				builder = new DialogBuilder(activity);
				builder.setCancelable(true).setMessage("请安装最新版本QQ客户端.").setPositiveButton("确定", new QqUpdateClickListener(this))
						.show();
				return false;
			}
		}
		return true;
	}

	public void reset() {
		// Drops only the static reference; objects already obtained keep their state, and the next
		// getInstance builds a fresh manager with no handler.
		instance = null;
	}

	public void retryPay(Activity activity) {
		// Goes through pay, so a retry always runs as a recharge whatever mode the first attempt
		// used.
		pay(activity, currentBean);
	}

	class RechargeQueryListener implements OrderCallback {
		Activity activity;

		public RechargeQueryListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(OrderResult orderResult) {
			Logger.debug("", "---this is pay query succ---");
			DialogUtil.dismiss();

			// Order data and profile are merged into PaymentCache before 90300 is posted; a null
			// result is still reported as success.
			if (orderResult != null) {
				if (orderResult.getOrderData() != null) {
					PaymentCache.getInstance().mergeOrderData(orderResult.getOrderData());
				}
				if (orderResult.getProfile() != null) {
					PaymentCache.getInstance().mergeProfile(orderResult.getProfile());
				}
			}

			Message obtainMessage = MessageFactory.obtainMessage(90300, "充值成功", "");
			handler.sendMessage(obtainMessage);
		}

		@Override
		public void onFailure(OrderResult orderResult) {
			DialogUtil.dismiss();
			String errMesg = "充值失败";
			if (orderResult != null) {
				// Recharge failures post 90504, the same code PayCallbackImpl uses for a cancel.
				errMesg = orderResult.getErrorMessage();
			}
			Message msg = MessageFactory.obtainMessage(90504, errMesg, "");
			handler.sendMessage(msg);
		}
	}

	public void queryRecharge(Activity activity, final String orderId, String orderExtra) {
		PayResultQuery query = new PayResultQuery(activity);
		query.queryRechargeResult(orderId, orderExtra, new RechargeQueryListener(activity));
	}

	public void openWebPay(Activity activity, PayOrder orderBean, ResponseHandler callback) {
		// The callback is saved before the activity starts, so a later notifyResult call can reach
		// it.
		this.callback = callback;
		try {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("PARAM_URL", orderBean.getPayUrl());
			intent.putExtra("PARAM_ORDERBEAN", orderBean);
			activity.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			// A missing activity declaration is reported through the callback instead of being
			// thrown.
			callback.onMessage("请检测AndroidManifest清单文件");
		}
	}

	public void queryCharge(Activity activity) {
		// ChargeListResponseHandler dismisses this loading dialog in both outcomes.
		DialogUtil.showLoading(activity, "加载中...");
		RechargeRequest request = new RechargeRequest();
		ChargeListResponseHandler callback = new ChargeListResponseHandler(this, activity);
		ApiClient.getInstance().getRechargeList(request, callback);
	}
}
