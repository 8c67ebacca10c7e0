/*
 * parseData first fills the common blocks through DataResponse, then hands the same data to create
 * for a ChargeListResponse, so both readings come from one reply.
 */
package com.fentenix.interfaces.network.protocol.response;

import org.json.JSONObject;

/**
 * 账号应答：资料块（同一应答按 ChargeListResponse 读）以及充值项、账号、支付项、产品、订单。
 */
public class AccountResponse extends DataResponse {

	private ChargeListResponse profile;

	@Override
	public void parseData(JSONObject data) {
		super.parseData(data);
		profile = (ChargeListResponse) create(ChargeListResponse.class, data);
	}

	public ChargeListResponse getProfile() {
		return profile;
	}
}
