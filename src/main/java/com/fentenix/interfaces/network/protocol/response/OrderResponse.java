/*
 * Holds the fields of an order reply; parseBody copies five body keys into public fields, one key
 * per field.
 */
package com.fentenix.interfaces.network.protocol.response;

import org.json.JSONObject;

/**
 * 下单应答：打开方式 OpenType（"NO" 查结果，"WEB" 打开网页，其他交给插件）、订单号、透传字段、
 * 支付地址、PayEx（插件类名），以及可能带回的支付项和充值选项。
 */
public class OrderResponse extends DataResponse {

	public String openType;
	public String orderId;
	public String extraInfo;
	public String payUrl;
	public String payExtra;

	@Override
	void parseBody(JSONObject body) {
		// optString gives an empty string for an absent key, so callers that test these fields
		// should compare against "" rather than null.
		openType = body.optString("OpenType");
		orderId = body.optString("OrderID");
		extraInfo = body.optString("Extra");
		payUrl = body.optString("PayUrl");
		payExtra = body.optString("PayEx");
	}
}
