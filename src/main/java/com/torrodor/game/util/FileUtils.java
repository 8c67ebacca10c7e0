/*
 * File helpers for the game's local storage: readBytes resolves a name under VersionManager's base
 * path, while writeString takes a full path.
 */
package com.torrodor.game.util;

import com.torrodor.game.manager.VersionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 文件读写
 */
public class FileUtils {

    /**
     * 读取应用文件目录下的文件，文件不存在时返回空数组
     */
    public static byte[] readBytes(String name) {
        File file = new File(VersionManager.getBasePath() + name);
        // A missing file and a read error both give an empty array, so callers cannot tell either
        // one from an empty file.
        if (!file.isFile()) {
            return new byte[0];
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            Logger.error(e.toString());
            return new byte[0];
        }
    }

    /**
     * 以content覆盖写入整个文件
     */
    public static void writeString(String path, String content) {
        // Truncates the file and rewrites it whole as UTF-8; errors are logged, not thrown.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.error(e.toString());
        }
    }
}
