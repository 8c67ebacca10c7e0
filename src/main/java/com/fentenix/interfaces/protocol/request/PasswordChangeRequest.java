/*
 * Builds the password-change body with the old and new passwords encrypted, the cached transaction
 * id when present, and a fixed NoPwdLimit of 1.
 */
package com.fentenix.interfaces.protocol.request;

import android.text.TextUtils;

import com.fentenix.interfaces.crypto.PasswordEncrypter;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.protocol.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码修改请求协议 
 * 
 */
public class PasswordChangeRequest extends BaseRequest {
	private String newPwd;
	private String pwd;

	public PasswordChangeRequest(String newPwd, String pwd) {
		this.newPwd = newPwd;
		this.pwd = pwd;
	}

	@Override
	protected JSONObject buildRequest(JSONObject requestData) {
		if (requestData == null) {
			return null;
		}
		JSONObject data = new JSONObject();
		try {

			// Each password is encrypted and sent only when it is non-empty, so either one can be
			// absent from the body.
			if (!TextUtils.isEmpty(newPwd)) {
				data.put("NewPwd", PasswordEncrypter.encrypt(newPwd));
			}
			if (!TextUtils.isEmpty(pwd)) {
				data.put("Pwd", PasswordEncrypter.encrypt(pwd));
			}
			if (!TextUtils.isEmpty(PaymentCache.getInstance().getTransId())) {
				data.put("TT", PaymentCache.getInstance().getTransId());
			}
			// NoPwdLimit is always 1, whatever inputs are given.
			data.put("NoPwdLimit", 1);
			requestData.put(bodyKey, data);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return requestData;
	}
}
