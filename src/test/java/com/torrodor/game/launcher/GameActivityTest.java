package com.torrodor.game.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.garrovio.freesdk.activity.YLLoginActivity;
import com.h5heibang.R;
import com.h5heibang.stubs.AppHost;
import com.torrodor.game.view.ExitGameDialog;
import com.torrodor.game.view.OpenWifiDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void updatesLogsInAndLoadsTheGameIndex() throws Exception {
        AppHost host = new AppHost();
        host.startStandIns(AppHost.gameFolder());
        host.login.passwords.put("player", "123456");
        host.login.realNamed.add("player");
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // Waits until AppHost has recorded an opened screen.
            host.run(() -> host.screen != null);
            File dir = game.getFilesDir();
            assertEquals("var game = {};", new String(Files.readAllBytes(new File(dir, "js/game.js").toPath())));
            String versions = new String(Files.readAllBytes(new File(dir, "versionMap.txt").toPath()));
            // Each downloaded file is listed with version 1, as one tab-separated name and version
            // per line. The whole file is passed as the failure message.
            assertTrue(versions, versions.contains("index.html\t1") && versions.contains("js/game.js\t1"));
            assertTrue(host.screen instanceof YLLoginActivity);

            ((EditText) host.screen.findViewById(R.id.yl_account)).setText("player");
            ((EditText) host.screen.findViewById(R.id.yl_password)).setText("123456");
            host.screen.findViewById(R.id.yl_login).performClick();
            host.run(() -> shadowOf(AppHost.webView(game)).getLastLoadedUrl() != null);
            // The game index is loaded from the app's files folder as a file URL.
            assertEquals("file://" + dir.getPath() + "/index.html", shadowOf(AppHost.webView(game)).getLastLoadedUrl());

            // Once real-named the float window shows; its logout brings the login screen back
            WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
            View[] logout = new View[1];
            ShadowWindowManagerImpl windows = Shadow.extract(wm);
            host.run(() -> windows.getViews().stream().anyMatch(v -> (logout[0] = v.findViewWithTag("ivLogout")) != null));
            // Cleared so the next wait ends only when logout opens a new screen.
            host.screen = null;
            logout[0].performClick();
            host.run(() -> host.screen != null);
            assertTrue(host.screen instanceof YLLoginActivity);

            game.onBackPressed();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ExitGameDialog);
        } finally {
            host.stopStandIns();
        }
    }

    @Test
    public void withoutNetworkOffersWifiThenUpdatesWhenTheNetworkComesBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The real network info is kept so it can be restored later to simulate the network coming
        // back.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHost host = new AppHost();
        host.startStandIns(AppHost.gameFolder());
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            assertTrue(ShadowDialog.getLatestDialog() instanceof OpenWifiDialog);
            // While the network is missing, no service has been started.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

            shadowOf(cm).setActiveNetworkInfo(network);
            // After the network info is restored, this broadcast must dismiss the Wi-Fi dialog,
            // start the map.txt download and lead to the login screen.
            game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            host.run(() -> host.screen != null);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(host.files.requests.contains("GET /map.txt"));
            assertTrue(host.screen instanceof YLLoginActivity);
        } finally {
            host.stopStandIns();
        }
    }
}
