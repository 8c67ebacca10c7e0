/*
 * Subclasses must fill context, rootView, username and callback in their constructors, because
 * showLayout and onPageHidden dereference context and rootView. showPage must therefore only run
 * once those are set. The static sendEnabled flag is shared by every page, so a countdown started
 * on one page also blocks sending on another.
 */
package com.fentenix.account.password;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.interfaces.callback.RequestCallback;
import com.fentenix.ui.res.ResourceUtil;

/**
 * 账号页面基类。所有页面共用 UiContext 给出的同一个根布局，showPage 只显示自己的 rl_* 布局。
 * 验证码重发倒计时的状态（sendCodeButton、remainingSeconds、handler）也放在这里，由 CountdownHandler 驱动。
 */
public abstract class BasePage {

    /** 是否可以再次发送验证码；倒计时期间为 false，所有页面共用 */
    static boolean sendEnabled = true;

    Context context;
    View rootView;
    String username;
    RequestCallback callback;
    /**
     * Slot 0 holds the seconds left; CountdownStartRunnable reads it at run time for the button
     * label.
     */
    int[] remainingSeconds = new int[1];
    TextView sendCodeButton;
    Handler handler;
    private EditText boundInput;

    public BasePage() {
    }

    public abstract void showPage();

    /** 只显示 name 这一个 rl_* 布局，其余六个隐藏 */
    void showLayout(String name) {
        String[] layouts = {"rl_login_layout", "rl_register_layout", "rl_set_password_layout", "rl_modify_password_layout",
                "rl_retrieve_password_layout", "rl_set_new_password_layout", "rl_set_password_modify_layout"};
        // A name that is not in the list hides all seven layouts.
        for (String layout : layouts) {
            rootView.findViewById(ResourceUtil.getId(context, layout)).setVisibility(layout.equals(name) ? View.VISIBLE : View.GONE);
        }
    }

    /** 记下本页的主输入框并让它获得焦点 */
    void bindInput(EditText input) {
        boundInput = input;
        input.requestFocus();
    }

    /** 离开本页时收起主输入框的软键盘 */
    protected void onPageHidden() {
        if (boundInput != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(boundInput.getWindowToken(), 0);
        }
    }

    /** 回到登录页，并把用户名交回 UiContext */
    void backToLogin(String name) {
        onPageHidden();
        UiContext.getInstance().setUsername(name);
        showLayout("rl_login_layout");
    }
}
