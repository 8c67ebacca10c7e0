/*
 * Looks up resources by name in the calling context's package.
 */
package com.fentenix.ui.res;

import android.content.Context;

/**
 * 按名称查找资源（id、字符串）。
 */
public class ResourceUtil {

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static String getString(Context context, String name) {
		// An unknown name gives identifier 0; getId returns that 0, and getString then throws
		// Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
