/*
 * Callback that receives the network type after a connectivity change.
 */
package com.torrodor.game.receiver;

/**
 * 网络变化监听器
 */
public interface NetWorkChangeListener {

    void onNetWorkChangeListener(int type);

}
