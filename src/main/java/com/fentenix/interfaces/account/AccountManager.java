/*
 * One eager singleton shared by the payment flow. getSavedAccount reads from the bound Activity
 * when there is one, otherwise from AppContext's Context, so it keeps working after release. save
 * writes only the product's config version, which ConfigManager later reads under the same key.
 */
package com.fentenix.interfaces.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fentenix.AppContext;
import com.fentenix.interfaces.data.ConfigManager;
import com.fentenix.interfaces.response.CustomerServiceInfo;

/**
 * 账号会话：绑定发起支付的 Activity，从 "pay_default" 读保存的账号（键 KEY_NAME、KEY_VOUCHER），
 * 保存服务端下发的产品信息（其中的配置版本号供 ConfigManager 读取），结果回调后释放。
 */
public class AccountManager {

	public static final String PREFS = "pay_default";
	public static final String KEY_NAME = "LName";
	public static final String KEY_VOUCHER = "Voucher";

	private static final AccountManager instance = new AccountManager();

	private Activity activity;

	public static AccountManager getInstance() {
		return instance;
	}

	public void bindActivity(Activity activity) {
		this.activity = activity;
	}

	public void release() {
		activity = null;
	}

	/** 未保存账号或没有上下文时为 null */
	public SavedAccount getSavedAccount() {
		Context context = activity != null ? activity : AppContext.getInstance().getContext();
		if (context == null) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String name = prefs.getString(KEY_NAME, null);
		// A voucher without a name still gives null; a name without a voucher gives an account
		// whose password is null.
		return name == null ? null : new SavedAccount(name, prefs.getString(KEY_VOUCHER, null));
	}

	public void save(Context context, CustomerServiceInfo product) {
		if (context == null || product == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		String version = product.configVersion;
		// Digits only, so "12" stores 12 while "-3" or "1.0" store nothing, and no stored version
		// is ever negative like ConfigManager's -1. A digit string beyond the long range makes
		// parseLong throw, and that is not caught here.
		if (!TextUtils.isEmpty(version) && TextUtils.isDigitsOnly(version)) {
			editor.putLong(ConfigManager.KEY_CONFIG_VERSION, Long.parseLong(version));
		}
		editor.apply();
	}
}
