/*
 * Immutable pair built from the user's input; both values are kept exactly as given, including
 * null.
 */
package com.fentenix.interfaces.account;

/** 用户输入的账号密码，登录时以 "LP" 发送 */
public class LoginAccount {

	private final String name;
	private final String password;

	public LoginAccount(String name, String password) {
		this.name = name;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}
}
