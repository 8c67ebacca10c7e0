/*
 * Reads a profile reply with the inherited DataResponse parsing, then reads the same reply again
 * as a ChargeListResponse and keeps it for getProfile.
 */
package com.fentenix.interfaces.network.protocol.response;

import org.json.JSONObject;

/**
 * 资料应答：订单、资料块（同一应答按 ChargeListResponse 读）、账号、会话、产品。
 */
public class ProfileResponse extends DataResponse {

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
