/*
 * Robolectric test of OpenWifiDialog: the exit button runs the constructor's listener and leaves
 * the dialog open, while the open-Wi-Fi button starts the system Wi-Fi settings screen and
 * dismisses the dialog.
 */
package com.torrodor.game.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;

import com.h5heibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenWifiDialogTest {

    @Test
    public void exitCallsTheListenerAndOpenWifiOpensSettingsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] exited = {false};
        OpenWifiDialog dialog = new OpenWifiDialog(activity, false, false, () -> exited[0] = true);
        dialog.show();
        ((Button) dialog.findViewById(R.id.btn_exit_game)).performClick();
        assertTrue(exited[0]);
        assertTrue(dialog.isShowing());
        ((Button) dialog.findViewById(R.id.btn_open_wifi)).performClick();
        // Robolectric's shadow records the activities started from this activity instead of
        // launching them, and this call takes the oldest one not yet read, which must be the Wi-Fi
        // settings intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());
        assertFalse(dialog.isShowing());
    }
}
