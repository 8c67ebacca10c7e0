/*
 * Lazily created singleton. SmsCodeView copies rootView and username in its constructor, so init
 * must run before such a page is built, and a later init does not reach pages that already exist.
 */
package com.fentenix.account.password;

import android.view.View;

/**
 * 账号页面共享的界面状态：宿主交来的根布局（含七个 rl_* 布局）和当前用户名。
 */
public class UiContext {

    private static UiContext instance;

    private View rootView;
    private String username;

    public static synchronized UiContext getInstance() {
        if (instance == null) {
            instance = new UiContext();
        }
        return instance;
    }

    public void init(View rootView, String username) {
        this.rootView = rootView;
        this.username = username;
    }

    public View getRootView() {
        return rootView;
    }

    public String getUsername() {
        return username;
    }

    void setUsername(String username) {
        this.username = username;
    }
}
