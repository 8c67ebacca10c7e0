/*
 * Lazily created singleton that wraps each account call's arguments in a request object and hands
 * it, with the caller's JsonCallback, to ApiClient; results arrive only through that callback.
 */
package com.fentenix.account.core.module.data.remote;

import com.fentenix.http.JsonCallback;
import com.fentenix.interfaces.data.RegisterForm;
import com.fentenix.interfaces.network.ApiClient;
import com.fentenix.interfaces.protocol.request.ChannelRequest;
import com.fentenix.interfaces.protocol.request.PasswordChangeRequest;
import com.fentenix.interfaces.protocol.request.ResetPasswordRequest;
import com.fentenix.interfaces.protocol.request.SmsRequest;

/**
 * 账号相关接口：注册、修改密码、重置密码、获取短信验证码，都经 ApiClient 发出。
 */
public class AccountApi {

    private static AccountApi instance;

    /**
     * synchronized, so two threads calling at once cannot build two instances.
     */
    public static synchronized AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    public void register(RegisterForm form, JsonCallback callback) {
        ApiClient.getInstance().register(new ChannelRequest(form), callback);
    }

    /**
     * The new password goes first and the old one second into PasswordChangeRequest; swapping them
     * at a call site sends the wrong pair with no error here.
     */
    public void modifyPassword(String newPwd, String oldPwd, JsonCallback callback) {
        ApiClient.getInstance().modifyLoginPwd(new PasswordChangeRequest(newPwd, oldPwd), callback);
    }

    /**
     * The form supplies the phone and SMS code collected on the verification page, and the new
     * password travels as a separate argument.
     */
    public void resetPassword(String newPwd, RegisterForm form, JsonCallback callback) {
        ApiClient.getInstance().resetPassword(new ResetPasswordRequest(newPwd, form), callback);
    }

    /** 获取短信验证码 **/
    public void getRegCode(String phone, JsonCallback callback) {
        ApiClient.getInstance().getRegCode(new SmsRequest(phone), callback);
    }
}
