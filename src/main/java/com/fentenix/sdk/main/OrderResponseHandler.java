/*
 * Handles the reply to PaymentManager.requestOrder's pay call and decides the next step of the
 * payment flow. On success it records an analytics event with the pay type and result code, then
 * branches on that code. Code 0 stores the response in PaymentManager.orderResponse and then
 * either polls the status, opens the web pay page or hands the order to a channel plugin. Code
 * 5513 polls the existing order, 5512 offers a retry dialog, and 5515, 5521 and 6201 are posted to
 * the handler. Any other code becomes a toast.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.log.Logger;
import com.fentenix.http.JsonCallback;
import com.fentenix.utils.Analytics;
import com.fentenix.util.ToastUtil;
import com.fentenix.interfaces.bean.PayOrder;
import com.fentenix.interfaces.callback.ResponseHandler;
import com.fentenix.interfaces.network.protocol.response.ErrorResponse;
import com.fentenix.interfaces.network.protocol.response.OrderResponse;
import com.fentenix.interfaces.protocol.ProtocolMessage;
import com.fentenix.ui.widget.DialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class OrderResponseHandler implements JsonCallback {
    final PaymentManager paymentManager;
    final PayOrder order;
    final Activity activity;
    final ResponseHandler callback;

    OrderResponseHandler(PaymentManager paymentManager, PayOrder order, Activity activity, ResponseHandler callback) {
        this.paymentManager = paymentManager;
        this.order = order;
        this.activity = activity;
        this.callback = callback;
    }

    /** 下单失败时：此时未下单成功，不存在orderId, 不应请求查询接口 **/
    @Override
    public void onFailure(JSONObject json) {
        DialogUtil.dismiss();
        Logger.error(paymentManager.logTag, "订单请求响应onError回调!!!");
        // json is passed to ProtocolMessage.create as received, so a toast appears only when that
        // yields a non-null response with a message; otherwise only the log records the failure.
        ErrorResponse response = (ErrorResponse) ProtocolMessage.create(ErrorResponse.class, json);
        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
            ToastUtil.showToast(activity, response.getMessage());
        }
    }

    /** 下单响应：根据返回码和打开方式继续支付或查询订单 **/
    @Override
    public void onSuccess(JSONObject json) {
        Logger.info(paymentManager.logTag, "下单响应结果", String.valueOf(json));
        DialogUtil.dismiss();
        OrderResponse response = (OrderResponse) ProtocolMessage.create(OrderResponse.class, json);
        if (response != null) {
            final int code = response.getHeader().resultCode;
            String payCode = String.valueOf(order.getPayTypeId());
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("paytype", payCode);
            maps.put("code", String.valueOf(code));

            Analytics.trackEvent(order.isRecharge() ? "recharge_pay_interface" : "pay_interface",
                    maps);

            if (code == 0) {
                // Storing the response here lets later steps, such as PayCallbackImpl.onStart and
                // the 5513 branch, read orderId and extraInfo from the manager.
                paymentManager.orderResponse = response;
                // For openType NO the order goes straight to status polling; any other value needs
                // a non-empty payUrl.
                if (response.openType.equals("NO")) {
                    // 走到轮询查询接口.....
                    paymentManager.checkPayStatus(activity, order.isRecharge(), response.orderId, response.extraInfo);
                } else {
                    if (TextUtils.isEmpty(response.payUrl)) {
                        if (callback != null) {
                            callback.onMessage("支付通道维护中，请使用其他方式支付");
                        }
                        return;
                    }
                    // URL and extra data are set on the order before either path, since openWebPay
                    // reads the URL from the order and payByChannel passes the order on.
                    order.setPayUrl(response.payUrl);
                    order.setPayExtra(response.payExtra);
                    if (response.openType.equals("WEB")) {
                        paymentManager.openWebPay(activity, order, callback);

                    } else {
                        paymentManager.payByChannel(activity, order, callback);
                    }
                }
            } else if (code == 5513) {
                // 5513 uses the orderId already on the order and the extraInfo of the last code-0
                // response kept by the manager, which may come from an earlier order; with none
                // stored the extra stays empty.
                String orderId = order.getOrderId();
                String orderExtra = "";
                if (paymentManager.orderResponse != null) {
                    orderExtra = paymentManager.orderResponse.extraInfo;
                }
                paymentManager.checkPayStatus(activity, order.isRecharge(), orderId, orderExtra);
            } else if (code == 5512) {
                paymentManager.showRetryDialog(activity, order.isRecharge(), response.getHeader().resultMsg);
            } else if (code == 5515//
                    || code == 5521//
                    || code == 6201//
            ) {
                Message obtainMessage = MessageFactory.obtainMessage(code, response.getHeader().resultMsg, "");
                paymentManager.handler.sendMessage(obtainMessage);
            } else {
                ToastUtil.showErrorToast(activity, response.getHeader().resultMsg);
            }
        } else {
            ToastUtil.showToast(activity, "网络异常，请重试");
            Logger.error(paymentManager.logTag, "订单请求响应为空或者CmdID不对!!!");
        }
    }

}
