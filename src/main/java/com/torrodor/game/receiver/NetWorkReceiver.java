/*
 * Forwards connectivity-change broadcasts to a listener as the current network type from
 * NetworkUtils; when the listener is missing, or the broadcast has any other action, it records
 * the network state as 'none' instead.
 */
package com.torrodor.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torrodor.game.GameConstants;
import com.torrodor.game.util.Logger;
import com.torrodor.game.util.NetworkUtils;

public class NetWorkReceiver extends BroadcastReceiver {

    private final NetWorkChangeListener listener;

    public NetWorkReceiver(NetWorkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(intent.getAction());
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int networkType = NetworkUtils.getNetworkType(context);
            // The listener may be null from the constructor; then no callback fires and the state
            // is forced to 'none'.
            if (listener != null)
                listener.onNetWorkChangeListener(networkType);
            else {
                Logger.error("listener null");
                GameConstants.setNetworkState("none");
            }
        } else {
            GameConstants.setNetworkState("none");
            Logger.error("not equals");
        }
    }
}
