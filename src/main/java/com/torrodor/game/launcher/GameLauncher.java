package com.torrodor.game.launcher;

/**
 * 游戏加载器
 */
public interface GameLauncher {
    /**
     * 加载主页面
     */
    void loadMain();

    /**
     * 加载游戏首页
     */
    void loadGameIndex();

    /**
     * 开启游戏
     */
    void startGame();


}
