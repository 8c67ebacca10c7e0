/*
 * Looks up resource ids by name and type in the host app's own package, context.getPackageName(),
 * so the resources must be declared there; getIdentifier returns 0 when nothing matches.
 */
package com.garrovio.freesdk.util;

import android.content.Context;

/**
 * 按名字查找接入方应用的资源id
 */
public class YLCPResourceUtil {

    public static int getBoolId(Context context, String name) {
        return getId(context, name, "bool");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
