/*
 * Builds the payment-type body from a pay type and extra data, plus an optional transaction id.
 * Unlike the other requests it takes TT from its constructor and not from the cache.
 */
package com.fentenix.interfaces.protocol.request;

import android.text.TextUtils;

import com.fentenix.log.Logger;
import com.fentenix.interfaces.protocol.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式请求协议对象 
 * 
 */
public class PaymentTypeRequest extends BaseRequest {
	/**
	 * Used only as the log tag here.
	 */
	public static final String tag = "d";
	int payType;
	String payExtra;
	String tt;

	/**
	 * Leaves tt null, so no TT is sent.
	 */
	public PaymentTypeRequest(int payType, String payExtra){
		this.payType = payType;
		this.payExtra = payExtra;
	}

	public PaymentTypeRequest(int payType, String payExtra, String tt) {
		this.payType = payType;
		this.payExtra = payExtra;
		this.tt = tt;
	}

	@Override
	protected JSONObject buildRequest(JSONObject requestData) {
		if(requestData == null){
			return null;
		}
		JSONObject data = new JSONObject();
		try {
			//支付方式
			data.put("PayType", payType);
			//扩展字段
			data.put("PayEx", payExtra);
			// 传递tt参数
			if (!TextUtils.isEmpty(tt))
				data.put("TT", tt);

			requestData.put(bodyKey, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This logs even when a put failed.
		Logger.log(tag, "请求数据", requestData.toString());

		return requestData;
	}
}
