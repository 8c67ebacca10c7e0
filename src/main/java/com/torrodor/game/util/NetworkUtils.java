/*
 * Returns the active network's ConnectivityManager type, or -1, which GameActivity treats as no
 * network.
 */
package com.torrodor.game.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 当前连接的网络类型（ConnectivityManager.TYPE_*），无网络时返回-1
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // -1 covers three cases: no ConnectivityManager, no active network, and a network that
        // exists but is not connected.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
