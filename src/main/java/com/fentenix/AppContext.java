/*
 * Keeps process-wide state in one eagerly created singleton: the Context given to setContext, the
 * current Activity and the public appId. It reads device details through that Context. Getters
 * that need the Context return an empty string when it is missing or the value is null, so callers
 * never receive null. All of them except getAndroidId also turn any exception into an empty
 * string. getModel and getOsVersion read Build constants and work even before setContext.
 */
package com.fentenix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 进程内的上下文：应用 Context、当前 Activity、appId，以及 TInfo 用到的设备信息。
 * 拿不到的设备信息（无权限、无上下文）返回空串。
 */
public class AppContext {

	private static final AppContext instance = new AppContext();

	private Context context;
	private Activity activity;
	public String appId;

	public static AppContext getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when there is no Context; callers then throw NullPointerException on the
	 * dereference, land in their catch block and return an empty string.
	 */
	private TelephonyManager telephony() {
		return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getImsi() {
		try {
			return nonNull(instance.telephony().getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getImei() {
		try {
			return nonNull(telephony().getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("HardwareIds")
	public String getAndroidId() {
		if (context == null) {
			return "";
		}
		return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getMac() {
		try {
			// Goes through getApplicationContext, so an Activity passed to setContext still yields
			// the application-level WifiManager; a null context throws here and the method returns
			// an empty string.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return nonNull(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	/** 当前网络类型名（WIFI、MOBILE），无网络为空串 */
	@SuppressLint("MissingPermission")
	public String getNetType() {
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			return info == null ? "" : nonNull(info.getTypeName());
		} catch (Exception e) {
			return "";
		}
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
