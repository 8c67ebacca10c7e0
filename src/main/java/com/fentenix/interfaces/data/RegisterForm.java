/*
 * Phone and code are fixed at construction, while password stays null until setPassword is called;
 * getLoginName and getPhone return the same value.
 */
package com.fentenix.interfaces.data;

/**
 * 注册或找回密码时填写的资料：手机号（即登录名）、短信验证码，以及随后设置的密码。
 */
public class RegisterForm {

	private final String phone;
	private final String verifyCode;
	private String password;

	/**
	 * Neither value is checked here; SmsCodeView passes only non-empty strings.
	 */
	public RegisterForm(String phone, String verifyCode) {
		this.phone = phone;
		this.verifyCode = verifyCode;
	}

	public String getLoginName() {
		return phone;
	}

	public String getPhone() {
		return phone;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** 手机号注册没有注册类型和第三方凭证，两者为 null，不进入请求 */
	public String getType() {
		return null;
	}

	public String getForToken() {
		return null;
	}
}
