/*
 * Builds the login body from the cached transaction id, the device info and the login fields of
 * the account given at construction. It places the body under bodyKey and logs the whole request.
 */
package com.fentenix.interfaces.protocol.request;

import com.fentenix.log.Logger;
import com.fentenix.interfaces.account.LoginAccount;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.protocol.BaseRequest;
import com.fentenix.interfaces.response.DeviceInfoRequest;
import com.fentenix.interfaces.protocol.message.param.LoginParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求协议对象 
 * 
 */
public class LoginRequest extends BaseRequest {
	private DeviceInfoRequest requestWrapper = new DeviceInfoRequest();
	/**
	 * A new encoder is built for each request from its own account.
	 */
	private final LoginParam encoder;

	/**
	 * 构造函数
	 * @param loginAccount 登录账号信息
	 */
	public LoginRequest(LoginAccount loginAccount) {
		encoder = new LoginParam(loginAccount);
	}

	@Override
	protected JSONObject buildRequest(JSONObject requestData) {
		if (requestData == null) {
			return null;
		}
		JSONObject data = new JSONObject();
		try {
			// TT is put without an empty check, and org.json's put with a null value leaves the
			// key absent.
			data.put("TT", PaymentCache.getInstance().getTransId());
			data = requestWrapper.addDeviceInfo(data);
			data = encoder.addLoginParam(data);
			requestData.put(bodyKey, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This logs even when building the body failed.
		Logger.log("LoginReq", "登录请求", requestData.toString());
		return requestData;
	}

}
