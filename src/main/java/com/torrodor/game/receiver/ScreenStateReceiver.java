/*
 * Wraps a private broadcast receiver that turns screen-on, screen-off and user-present broadcasts
 * into ScreenStateListener calls. setListener stores the listener, registers the receiver on the
 * given context and reports the current screen state at once, so the listener starts with a known
 * state instead of waiting for the next change. unregister detaches the receiver again.
 */
package com.torrodor.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStateReceiver {

    private Context context;
    private ScreenBroadcastReceiver screenReceiver;
    private ScreenStateListener listener;

    public ScreenStateReceiver(Context context) {
        this.context = context;
        screenReceiver = new ScreenBroadcastReceiver();
    }

    /**
     * screen状态广播接收者
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                listener.onUserPresent();
            }

        }
    }

    /**
     * 开始监听screen变化
     */
    public void setListener(ScreenStateListener listener) {
        // Assigned before registering, so both incoming broadcasts and the initial dispatch below
        // reach this listener.
        this.listener = listener;
        registerScreenReceiver();
        dispatchScreenState();
    }

    /**
     * screen状态回调分发
     */
    private void dispatchScreenState() {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Only on or off is reported at first; user-present comes only from the broadcast.
        if (manager.isScreenOn()) {
            if (listener != null) {
                listener.onScreenOn();
            }
        } else {
            if (listener != null) {
                listener.onScreenOff();
            }
        }
    }

    /**
     * 停止screen状态监听
     */
    public void unregister() {
        // Android throws IllegalArgumentException if the receiver is not registered, so call this
        // only after setListener.
        context.unregisterReceiver(screenReceiver);
    }

    /**
     * 注册广播
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, filter);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }


}
