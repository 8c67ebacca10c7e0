/*
 * Keeps the singleton record of resource versions. loadVersions reads the remote list (path,
 * version and size per line) and the local list (path and version per line), compares them, fills
 * updateList with the size of each path that is new or whose version differs, and broadcasts
 * ACTION_GAME_UPDATE_CHECKED. init must run first, because it sets basePath and the application
 * context that this broadcast uses. After a file downloads, saveVersion copies its remote version
 * into the local map and rewrites the local version file, so a later compare against the same
 * remote list no longer lists that file.
 */
package com.torrodor.game.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrodor.game.GameConstants;
import com.torrodor.game.util.FileUtils;
import com.torrodor.game.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VersionManager {
    private HashMap<String, String> remoteVersionMap;
    private HashMap<String, Integer> fileSizeMap;
    private boolean compared;
    private HashMap<String, String> localVersionMap;
    private Map<String, Integer> updateList;
    private Context appContext;
    /**
     * Static and null until init runs; it ends with a separator, so callers append relative paths
     * directly.
     */
    public static String basePath;

    /**
     * Holder idiom: the JVM creates INSTANCE lazily on the first getInstance call, once per class
     * loader, without explicit locking.
     */
    private static class InstanceHolder {
        private static VersionManager INSTANCE = new VersionManager();
    }

    private VersionManager() {
    }

    public static VersionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context activity) {
        appContext = activity.getApplicationContext();
        // 获取应用文件目录
        basePath = activity.getFilesDir().getPath() + File.separator;
        Logger.debug(basePath);
    }

    public static String getBasePath() {
        return basePath;
    }

    /**
     * Returns the live map, not a copy; it is null before the first loadVersions and is replaced
     * by a new map on each call.
     */
    public Map<String, Integer> getUpdateList() {
        return updateList;
    }

    public void loadVersions() {
        // Fresh maps are made on each call, so a reload drops the previous comparison and any
        // entries that saveVersion added.
        remoteVersionMap = new HashMap<String, String>();
        fileSizeMap = new HashMap<String, Integer>();
        localVersionMap = new HashMap<String, String>();
        updateList = new HashMap<String, Integer>();

        // 解析资源文件版本信息
        byte[] mapDataBuff = FileUtils.readBytes(GameConstants.VERSION_FILE_NAME);
        // new String(byte[]) decodes with the platform default charset.
        String mapData = new String(mapDataBuff);
        parseSizeMap(mapData, remoteVersionMap, fileSizeMap);

        // 解析本地版本信息文件
        String localVersionData = new String(FileUtils.readBytes(GameConstants.LOCAL_VERSION_FILE_NAME));
        parseVersionMap(localVersionData, localVersionMap);

        // 对比，获取需要更新的文件
        compareVersions(remoteVersionMap, localVersionMap);
    }


    // 解析版本信息
    private void parseVersionMap(String data, HashMap<String, String> localVersionMap) {
        if (TextUtils.isEmpty(data)) {
            Logger.debug("versionMap.txt 为空");
        } else {
            // Each line is expected as path TAB version; lines with fewer than two fields are
            // skipped, extra fields are ignored, and a later duplicate path overwrites an earlier
            // one.
            String[] lineItems = data.split("\\n");
            for (int i = 0; i < lineItems.length; i++) {
                if (lineItems[i] != null && lineItems[i] != "") {
                    String[] item = lineItems[i].split("\t");
                    if (item.length >= 2) {
                        localVersionMap.put(item[0], item[1]);
                    }
                }
            }
        }
    }

    // 解析map.txt 获取资源文件路径、版本、大小等信息
    private void parseSizeMap(String data, HashMap<String, String> versionMap, HashMap<String, Integer> fileSizeMap) {
        if (TextUtils.isEmpty(data)) {
            Logger.debug("map.txt 为空");
        } else {
            String[] lineItems = data.split("\\n");
            for (int i = 0; i < lineItems.length; i++) {
                if (lineItems[i] != null && lineItems[i] != "") {
                    String[] item = lineItems[i].split("\t");
                    // Each line needs at least three TAB-separated fields: path, version and size.
                    // For example, 'img/a.png\t3\t2048' maps img/a.png to version 3 and size 2048.
                    // A non-numeric size makes Integer.valueOf throw NumberFormatException, which
                    // escapes loadVersions.
                    if (item.length > 2) {
                        versionMap.put(item[0], item[1]);
                        fileSizeMap.put(item[0], Integer.valueOf(item[2]));
                    }
                }
            }
        }
    }

    // 比较本地资源文件与最新版本信息
    private void compareVersions(HashMap<String, String> remoteVersionMap, HashMap<String, String> localVersionMap) {
        if (remoteVersionMap == null && remoteVersionMap.size() <= 0) return;

        Iterator<Map.Entry<String, String>> it = remoteVersionMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            // 如果本地版本包含该资源文件，则比较版本；不同则需要更新；否则跳过；
            if (localVersionMap.containsKey(key)) {
                // Versions compare ignoring case, so '1A' equals '1a'. For example, remote a.png
                // v2 size 100 against local a.png v1 gives updateList {a.png=100}. A changed entry
                // for the version file itself is not queued here, though it is queued when it is
                // absent locally.
                if (!entry.getValue().equalsIgnoreCase(localVersionMap.get(key)) && !entry.getKey().equals(GameConstants.VERSION_FILE_NAME)) {
                    updateList.put(key, fileSizeMap.get(key));
                }
            } else {// 如果本地版本中不包含该文件，则需要更新
                updateList.put(key, fileSizeMap.get(key));
            }
        }

        // compared gates saveVersion, so a save made before any comparison has finished does
        // nothing.
        compared = true;
        Intent intentChecked = new Intent();
        intentChecked.setAction(GameConstants.ACTION_GAME_UPDATE_CHECKED);
        appContext.sendBroadcast(intentChecked);
    }

    /**
     * Stores the remote version for fileName; if the remote list lacks that path, the stored value
     * is null and is written out as the text 'null'.
     */
    public void saveVersion(String fileName) {
        if (compared) {
            if (remoteVersionMap.containsKey(fileName)) {
                localVersionMap.put(fileName, remoteVersionMap.get(fileName));
            } else {
                localVersionMap.put(fileName, remoteVersionMap.get(fileName));
            }

            // The whole local map is rewritten on every save, in HashMap iteration order, using
            // the same path TAB version line format that parseVersionMap reads.
            StringBuffer localVersionBuffer = new StringBuffer();
            Iterator<Map.Entry<String, String>> it = localVersionMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                localVersionBuffer.append(entry.getKey() + "\t" + entry.getValue() + "\n");
            }
            FileUtils.writeString(getBasePath() + GameConstants.LOCAL_VERSION_FILE_NAME, localVersionBuffer.toString());
        }
    }


}
