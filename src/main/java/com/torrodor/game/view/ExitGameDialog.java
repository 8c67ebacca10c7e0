/*
 * Asks the player to confirm leaving the game: cancel just dismisses the dialog, and confirm hands
 * the decision to the ExitConfirmListener given at construction.
 */
package com.torrodor.game.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.h5heibang.R;

/**
 * 弹出退出游戏二次询问窗口
 */
public class ExitGameDialog extends BaseDialog {


    // 点击确认退出监听
    public interface ExitConfirmListener{
        void confirmExitGame();
    }

    private Button cancelButton;
    private Button confirmButton;

    private final ExitConfirmListener listener;


    public ExitGameDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside, ExitConfirmListener listener) {
        super(context, cancelable, canceledOnTouchOutside);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_exit;
    }

    @Override
    protected void initViews() {
        // The buttons exist only after onCreate has set the dialog_exit layout, which is why they
        // are bound here and not in the constructor.
        cancelButton = findViewById(R.id.btn_exit_cancel);
        confirmButton = findViewById(R.id.btn_confirm_exit);

        // 取消按钮点击关闭弹窗，不做任何操作
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 确认关闭游戏
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here; closing it, and exiting, is left to the
                // listener, which must be non-null when the button is clicked.
                listener.confirmExitGame();
            }
        });
    }
}
