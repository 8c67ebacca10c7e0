/*
 * Eager singleton with no state of its own; every getConfigVersion call reads the stored value
 * again through PreferenceStore.
 */
package com.fentenix.interfaces.data;

import android.content.Context;

import com.fentenix.AppContext;
import com.fentenix.interfaces.prefs.PreferenceStore;

/**
 * 请求配置：重试次数，以及 AccountManager.save 存下的配置版本号（-1 表示未知）。
 */
public class ConfigManager {

	/** 持久化的配置版本号键，AccountManager.save 写入 */
	public static final String KEY_CONFIG_VERSION = "cfgversion";

	private static final ConfigManager instance = new ConfigManager();

	public static ConfigManager getInstance() {
		return instance;
	}

	/** 首次请求之外的重试次数 */
	public int getRetryCount() {
		// Fixed at 2, so a request is tried at most three times.
		return 2;
	}

	public long getConfigVersion() {
		Context context = AppContext.getInstance().getContext();
		if (context == null) {
			return -1;
		}
		return new PreferenceStore(context).readLong(KEY_CONFIG_VERSION, -1);
	}
}
