/*
 * Builds the package and version string for init statistics from the application context held by
 * AppContext.
 */
package com.fentenix.stats.info;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fentenix.AppContext;

/**
 * 初始化统计上报的应用信息：包名和版本名（"包名/版本名"）。
 */
public class AppInfo {

	public static String getInfo() {
		Context context = AppContext.getInstance().getContext();
		String pkg = context.getPackageName();
		try {
			// Example: package com.x at version 1.2 gives "com.x/1.2"; if its own package cannot
			// be looked up, only "com.x" is returned.
			return pkg + "/" + context.getPackageManager().getPackageInfo(pkg, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return pkg;
		}
	}
}
