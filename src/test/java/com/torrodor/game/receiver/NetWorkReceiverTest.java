/*
 * Checks NetWorkReceiver in three cases. For a connectivity broadcast with an active Wi-Fi
 * network, it passes the network type to its listener and leaves GameConstants' network state as
 * it was. For any other action it sets the state to none. With a null listener, the connectivity
 * broadcast also ends with the state none.
 */
package com.torrodor.game.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torrodor.game.GameConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetWorkReceiverTest {

    @Test
    public void passesTheTypeOnOrSetsTheStateToNone() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // -2 is no ConnectivityManager network type, so TYPE_WIFI in the slot afterwards shows the
        // listener was called.
        final int[] type = {-2};
        GameConstants.setNetworkState("wifi");
        new NetWorkReceiver(t -> type[0] = t).onReceive(app, change);
        assertEquals(ConnectivityManager.TYPE_WIFI, type[0]);
        assertEquals("wifi", GameConstants.getNetworkState());

        new NetWorkReceiver(t -> type[0] = t).onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals("none", GameConstants.getNetworkState());
        GameConstants.setNetworkState("wifi");
        // Wi-Fi is still active here, yet with no listener the state still ends as none.
        new NetWorkReceiver(null).onReceive(app, change);
        assertEquals("none", GameConstants.getNetworkState());
    }
}
