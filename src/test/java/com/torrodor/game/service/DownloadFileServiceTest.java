/*
 * Checks DownloadFileService with a local GameFileServer. start queues the service, which the test
 * then runs by hand. The service answers with an ACTION_DOWNLOAD_SUCCESS or ACTION_DOWNLOAD_FAILED
 * broadcast whose url extra is the key. On success the file is written under the files folder and
 * its map.txt version is saved to versionMap.txt. A missing file fails, and so does a key with ..,
 * which fails without any request.
 */
package com.torrodor.game.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.h5heibang.stubs.GameFileServer;
import com.torrodor.game.GameConstants;
import com.torrodor.game.manager.VersionManager;
import com.torrodor.game.util.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileServiceTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Every result broadcast, in arrival order. download reads the first one added after its own
     * call.
     */
    private final List<Intent> received = new ArrayList<>();
    private Application app;

    private Intent download(String key) throws InterruptedException {
        int before = received.size();
        DownloadFileService.start(app, key);
        // start only records the intent under Robolectric, so the service is created from it and
        // given a start command here.
        Robolectric.buildService(DownloadFileService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Polls for up to about ten seconds for a new broadcast, draining the main looper each
        // time.
        for (int i = 0; i < 100 && received.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(key, received.get(before).getStringExtra("url"));
        return received.get(before);
    }

    @Test
    public void savesTheFileAndItsVersionOrReportsFailure() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new File(tmp.getRoot(), "res").mkdir();
        Files.write(tmp.newFile("res/a.js").toPath(), "alert(1)".getBytes());
        GameFileServer server = new GameFileServer();
        Config.RESOURCE_BASE_URL = server.start(tmp.getRoot());
        IntentFilter filter = new IntentFilter(GameConstants.ACTION_DOWNLOAD_SUCCESS);
        filter.addAction(GameConstants.ACTION_DOWNLOAD_FAILED);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        File dir = app.getFilesDir();
        // map.txt gives res/a.js version 3 and size 8, which is the length of alert(1).
        // loadVersions reads this before the download, so success can report dataLen 8 and save
        // version 3.
        Files.write(new File(dir, "map.txt").toPath(), "res/a.js\t3\t8\n".getBytes());
        VersionManager.getInstance().init(app);
        VersionManager.getInstance().loadVersions();
        try {
            Intent ok = download("res/a.js");
            assertEquals(GameConstants.ACTION_DOWNLOAD_SUCCESS, ok.getAction());
            assertEquals(8, ok.getIntExtra("dataLen", -1));
            assertEquals("alert(1)", new String(Files.readAllBytes(new File(dir, "res/a.js").toPath())));
            assertEquals("res/a.js\t3\n", new String(Files.readAllBytes(new File(dir, "versionMap.txt").toPath())));

            assertEquals(GameConstants.ACTION_DOWNLOAD_FAILED, download("res/missing.js").getAction());
            assertEquals(GameConstants.ACTION_DOWNLOAD_FAILED, download("../x").getAction());
            // Only two requests reach the server, the saved file and the missing one, so the ..
            // key never reaches it.
            assertEquals(2, server.requests.size());
        } finally {
            server.stop();
        }
    }
}
