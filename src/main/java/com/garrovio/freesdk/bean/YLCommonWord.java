package com.garrovio.freesdk.bean;

/**
 * Holds the broadcast action that YLFloatService filters on to set the floating view's visibility.
 */
public class YLCommonWord {
    // 悬浮窗显示/隐藏的广播
    public static String SERVER_BROAD_ACTION = "yileSDK";
}
