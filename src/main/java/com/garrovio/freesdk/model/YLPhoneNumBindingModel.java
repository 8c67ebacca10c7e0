/*
 * Drives phone binding for a logged-in user. getAuthCode asks the server to send a verification
 * code, and bindPhone submits that code with the phone, a password and the current session token.
 * Both post a form map through YLOkHttpHelper to addresses read through YLSPUtil and parse the
 * String reply with YLJSONUtil. The token comes from the YLUser singleton, so bindPhone relies on
 * a login having set it first. Binding failures at the transport or server level are reported
 * through FreePlatform.freeCallback, not through the caller's callback.
 */
package com.garrovio.freesdk.model;

import android.app.Activity;
import android.widget.Toast;

import com.garrovio.freesdk.bean.YLUser;
import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.entities.YLBindPhoneResponedEntity;
import com.garrovio.freesdk.entities.YLPhoneRegisterResponedEntity;
import com.garrovio.freesdk.http.YLOkHttpHelper;
import com.garrovio.freesdk.http.YLSimpleCallback;
import com.garrovio.freesdk.port.FreePlatform;
import com.garrovio.freesdk.util.YLJSONUtil;
import com.garrovio.freesdk.util.YLSPUtil;
import com.garrovio.freesdk.util.YLUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class YLPhoneNumBindingModel {
    private Activity activity;

    public YLPhoneNumBindingModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * action is passed through as given, so the same code request serves whatever flow the caller
     * names, and signId is always "1". On success only the server's errordesc reaches the
     * callback, in the last slot.
     */
    public void getAuthCode(final FreeModelCallBack callback, String phone, String action) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("action", action);
        map.put("signId", "1");
        YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(this.activity, "getPhoneCode"), map, new YLSimpleCallback(this.activity) {
            @Override
            public void onSuccess(Response response, Object result) {
                if (result instanceof String) {
                    YLPhoneRegisterResponedEntity regEn = YLJSONUtil.fromJson(result.toString(), YLPhoneRegisterResponedEntity.class);
                    if (regEn.getErrorcode().equals("1")) {
                        callback.success("", "", "", "", regEn.getErrordesc());
                    } else {
                        callback.failed(regEn.getErrordesc(), "");
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception error) {
                callback.failed("服务器异常，请稍候重试", "");
            }

            @Override
            public void onFailure(Request request, Exception error) {
                if (error instanceof UnknownHostException) {
                    callback.failed("您的网络异常，请检查网络", "");
                } else if (error instanceof SocketTimeoutException) {
                    callback.failed("链接超时，请稍候重试", "");
                } else {
                    callback.failed("您的网络异常，请检查网络", "");
                }
            }
        });
    }

    /**
     * un is sent as account, and the token is read from YLUser when the map is built.
     */
    public void bindPhone(final FreeModelCallBack callback, String un, final String phone, String code, final String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", password);
        map.put("channelid", YLSPUtil.getSPString(this.activity, "channelid"));
        map.put("token", YLUser.getInstance().getToken());
        map.put("account", un);
        YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(this.activity, "bindPhone"), map, new YLSimpleCallback(this.activity) {
            @Override
            public void onSuccess(Response response, Object result) {
                if (result instanceof String) {
                    YLBindPhoneResponedEntity regEn = YLJSONUtil.fromJson(result.toString(), YLBindPhoneResponedEntity.class);
                    // On errorcode "1" the callback gets the phone and password the caller
                    // supplied, not values from the reply; any other code passes errordesc to
                    // failed.
                    if (regEn.getErrorcode().equals("1")) {
                        callback.success("", phone, password, "", regEn.getErrordesc());
                    } else {
                        callback.failed(regEn.getErrordesc(), "");
                    }
                    // The indicator is hidden on both outcomes, but only when the body is a
                    // String.
                    YLUtil.hideActivityIndicator(YLPhoneNumBindingModel.this.activity);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                YLUtil.hideActivityIndicator(YLPhoneNumBindingModel.this.activity);
                // Server errors bypass the supplied callback. The result goes to the static
                // FreePlatform.freeCallback with code 13 and a fixed binding-failed message, so
                // the caller's callback is not invoked on this path.
                FreePlatform.freeCallback.onResult(13, "绑定失败");
            }

            @Override
            public void onFailure(Request request, Exception error) {
                // A toast is shown only for UnknownHostException (network text) or
                // SocketTimeoutException (timeout text); other exceptions show none. Every failure
                // still hides the indicator and reports code 13.
                if (error instanceof UnknownHostException) {
                    YLUtil.showToast(YLPhoneNumBindingModel.this.activity, "您的网络异常，请检查网络", Toast.LENGTH_SHORT);
                } else if (error instanceof SocketTimeoutException) {
                    YLUtil.showToast(YLPhoneNumBindingModel.this.activity, "链接超时，请稍候重试", Toast.LENGTH_SHORT);
                }
                YLUtil.hideActivityIndicator(YLPhoneNumBindingModel.this.activity);
                FreePlatform.freeCallback.onResult(13, "绑定失败");
            }
        });
    }
}
