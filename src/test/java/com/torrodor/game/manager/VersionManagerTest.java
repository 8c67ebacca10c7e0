/*
 * Gives VersionManager a remote map.txt and a local versionMap.txt. It then checks that
 * loadVersions lists only new and changed files with their sizes and broadcasts
 * ACTION_GAME_UPDATE_CHECKED. Finally it checks that saveVersion copies one file's remote version
 * into the local list.
 */
package com.torrodor.game.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.torrodor.game.GameConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {

    @Test
    public void loadVersionsListsNewAndChangedFilesAndSaveVersionRewritesTheLocalList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        // map.txt lines hold name, version and size; versionMap.txt lines hold name and version.
        // new.js is missing locally and changed.js differs (B against a), so only those two are
        // listed, with sizes 10 and 20. same.js matches, and map.txt itself is left out even
        // though 2 differs from 1.
        Files.write(new File(dir, "map.txt").toPath(),
                "map.txt\t2\t40\nnew.js\t1\t10\nchanged.js\tB\t20\nsame.js\tA\t30\n".getBytes());
        Files.write(new File(dir, "versionMap.txt").toPath(), "map.txt\t1\nchanged.js\ta\nsame.js\ta\n".getBytes());
        VersionManager vm = VersionManager.getInstance();
        vm.init(app);
        vm.loadVersions();

        Map<String, Integer> expected = new HashMap<>();
        expected.put("new.js", 10);
        expected.put("changed.js", 20);
        assertEquals(expected, vm.getUpdateList());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(GameConstants.ACTION_GAME_UPDATE_CHECKED, sent.get(sent.size() - 1).getAction());

        vm.saveVersion("changed.js");
        List<String> lines = Files.readAllLines(new File(dir, "versionMap.txt").toPath());
        // After saveVersion only changed.js has taken the remote version B. The lines are compared
        // as a set, so their order is not checked.
        assertEquals(new HashSet<>(Arrays.asList("map.txt\t1", "changed.js\tB", "same.js\ta")), new HashSet<>(lines));
    }
}
