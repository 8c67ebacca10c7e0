/*
 * Builds the recharge body from an optional amount and config version and then adds device info.
 * It returns null when it has no request object.
 */
package com.fentenix.interfaces.protocol.request;

import com.fentenix.interfaces.data.ConfigManager;
import com.fentenix.interfaces.protocol.BaseRequest;
import com.fentenix.interfaces.response.DeviceInfoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值请求协议对象 
 * 
 */
public class RechargeRequest extends BaseRequest {
	private DeviceInfoRequest requestWrapper = new DeviceInfoRequest();
	/**
	 * Starts at 0, and a value of 0 or less sends no Rechr key.
	 */
	private long rechargeAmount = 0;

	@Override
	protected JSONObject buildRequest(JSONObject requestData) {
		if (requestData != null) {
			JSONObject data = new JSONObject();
			try {
				//充值金额
				if (rechargeAmount > 0) {
					data.put("Rechr", rechargeAmount);
				}
				//配置文件版本号
				long ver = ConfigManager.getInstance().getConfigVersion();
				// -1 means no config version, and CfgVer is then left out.
				if(ver != -1){
					data.put("CfgVer", ver);
				}

				// Device info is added last, and the returned object becomes the body.
				data = requestWrapper.addDeviceInfo(data);
				requestData.put(bodyKey, data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return requestData;
		}
		return null;
	}

}
