/*
 * Reads only the Cards array from the dataKey block. A missing block or array leaves cards null,
 * while an empty array gives a zero-length result, so callers must test for both.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.protocol.ProtocolMessage;
import com.fentenix.interfaces.response.PurchaseLimitInfo;

import org.json.JSONObject;

/**
 * 卡类列表应答：Cards 为各卡的填写规则。
 */
public class CardInfoListResponse extends ProtocolMessage {

	private PurchaseLimitInfo[] cards;

	@Override
	public void parseData(JSONObject data) {
		JSONObject body = data.optJSONObject(dataKey);
		if (body != null) {
			cards = DataResponse.array(PurchaseLimitInfo.class, body.optJSONArray("Cards"));
		}
	}

	public PurchaseLimitInfo[] getCards() {
		return cards;
	}
}
