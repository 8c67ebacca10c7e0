/*
 * Model request result: success gives the account fields, the raw JSON and the message; failed
 * gives the message and the JSON.
 */
package com.garrovio.freesdk.callback;

/**
 * model层结果回调
 */
public interface FreeModelCallBack {
    void success(String account, String phone, String password, String json, String msg);

    void failed(String msg, String json);
}
