/*
 * Builds the forgotten-password reset body. It holds the encrypted new password, the verification
 * code and phone from the form, and the cached transaction id, and each is sent only when
 * non-empty.
 */
package com.fentenix.interfaces.protocol.request;

import android.text.TextUtils;

import com.fentenix.interfaces.crypto.PasswordEncrypter;
import com.fentenix.interfaces.data.RegisterForm;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.protocol.BaseRequest;
import com.fentenix.interfaces.response.DeviceInfoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码重置密码请求协议 
 * 
 */
public class ResetPasswordRequest extends BaseRequest {
	private DeviceInfoRequest requestWrapper = new DeviceInfoRequest();
	private String newPassword;
	/**
	 * May be null, in which case neither VCode nor Phone is sent.
	 */
	private RegisterForm userInfo;

	/**
	 * 构造函数
	 * @param newpwd 新密码
	 * @param userInfo 用户信息
	 */
	public ResetPasswordRequest(String newpwd, RegisterForm userInfo) {
		this.newPassword = newpwd;
		this.userInfo = userInfo;
	}

	@Override
	protected JSONObject buildRequest(JSONObject requestData) {
		if (requestData == null) {
			return null;
		}
		JSONObject data = new JSONObject();
		try {
			// The new password is encrypted before it is sent, and an empty value sends no NewPwd
			// key.
			if (!TextUtils.isEmpty(newPassword)) {
				data.put("NewPwd", PasswordEncrypter.encrypt(newPassword));
			}

			// The verify code and phone are checked one by one, so a form with only a phone sends
			// just Phone.
			if (null != userInfo) {
				if (!TextUtils.isEmpty(userInfo.getVerifyCode())) {
					data.put("VCode", userInfo.getVerifyCode());
				}
				if (!TextUtils.isEmpty(userInfo.getPhone())) {
					data.put("Phone", userInfo.getPhone());
				}
			}
			// The cache is read twice, once for the check and once for the value.
			if (!TextUtils.isEmpty(PaymentCache.getInstance().getTransId())) {
				data.put("TT", PaymentCache.getInstance().getTransId());
			}

			// The body can end up empty, for example with an empty password, a null form and no
			// transaction id.
			requestData.put(bodyKey, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return requestData;
	}
}
