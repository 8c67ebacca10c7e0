package com.torrodor.game.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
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
import org.robolectric.shadows.ShadowDialog;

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
            host.run(() -> host.screen != null);
            File dir = game.getFilesDir();
            assertEquals("var game = {};", new String(Files.readAllBytes(new File(dir, "js/game.js").toPath())));
            String versions = new String(Files.readAllBytes(new File(dir, "versionMap.txt").toPath()));
            assertTrue(versions, versions.contains("index.html\t1") && versions.contains("js/game.js\t1"));
            assertTrue(host.screen instanceof YLLoginActivity);

            ((EditText) host.screen.findViewById(R.id.yl_account)).setText("player");
            ((EditText) host.screen.findViewById(R.id.yl_password)).setText("123456");
            host.screen.findViewById(R.id.yl_login).performClick();
            host.run(() -> shadowOf(AppHost.webView(game)).getLastLoadedUrl() != null);
            assertEquals("file://" + dir.getPath() + "/index.html", shadowOf(AppHost.webView(game)).getLastLoadedUrl());

            game.onBackPressed();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ExitGameDialog);
        } finally {
            host.stopStandIns();
        }
    }

    @Test
    public void withoutNetworkOffersWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OpenWifiDialog);
    }
}
