/*
 * Wraps a PayOrder as the request body. The order chooses between its detailed and short JSON
 * forms, and the request is logged.
 */
package com.fentenix.interfaces.protocol.request;

import com.fentenix.log.Logger;
import com.fentenix.interfaces.bean.PayOrder;
import com.fentenix.interfaces.protocol.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单请求协议对象 
 * 
 */
public class PayOrderRequest extends BaseRequest {
	private PayOrder payInfo;

	/**
	 * 构造函数
	 * @param payInfo 支付订单信息
	 */
	public PayOrderRequest(PayOrder payInfo) {
		this.payInfo = payInfo;
	}

	@Override
	protected JSONObject buildRequest(JSONObject requestData) {
		// Without both a request object and an order, the method returns null.
		if (requestData != null && payInfo != null) {
			// isDetail picks the JSON form, so the same order can produce two different bodies.
			JSONObject data = payInfo.isDetail() ? payInfo.toDetailJson() : payInfo.toJson();
			try {
				requestData.put(bodyKey, data);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// This logs even if the put failed.
			Logger.log("PayOrderReq", "PayOrderReq下单请求--->", requestData.toString());
			return requestData;
		}
		return null;
	}

}
