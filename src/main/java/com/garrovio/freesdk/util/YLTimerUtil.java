/*
 * Keeps at most one delayed callback pending: startTime cancels any earlier timer before
 * scheduling, and both methods synchronize on the class.
 */
package com.garrovio.freesdk.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 延时回调 (悬浮窗自动收起)
 */
public class YLTimerUtil {
    private static Timer timer;

    public interface TimerCallback {
        void timeFinish();
    }

    public static synchronized void startTime(long ms, final TimerCallback callback) {
        interrupt();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, so any UI work inside the callback
                // has to be posted to the main thread.
                callback.timeFinish();
            }
        }, ms);
    }

    // 取消计时; 之前启动过计时则返回true
    public static synchronized boolean interrupt() {
        if (timer == null) {
            return false;
        }
        timer.cancel();
        timer = null;
        return true;
    }
}
