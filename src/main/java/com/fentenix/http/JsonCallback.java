/*
 * Callers tell outcomes apart first by which method runs, then by the Code field of the object.
 */
package com.fentenix.http;

import org.json.JSONObject;

/**
 * ApiClient 的结果回调：onSuccess 收到服务端应答（带 Code），onFailure 收到本地错误 {Code:-1|-2, Msg}。
 */
public interface JsonCallback {

	void onSuccess(JSONObject json);

	void onFailure(JSONObject json);
}
