/*
 * Base for the game's custom dialogs. The constructor applies the dialog style, the window
 * animation and the cancel behaviour, and onCreate inflates the subclass layout from getLayoutId
 * before calling initViews.
 */
package com.torrodor.game.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.h5heibang.R;

/**
 * 自定义弹窗基类
 */
public abstract class BaseDialog extends Dialog {

    protected final Context context;

    public BaseDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, R.style.CustomBaseDialog);
        this.context = context;
        getWindow().setWindowAnimations(R.style.iosalertdialog);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since subclasses look up their buttons there
        // with findViewById.
        setContentView(getLayoutId());
        initViews();
    }

    /**
     * 获取layout资源文件id
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图控件以及设置监听等
     */
    protected abstract  void initViews();
}
