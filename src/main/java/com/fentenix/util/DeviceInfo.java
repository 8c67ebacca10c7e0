/*
 * Single static lookup that reads its value from the AppContext singleton on each call.
 */
package com.fentenix.util;

import com.fentenix.AppContext;

public class DeviceInfo {

	/** 终端号（包头 "TID"）：设备的 Android ID */
	public static String getTid() {
		return AppContext.getInstance().getAndroidId();
	}
}
