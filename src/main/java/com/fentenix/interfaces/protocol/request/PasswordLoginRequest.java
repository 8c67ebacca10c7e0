/*
 * Builds the password-login body with the encrypted password when one is given and the cached
 * transaction id, and places it under bodyKey.
 */
package com.fentenix.interfaces.protocol.request;

import android.text.TextUtils;

import com.fentenix.interfaces.crypto.PasswordEncrypter;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.protocol.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码登陆请求协议对象 
 * 
 */
public class PasswordLoginRequest extends BaseRequest {
	private String pwd;

	public PasswordLoginRequest(String pwd) {
		this.pwd = pwd;
	}

	@Override
	protected JSONObject buildRequest(JSONObject requestData) {
		if (requestData == null) {
			return null;
		}
		JSONObject data = new JSONObject();
		try {
			// An empty or null password sends no Pwd key at all instead of an encrypted empty
			// value.
			if (!TextUtils.isEmpty(pwd)) {
				data.put("Pwd", PasswordEncrypter.encrypt(pwd));
			}
			// TT has no empty check, and a null id leaves the key absent.
			data.put("TT", PaymentCache.getInstance().getTransId());
			requestData.put(bodyKey, data);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return requestData;
	}
}
