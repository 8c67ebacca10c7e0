/*
 * Builds the verification-code body from the form's phone and code. Each is sent only when the
 * form is non-null and the value is non-empty.
 */
package com.fentenix.interfaces.protocol.request;

import android.text.TextUtils;

import com.fentenix.interfaces.data.RegisterForm;
import com.fentenix.interfaces.protocol.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码请求协议 
 * 
 */
public class VerifyCodeRequest extends BaseRequest {
	private RegisterForm userInfo;

	public VerifyCodeRequest(RegisterForm userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	protected JSONObject buildRequest(JSONObject requestData) {
		if (requestData == null) {
			return null;
		}
		JSONObject data = new JSONObject();
		try {

			// The null check on the form is repeated before each field, so a null form gives an
			// empty body.
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
				data.put("Phone", userInfo.getPhone());
			}
			// VCode does not depend on Phone, so a code can be sent without a phone.
			if (userInfo != null
					&& !TextUtils.isEmpty(userInfo.getVerifyCode())) {
				data.put("VCode", userInfo.getVerifyCode());
			}
			requestData.put(bodyKey, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return requestData;
	}
}
