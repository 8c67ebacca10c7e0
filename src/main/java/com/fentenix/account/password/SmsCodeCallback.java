/*
 * Handles the reply to the send-code request that SmsCodeView makes, and starts the countdown
 * before a resend when the server allows it. Both paths first close the loading dialog. onFailure
 * passes the raw JSON to the host callback, or shows a toast if there is none. onSuccess parses an
 * SmsCodeResponse. For resultCode 0 it looks at notice, then message, then status, and acts on the
 * first one that applies. A status of OK or Wait sends owner.handler a message with code 1, the
 * code that CountdownHandler treats as a countdown tick.
 */
package com.fentenix.account.password;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.AppContext;
import com.fentenix.http.JsonCallback;
import com.fentenix.log.Logger;
import com.fentenix.util.ToastUtil;
import com.fentenix.interfaces.network.protocol.response.SmsCodeResponse;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.DialogUtil;

import org.json.JSONObject;

class SmsCodeCallback implements JsonCallback
{
    final SmsCodeView owner;

    SmsCodeCallback(SmsCodeView smscodeview)
    {
        owner = smscodeview;
    }

    @Override
    public void onFailure(JSONObject jsonobject)
    {
        DialogUtil.hideLoading();
        Logger.debug(SmsCodeView.TAG, "smsCode_json" + jsonobject.toString());
        // A host callback replaces the toast, and it receives the failure JSON as it arrived.
        if (owner.callback != null)
        {
            owner.callback.onJsonResult(jsonobject);
            return;
        } else
        {
            ToastUtil.showLong(owner.context, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
            return;
        }
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        DialogUtil.hideLoading();
        Logger.debug(SmsCodeView.TAG, "smsCode_json" + jsonobject.toString());
        SmsCodeResponse smscoderesponse = (SmsCodeResponse)SmsCodeResponse.create(SmsCodeResponse.class, jsonobject);
        // A null parse result and a nonzero resultCode both fall to the error branch. getHeader() is
        // only read once the response is non-null.
        if (smscoderesponse != null && smscoderesponse.getHeader().resultCode == 0)
        {
            // A non-empty notice takes priority: it is shown as a toast, and neither message nor
            // status is checked.
            if (!TextUtils.isEmpty(smscoderesponse.notice))
            {
                ToastUtil.showShort(owner.context, smscoderesponse.notice);
                return;
            }
            // With no message, only the statuses OK and Wait start the countdown. Any other status
            // leaves the method with no toast and no countdown.
            if (TextUtils.isEmpty(smscoderesponse.message))
            {
                if ("OK".equals(smscoderesponse.status) || "Wait".equals(smscoderesponse.status))
                {
                    // start the resend countdown with the seconds given by the server
                    Message message1 = owner.handler.obtainMessage(1);
                    // The server's countdown goes into arg1. CountdownHandler stores arg1 only
                    // when it is above 0. For example, 60 starts a count of 60 seconds, while 0
                    // keeps the count that remainingSeconds already holds.
                    message1.arg1 = smscoderesponse.countdown;
                    // The message is sent with no delay, so the first tick follows as soon as the
                    // handler processes it.
                    owner.handler.sendMessage(message1);
                    return;
                }
            } else
            {
                // A non-empty message is shown as a toast instead of starting the countdown.
                ToastUtil.showLong(owner.context, smscoderesponse.message);
                return;
            }
        } else
        {
            Context context = owner.context;
            String message;
            if (smscoderesponse != null)
            {
                // The header is read only once the response is known to be non-null. A null parse
                // uses the string resource below instead.
                message = smscoderesponse.getHeader().resultMsg;
            } else
            {
                message = ResourceUtil.getString(AppContext.getInstance().getContext(), "ipay_network_unconnent");
            }
            ToastUtil.showLong(context, message);
            return;
        }
    }
}
