/*
 * Singleton that makes sure game-card or phone-card information is available before a recharge
 * item is used. Each refresh method first asks PayConfig whether the matching kind is already
 * enabled. If it is, it calls onSuccess at once with no network call. Otherwise it sends a
 * PaymentTypeRequest through ApiClient, and a response handler fills PayConfig and reports to the
 * same callback. The two methods differ in the PayConfig flags they test, the ApiClient method
 * they call and the handler class they use.
 */
package com.fentenix.sdk.main;

import com.fentenix.utils.PayTypeUtil;
import com.fentenix.interfaces.bean.PayConfig;
import com.fentenix.interfaces.network.ApiClient;
import com.fentenix.interfaces.protocol.request.PaymentTypeRequest;
import com.fentenix.interfaces.response.RechargeItem;

public class CardInfoUpdater {
    /**
     * Log tag shared with both card response handlers in this package.
     */
    static final String TAG = "n";
    private static CardInfoUpdater instance;

    private CardInfoUpdater() {
    }

    public synchronized static CardInfoUpdater getInstance() {
        if (instance == null) {
            instance = new CardInfoUpdater();
        }
        return instance;
    }

    // 调用充值卡接口更新充值卡
    public void refreshCardInfo(RechargeItem rechargeItem, final CardInfoUpdateCallback callback) {
        // A null item returns without calling the callback, so the caller gets neither onSuccess
        // nor onFailure.
        if (rechargeItem == null) {
            return;
        }
        if (PayTypeUtil.isGameCardType(rechargeItem.key) && PayConfig.getInstance().isGameChargeEnabled()) {
            // 游戏充值卡已经获取过信息，直接使用
            callback.onSuccess();
        } else if (PayTypeUtil.isPhoneCardType(rechargeItem.key) && PayConfig.getInstance().isPhoneChargeEnabled()) {
            callback.onSuccess();
        } else {
            // Items whose key is neither a game-card nor a phone-card type always reach this
            // branch and go to the network.
            PaymentTypeRequest cardsListRequest = new PaymentTypeRequest(rechargeItem.itemId, rechargeItem.payExtra);
            ChargeCardInfoResponseHandler cardInfoCallback = new ChargeCardInfoResponseHandler(this, rechargeItem, callback);
            ApiClient.getInstance().getRechargeCards(cardsListRequest, cardInfoCallback);
        }

    }

    public void refreshCardInfoWithKey(RechargeItem rechargeItem, String tt, final CardInfoUpdateCallback callback) {
        if (rechargeItem == null) {
            return;
        }
        if (PayTypeUtil.isGameCardType(rechargeItem.key) && PayConfig.getInstance().isGameCardEnabled()) {
            // 游戏充值卡已经获取过信息，直接使用
            callback.onSuccess();
        } else if (PayTypeUtil.isPhoneCardType(rechargeItem.key) && PayConfig.getInstance().isPhoneCardEnabled()) {
            callback.onSuccess();
        } else {
            // tt is added to the request; the response goes to CardInfoResponseHandler.
            PaymentTypeRequest cardsListRequest = new PaymentTypeRequest(rechargeItem.itemId, rechargeItem.payExtra, tt);
            CardInfoResponseHandler cardInfoCallback = new CardInfoResponseHandler(this, rechargeItem, callback);
            ApiClient.getInstance().getCards(cardsListRequest, cardInfoCallback);
        }

    }

    public interface CardInfoUpdateCallback {
        public void onSuccess();

        public void onFailure(String msg);
    }

}
