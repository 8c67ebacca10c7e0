/*
 * Builds the channel registration body. It adds the cached transaction id when there is one, then
 * device info, then the registration fields from the RegisterForm given to the constructor, and
 * places the result under bodyKey.
 */
package com.fentenix.interfaces.protocol.request;

import android.text.TextUtils;

import com.fentenix.interfaces.data.RegisterForm;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.protocol.BaseRequest;
import com.fentenix.interfaces.response.DeviceInfoRequest;
import com.fentenix.interfaces.response.RegisterRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道注册请求协议对象 
 * 
 */
public class ChannelRequest extends BaseRequest {
	private DeviceInfoRequest requestWrapper = new DeviceInfoRequest();
	  private final RegisterRequest accountEncoder = new RegisterRequest();

	  public ChannelRequest(RegisterForm registerForm) {
	    // The form is handed to the encoder once at construction, so later changes to the
	    // constructor argument reach the request only if the encoder keeps the same reference.
	    accountEncoder.setRegisterForm(registerForm);
	  }

	  @Override
	  protected JSONObject buildRequest(JSONObject requestData) {
	    if (requestData == null)
	      return null;
	    JSONObject data = new JSONObject();

	    try {
	      // TT is sent only when the cache holds a non-empty transaction id.
	      if (!TextUtils.isEmpty(PaymentCache.getInstance().getTransId())) {
	        data.put("TT", PaymentCache.getInstance().getTransId());
	      }
	      data = requestWrapper.addDeviceInfo(data);
	      // Registration fields are added after device info and to the object that the wrapper
	      // returned.
	      data = accountEncoder.addRegisterParam(data);
	      requestData.put(bodyKey, data);

	    } catch (JSONException e) {
	      e.printStackTrace();
	    }

	    return requestData;
	  }
}
