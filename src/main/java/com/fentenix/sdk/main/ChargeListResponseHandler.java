/*
 * Handles the reply to the recharge-list request sent by PaymentManager.queryCharge. Both
 * callbacks first dismiss the loading dialog that queryCharge showed. On success the parsed
 * ChargeListResponse is merged into PaymentCache and message 90303 is posted to PaymentManager's
 * handler. On failure only a toast with the server Msg is shown, and a null failure body shows
 * nothing.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.os.Message;

import com.fentenix.log.Logger;
import com.fentenix.http.JsonCallback;
import com.fentenix.util.ToastUtil;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.network.protocol.response.ChargeListResponse;
import com.fentenix.ui.widget.DialogUtil;

import org.json.JSONObject;

class ChargeListResponseHandler implements JsonCallback {
    final PaymentManager paymentManager;
    final Activity activity;

    ChargeListResponseHandler(PaymentManager paymentManager, Activity activity) {
        this.paymentManager = paymentManager;
        this.activity = activity;
    }

    @Override
    public void onFailure(JSONObject jsonInfo) {
        DialogUtil.dismiss();
        if (jsonInfo != null) {
            Logger.info("QueryCharge", "json fail" + jsonInfo.toString());
            ToastUtil.showErrorToast(activity, jsonInfo.optString("Msg"));
        }
    }

    @Override
    public void onSuccess(JSONObject jsonInfo) {
        DialogUtil.dismiss();
        Logger.info(paymentManager.logTag, "获取充值列表", String.valueOf(jsonInfo));
        // A null body dismisses the dialog but posts nothing, so the handler never hears of this
        // reply.
        if (jsonInfo != null) {
            Logger.info(paymentManager.logTag, jsonInfo.toString());
            ChargeListResponse result = (ChargeListResponse) ChargeListResponse.create(ChargeListResponse.class, jsonInfo);
            PaymentCache.getInstance().mergeProfile(result);

            Message message = new Message();
            message.what = 90303;
            paymentManager.handler.sendMessage(message);
        }
    }
}
