/*
 * Builds the common "H" header that goes on every outgoing message and reads fields back from a
 * parsed response. addHeader fills CInf with device type, OS type and protocol code, and Ver with
 * API version then SDK version. It takes the terminal id, ACID and session id from other
 * singletons and helpers at call time. parseHeader copies any known keys it finds into fields, and
 * some of those fields are static. A parsed response can therefore change the device type,
 * platform id or SDK version sent in later headers by every instance.
 */
package com.fentenix.interfaces.protocol;

import android.text.TextUtils;

import com.fentenix.util.DeviceInfo;
import com.fentenix.util.app.AppInfo;
import com.fentenix.interfaces.cache.PaymentCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议包头,可在子类中添加或者修改不同的包头数据
 */
public class ProtocolHeader extends BaseHeader {
	/**
	 * Key names are public static and not final, so reassigning one changes the key used by every
	 * instance in both directions.
	 */
	public static String cInfoKey = "CInf";
	public static String verKey = "Ver";
	public static String tidKey = "TID";
	public static String acidKey = "ACID";
	public static String sidKey = "SID";

	public static String platIdKey = "PlatID";
	public static String deviceTypeKey = "DeviceType";
	public static String osTypeKey = "OsType";
	public static String terminalIdKey = "TerminalID";
	public static String versionKey = "Version";
	public static String codeKey = "Code";
	public static String msgKey = "Msg";

	/**
	 * These are static and shared by all headers, and parseHeader overwrites deviceType, platId
	 * and sdkVersion for the whole process.
	 */
	public static int deviceType = 100;
	public static int platId = 10000;
	public static String sdkVersion = "4.0.0";
	public static String apiVersion = "4.0.0";
	// 请求包头相关字段
	public int osType = 1;
	public int protocolCode = 1001;
	public String sessionId = "";
	public String tid = null;
	public String accountId = "999";

	// 响应包头相关字段
	public int resultCode = -1;
	public String resultMsg = "";

	/**
	 * Returns null for null input, otherwise adds "H" to the caller's own object and returns that
	 * same object.
	 */
	public JSONObject addHeader(JSONObject data) throws JSONException {
		if (data == null) {
			return null;
		}

		// Order is fixed by position: with defaults CInf is [100, 1, 1001].
		JSONArray cInfoArray = new JSONArray();

		cInfoArray.put(deviceType);
		cInfoArray.put(osType);
		cInfoArray.put(protocolCode);
		
		// API version comes first, then SDK version, so with defaults Ver is ["4.0.0", "4.0.0"].
		JSONArray verArr = new JSONArray();
		verArr.put(apiVersion);
		verArr.put(sdkVersion);

		JSONObject head = new JSONObject();
		head.put(cInfoKey, cInfoArray);
		head.put(verKey, verArr);
		head.put(tidKey, DeviceInfo.getTid());
		head.put(acidKey, AppInfo.getAcid());
		// The session id is re-read from the cache on every call, and SID is omitted while it is
		// null or empty.
		sessionId = PaymentCache.getInstance().getSessionId();
		if (!TextUtils.isEmpty(sessionId)) {
			head.put(sidKey, sessionId);
		}

		data.put("H", head);
		return data;
	}

	@Override
	public void parseHeader(JSONObject header) throws JSONException {
		if (header == null) {
			return;
		}
		if (header.has(platIdKey)) {
			platId = header.optInt(platIdKey);
		}

		if (header.has(deviceTypeKey)) {
			deviceType = header.optInt(deviceTypeKey);
		}

		if (header.has(osTypeKey)) {
			osType = header.optInt(osTypeKey);
		}

		if (header.has(terminalIdKey)) {
			// This stores the server's TerminalID in the field, but addHeader sends
			// DeviceInfo.getTid() and not this field.
			tid = header.optString(terminalIdKey);
		}

		if (header.has(acidKey)) {
			accountId = header.optString(acidKey);
		}

		// The response's Version replaces the static sdkVersion, which then goes out second in
		// every later Ver array.
		if (header.has(versionKey)) {
			sdkVersion = header.optString(versionKey);
		}

		if (header.has(codeKey)) {
			resultCode = header.optInt(codeKey);
		}

		if (header.has(msgKey)) {
			resultMsg = header.optString(msgKey);
		}
	}
}
