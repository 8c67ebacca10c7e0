/*
 * Parses a payment status reply in one pass. Status and pass-through data come from the body under
 * dataKey, while the same whole reply object is read twice more, once as a PayResponse and once as
 * a ChargeListResponse. The getters only return what parseData stored.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.protocol.ProtocolMessage;

import org.json.JSONObject;

/**
 * 支付结果查询应答：状态 Status（PAY_OK、PAY_ING、WAIT、PAY_CANCEL……）、透传的 PayData；
 * 同一应答里的订单数据和资料块分别按 PayResponse 和 ChargeListResponse 读出。
 */
public class OrderResult extends ProtocolMessage {

	private String status;
	private String payData;
	private PayResponse orderData;
	private ChargeListResponse profile;

	@Override
	public void parseData(JSONObject data) {
		JSONObject body = data.optJSONObject(dataKey);
		// A missing body leaves status and payData null, but the two create calls below still run
		// on the full reply.
		if (body != null) {
			// The null fallback lets callers tell an absent Status from an empty one; payData
			// becomes "" when absent.
			status = body.optString("Status", null);
			payData = body.optString("PayData");
		}
		orderData = (PayResponse) create(PayResponse.class, data);
		profile = (ChargeListResponse) create(ChargeListResponse.class, data);
	}

	public String getStatus() {
		return status;
	}

	public String getPayData() {
		return payData;
	}

	public PayResponse getOrderData() {
		return orderData;
	}

	public ChargeListResponse getProfile() {
		return profile;
	}

	public String getErrorMessage() {
		return header.resultMsg;
	}
}
