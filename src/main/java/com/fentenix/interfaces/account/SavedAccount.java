/*
 * Immutable; AccountManager fills password from the KEY_VOUCHER entry, so it holds the stored
 * voucher and may be null.
 */
package com.fentenix.interfaces.account;

/** 本地保存的账号与登录凭证，登录时以 "LV" 发送 */
public class SavedAccount {

	private final String name;
	private final String password;

	public SavedAccount(String name, String password) {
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
