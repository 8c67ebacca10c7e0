/*
 * Handles the reply to ApiClient.getRechargeCards sent by CardInfoUpdater.refreshCardInfo. It
 * stores the parsed cards in PayConfig's charge-info slots, not the card-info slots that
 * CardInfoResponseHandler fills. A game-card key selects the game slot and any other key the phone
 * slot. A null body or a missing card array reports the default network-failure text.
 */
package com.fentenix.sdk.main;

import com.fentenix.log.Logger;
import com.fentenix.http.JsonCallback;
import com.fentenix.utils.PayTypeUtil;
import com.fentenix.interfaces.bean.PayConfig;
import com.fentenix.interfaces.network.protocol.response.CardInfoListResponse;
import com.fentenix.interfaces.response.PurchaseLimitInfo;
import com.fentenix.interfaces.response.RechargeItem;

import org.json.JSONObject;

class ChargeCardInfoResponseHandler implements JsonCallback {
	final CardInfoUpdater updater;
	final RechargeItem item;
	final CardInfoUpdater.CardInfoUpdateCallback callback;

	ChargeCardInfoResponseHandler(CardInfoUpdater updater, RechargeItem rechargeItem, CardInfoUpdater.CardInfoUpdateCallback callback) {
		this.updater = updater;
		this.item = rechargeItem;
		this.callback = callback;
	}

	@Override
	public void onSuccess(JSONObject json) {
		// This line runs before the null check, so concatenating json logs the text null when the
		// body is missing.
		Logger.info(CardInfoUpdater.TAG, "updateChargeCardInfo success json--> :" + json);
		if (json != null) {
			CardInfoListResponse response = (CardInfoListResponse) CardInfoListResponse.create(CardInfoListResponse.class, json);
			PurchaseLimitInfo[] array = response.getCards();
			if (array != null) {
				if (PayTypeUtil.isGameCardType(item.key)) {
					PayConfig.getInstance().setGameChargeInfo(array);
				} else {
					PayConfig.getInstance().setPhoneChargeInfo(array);
				}
				callback.onSuccess();
				return;
			}
		}
		callback.onFailure("网络连接失败");
	}

	@Override
	public void onFailure(JSONObject json) {
		String msg = "网络连接失败";
		if (json != null) {
			msg = json.optString("Msg");
			Logger.error("PayTypeListView", "fail json--> " + json.toString());
		}
		callback.onFailure(msg);
	}
}
