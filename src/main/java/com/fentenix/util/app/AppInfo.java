/*
 * Reads the app id from the AppContext singleton each time it is asked.
 */
package com.fentenix.util.app;

import com.fentenix.AppContext;

public class AppInfo {

	/** 包头 "ACID"：接入应用的 appId */
	public static String getAcid() {
		return AppContext.getInstance().appId;
	}
}
