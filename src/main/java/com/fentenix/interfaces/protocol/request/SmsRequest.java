/*
 * Builds the body that asks for a text message, with the phone number under Phone.
 */
package com.fentenix.interfaces.protocol.request;

import android.text.TextUtils;

import com.fentenix.interfaces.protocol.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信请求协议对象 
 * 
 */
public class SmsRequest extends BaseRequest {
	private String phone;

	public SmsRequest(String phone) {
		this.phone = phone;
	}

	@Override
	protected JSONObject buildRequest(JSONObject requestData) {
		if (requestData == null) {
			return null;
		}
		JSONObject data = new JSONObject();

		try {

			// A null or empty phone gives an empty body, and the request is still returned.
			if (!TextUtils.isEmpty(phone)) {
				data.put("Phone", phone);
			}
			requestData.put(bodyKey, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return requestData;
	}
}
