/*
 * Checks DownloadTask against a local GameFileServer. A file under BASE_URL is saved at the same
 * relative path in the app's files folder, and its path is returned. A missing file and a key that
 * climbs out of the folder with .. both yield null.
 */
package com.torrodor.game.http;

import static org.junit.Assert.*;

import android.app.Application;

import com.h5heibang.stubs.GameFileServer;
import com.torrodor.game.manager.VersionManager;
import com.torrodor.game.util.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static String download(String key) throws Exception {
        // Waits at most ten seconds for the task's result, so a stuck download fails with a
        // timeout instead of hanging the test.
        return new DownloadTask().execute(key).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void downloadsOneFileUnderTheFilesFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File(tmp.getRoot(), "img").mkdir();
        Files.write(tmp.newFile("img/b.png").toPath(), new byte[10000]);
        GameFileServer server = new GameFileServer();
        Config.BASE_URL = server.start(tmp.getRoot());
        VersionManager.getInstance().init(app);
        try {
            File saved = new File(app.getFilesDir(), "img/b.png");
            assertEquals(saved.getPath(), download("img/b.png"));
            assertEquals(10000, saved.length());

            assertNull(download("img/missing.png"));
            assertNull(download("../x"));
            // Only two requests reach the server, the saved file and the missing one, so the ..
            // key is refused before any request is made.
            assertEquals(2, server.requests.size());
        } finally {
            server.stop();
        }
    }
}
