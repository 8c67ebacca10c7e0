/*
 * Handles the reply to the card-list request sent by CardInfoUpdater.refreshCardInfoWithKey. It
 * parses the reply into a CardInfoListResponse, stores the cards in the shared PayConfig
 * singleton, and only then tells the caller's CardInfoUpdateCallback. The item's key picks the
 * game-card slot for game-card types, and every other key lands in the phone-card slot. A null
 * body, or a body without a card array, ends in onFailure with the default network-failure text.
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

class CardInfoResponseHandler implements JsonCallback {
    final CardInfoUpdater updater;
    final RechargeItem item;
    final CardInfoUpdater.CardInfoUpdateCallback callback;

    CardInfoResponseHandler(CardInfoUpdater updater, RechargeItem rechargeItem, CardInfoUpdater.CardInfoUpdateCallback callback) {
        this.updater = updater;
        this.item = rechargeItem;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json != null) {
            Logger.info(CardInfoUpdater.TAG, "updatePayCardInfo success json--> :", json.toString());
            CardInfoListResponse response = (CardInfoListResponse) CardInfoListResponse.create(CardInfoListResponse.class, json);
            PurchaseLimitInfo[] array = response.getCards();
            if (array != null) {
                if (PayTypeUtil.isGameCardType(item.key)) {
                    PayConfig.getInstance().setGameCardInfo(array);
                } else {
                    PayConfig.getInstance().setPhoneCardInfo(array);
                }
                // The cards are stored before the caller is told, so an onSuccess listener can
                // read them from PayConfig straight away.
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
            // The server "Msg" replaces the default text when present.
            msg = json.optString("Msg", msg);
            Logger.info("PayTypeListView", "fail json--> " + json.toString());
        }
        callback.onFailure(msg);
    }
}
