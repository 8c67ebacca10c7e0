/*
 * Decides, from each payment status reply, whether a PayStatusQuery goes on polling. A reply with
 * result code 0 and status PAY_OK goes to the listener's onSuccess; PAY_ING or WAIT counts as
 * still pending; any other status, or any result code besides 0, -1 and -2, ends the query with
 * onFailure. Codes -1 and -2, an unparsable reply and a transport error all count as pending. Each
 * pending reply spends a retry and schedules a resend; when none are left, a dialog asks whether
 * to continue or cancel.
 */
package com.fentenix.interfaces.query;

import android.text.TextUtils;

import com.fentenix.log.Logger;
import com.fentenix.http.JsonCallback;
import com.fentenix.interfaces.callback.OrderCallback;
import com.fentenix.interfaces.protocol.ProtocolMessage;
import com.fentenix.interfaces.network.protocol.response.ErrorResponse;
import com.fentenix.interfaces.network.protocol.response.OrderResult;
import com.fentenix.ui.widget.DialogUtil;
import com.fentenix.ui.widget.dialog.DialogBuilder;

import org.json.JSONObject;

class PayStatusQueryCallback implements JsonCallback {
    final PayStatusQuery owner;
    final OrderCallback listener;

    PayStatusQueryCallback(PayStatusQuery payStatusQuery, OrderCallback listener) {
        this.owner = payStatusQuery;
        this.listener = listener;
    }

    /**
     * From 3 the count steps to 2, 1 and 0, each step scheduling message 2 after the owner's
     * delay; the fourth pending reply sees 0 and gets the dialog.
     */
    private void retryQuery(String msg) {
        if (this.owner.remainingRetries > 0) {
            this.owner.remainingRetries -= 1;
            if (this.owner.handler != null) {
                this.owner.handler.sendEmptyMessageDelayed(2, this.owner.retryDelayMillis);
            }
        } else {
            showRetryDialog(msg);
        }
    }

    private void onQueryNotFound() {
        retryQuery("未查到支付结果，是否继续查询");
    }

    private void showRetryDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "未查到支付结果，是否继续查询";
        }
        DialogUtil.dismiss();
        new DialogBuilder(this.owner.activity)
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("继续查询", new PayStatusContinueClickListener(this))
                .setNegativeButton("取消查询", new PayStatusCancelClickListener(this))
                .show();
    }

    /**
     * Also reached from the cancel button. After this, sendQuery sends nothing, and a resend
     * already queued as message 2 is dropped.
     */
    public void cancelQuery() {
        DialogUtil.dismiss();
        this.owner.cancelled = true;
        if (this.owner.handler != null) {
            this.owner.handler.removeMessages(2);
        }
    }


    @Override
    public void onSuccess(JSONObject json) {

        OrderResult result = (OrderResult) ProtocolMessage.create(OrderResult.class, json);
        // -1 also covers an unparsable reply, which is therefore retried.
        int serverRetCode = -1;// 服务端返回值
        if (result != null) {
            serverRetCode = result.getHeader().resultCode;
        }
        Logger.logDetail("QueryPayResult","onPostExeute---查询结果", json.toString());
        if (serverRetCode == 0) {
            String status = result.getStatus();//支付状态
            if ("PAY_OK".equals(status)) {
                // 充值成功
                cancelQuery();
                if (listener != null) {
                    listener.onSuccess(result);
                }
            } else if ("PAY_ING".equals(status) || "WAIT".equals(status)) {
                /**正在充值，继续查询**/
                onQueryNotFound();
            } else {
                cancelQuery();
                if (listener == null) {
                    return;
                }
                listener.onFailure(result);
            }
        } else if(serverRetCode ==-1 || serverRetCode ==-2) {
            onQueryNotFound();
        } else {
        	cancelQuery();
            if (listener == null) {
                return;
            }
            listener.onFailure(result);
        }
    }

    @Override
    public void onFailure(JSONObject json) {

        ErrorResponse result = (ErrorResponse) ProtocolMessage.create(ErrorResponse.class, json);
        // The message matters only once retries are used up; an empty one falls back to the
        // default prompt.
        String msg = "";
        if ((result != null) && (!TextUtils.isEmpty(result.getMessage()))) {
            msg = result.getMessage();
        }
        retryQuery(msg);
    }
}
