/*
 * Builds the price-check request body from the CP order number, plus the config version when one
 * is known. It then passes the body through the device-info wrapper and the login-param encoder
 * before placing it under bodyKey. It also sets the top-level "E" field and logs the result.
 */
package com.fentenix.interfaces.protocol.request;

import com.fentenix.log.Logger;
import com.fentenix.interfaces.data.ConfigManager;
import com.fentenix.interfaces.protocol.BaseRequest;
import com.fentenix.interfaces.response.DeviceInfoRequest;
import com.fentenix.interfaces.protocol.message.param.LoginParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批价请求协议对象
 * 
 */
public class BatchPriceRequest extends BaseRequest {

	private final String tag = BatchPriceRequest.class.getSimpleName();
	DeviceInfoRequest requestWrapper = new DeviceInfoRequest();
	/**
	 * Uses the no-argument LoginParam, unlike LoginRequest, which builds one from an account.
	 */
	LoginParam encoder = new LoginParam();
	String cpOrder;

	/**
	 * 构造函数
	 * @param cpOrder cp订单号
	 */
	public BatchPriceRequest(String cpOrder) {
		this.cpOrder = cpOrder;
	}

	@Override
	protected JSONObject buildRequest(JSONObject requestData) {
		if (requestData == null) {
			return null;
		}
		JSONObject data = new JSONObject();

		try {
			data.put("CPOrder", cpOrder);
			long ver = ConfigManager.getInstance().getConfigVersion();
			// A config version of -1 means no version, and CfgVer is left out.
			if(ver != -1){
				data.put("CfgVer", ver);
			}
			// Each helper returns the object to keep using, so its result must be reassigned
			// before the next step.
			data = requestWrapper.addDeviceInfo(data);
			data = encoder.addLoginParam(data);
			requestData.put(bodyKey, data);
			// "E" sits at the top level next to the body and not inside it.
			requestData.put("E", "0100");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This logs even when a put failed, so the logged JSON may lack the body or "E".
		Logger.log(tag, "批价请求", requestData.toString());

		return requestData;
	}
}
