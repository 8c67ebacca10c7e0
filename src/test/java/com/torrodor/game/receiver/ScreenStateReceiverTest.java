/*
 * Checks ScreenStateReceiver. Setting a listener reports the current screen state at once, read
 * from PowerManager. After that, each screen-on, user-present and screen-off broadcast is passed
 * on in order. After unregister, broadcasts no longer reach the listener.
 */
package com.torrodor.game.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenStateReceiverTest {

    @Test
    public void reportsTheStateAtOnceThenEachBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // The device is set non-interactive, so the report made at once by setListener must be
        // off.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        StringBuilder seen = new StringBuilder();
        ScreenStateReceiver receiver = new ScreenStateReceiver(app);
        receiver.setListener(new ScreenStateReceiver.ScreenStateListener() {
            public void onScreenOn() { seen.append("on "); }
            public void onScreenOff() { seen.append("off "); }
            public void onUserPresent() { seen.append("unlock "); }
        });
        assertEquals("off ", seen.toString());
        for (String action : new String[] {Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT, Intent.ACTION_SCREEN_OFF}) {
            app.sendBroadcast(new Intent(action));
        }
        // The broadcasts are delivered on the main looper, so it is drained before the record is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("off on unlock off ", seen.toString());
        receiver.unregister();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("off on unlock off ", seen.toString());
    }
}
