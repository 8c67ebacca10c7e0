/*
 * Constants shared by the game code: the names of the remote and local version list files, the
 * three broadcast actions that drive GameActivity's update flow, and the current network state.
 */
package com.torrodor.game;

/**
 * 游戏常量：版本文件名、广播动作和当前网络状态
 */
public class GameConstants {

    // 远程资源版本列表，每行：路径\t版本\t大小
    public static final String VERSION_FILE_NAME = "map.txt";

    // 本地已下载资源版本列表，每行：路径\t版本
    public static final String LOCAL_VERSION_FILE_NAME = "versionMap.txt";

    public static final String ACTION_GAME_UPDATE_CHECKED = "com.torrodor.game.ACTION_GAME_UPDATE_CHECKED";

    public static final String ACTION_DOWNLOAD_SUCCESS = "com.torrodor.game.ACTION_DOWNLOAD_SUCCESS";

    public static final String ACTION_DOWNLOAD_FAILED = "com.torrodor.game.ACTION_DOWNLOAD_FAILED";

    /**
     * Stays null until the first network change; GameActivity then stores "none" or the connection
     * type as text.
     */
    private static String networkState;

    public static String getNetworkState() {
        return networkState;
    }

    public static void setNetworkState(String state) {
        networkState = state;
    }
}
