/*
 * Public entry points for the host app. init checks the activity, the screen orientation and
 * appId, stores the orientation in private preferences under "mark_landscape", saves the
 * application context and appId in AppContext, and reports the init event to analytics. startPay
 * validates its inputs, throttles repeated calls with allowSubmit, opens an analytics session and
 * hands off to PayManager. Both methods return early on bad input without throwing.
 */
package com.fentenix.sdk.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.AppContext;
import com.fentenix.log.Logger;
import com.fentenix.utils.Analytics;
import com.fentenix.stats.info.AppInfo;
import com.fentenix.interfaces.callback.PayResultListener;
import com.fentenix.interfaces.protocol.ProtocolHeader;

public class SdkEntry {

	/**
	 * 初始化SDK
	 * 
	 * @param context
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void init(Activity context, int screenType, String appId) {
		Logger.i("FenteNix", "开始调用应用init接口!!");
		if (context == null) {
			Logger.e("FenteNix", "Activity is null ");
			return;
		}

		// Only landscape (0), portrait (1) and sensor landscape (6) are accepted, matching the
		// numbers in the toast; any other value aborts init before anything is saved.
		if (screenType != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && screenType != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				&& screenType != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			Toast.makeText(context, "param screenType is 0 、 1 、6", Toast.LENGTH_LONG)
					.show();
			return;
		}

		if (TextUtils.isEmpty(appId)) {
			Toast.makeText(context, "appId不能为空  ", Toast.LENGTH_LONG).show();
			return;
		}

		try {
			// If saving fails, the error is logged and init still
			// continues.
			SharedPreferences prefs = context.getSharedPreferences(
					"fentenix_config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();

			editor.putInt("mark_landscape", screenType);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.e("FenteNix", "screenType saved to sharedPrefences failed。"
					+ ex.toString());
		}
		// 保存上下文对象
		AppContext.getInstance().setContext(context.getApplicationContext());
		AppContext.getInstance().appId = appId;

		// 统计-- 关键入口调用上报 init
		Analytics.reportInit(context, ProtocolHeader.sdkVersion,
				ProtocolHeader.apiVersion, AppInfo.getInfo(), appId,
				"gameinit", ProtocolHeader.platId);
		Analytics.start();
		Analytics.onEvent("init");
		Analytics.flush();
	}

	/**
	 * 启动支付（使用onPayResult接收支付结果）
	 * 
	 * @param context
	 * @param payParams
	 *            支付参数
	 * @param callback
	 *            支付结果回调，不能为空
	 */
	public static void startPay(Activity context, String payParams,
			PayResultListener callback) {

		if (context == null) {
			Logger.e("FenteNix", "Activity is null ");
			return;
		}

		// Without a listener there is nowhere to send a result, so this failure is only logged and
		// toasted; once a listener exists, an empty payParams is reported through it with code 3.
		if (callback == null) {
			Logger.e("FenteNix", "startPay 回调地址不能为空");
			Toast.makeText(context, "startPay -- IPayResultCallback is null ",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(payParams)) {
			Logger.e("FenteNix", "startPay paramUrl 参数不能为空");
			callback.onPayResult(3, "", "startPay paramUrl 参数不能为空");
			return;
		}

		Logger.i("FenteNix", "支付参数CpOrder :" + payParams);

		// 防止重复提交数据
		if (!allowSubmit()) {
			Logger.e("FenteNix", "请勿重复提交");
			return;
		}
		Logger.i("FenteNix", "开始提交");

		// 统计
		Analytics.startSession();
		Analytics.onEvent("call_startpay");

		// 启动支付
		PayManager.getInstance().startPay(context, payParams, callback);

	}

	/**
	 * 防止重复提交数据
	 * **/
	private static long lastClickTime = 0L;

	/**
	 * Accepts a call only when more than 500 ms have passed since the last accepted one, then
	 * records that call's time; rejected calls leave lastClickTime unchanged. Example: after a
	 * call accepted at 1000, calls at 1400 and 1500 are rejected and a call at 1501 is accepted.
	 */
	public static boolean allowSubmit() {
		boolean isAllowSubmit;

		try {
			long time = System.currentTimeMillis();
			if (Math.abs(time - lastClickTime) > 500) {
				lastClickTime = time;
				isAllowSubmit = true;
			} else {
				isAllowSubmit = false;
			}
		} catch (Exception e) {
			isAllowSubmit = true;
		}
		return isAllowSubmit;
	}

}
