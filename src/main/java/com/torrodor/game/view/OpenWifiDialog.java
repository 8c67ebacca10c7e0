/*
 * Offers two choices when a network connection is wanted: open the system Wi-Fi settings, which
 * also dismisses the dialog, or leave the game through the CancelExitListener passed in.
 */
package com.torrodor.game.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.h5heibang.R;

/**
 * 弹出开启Wifi对话框
 * */
public class OpenWifiDialog extends BaseDialog {

    public interface CancelExitListener{
        void cancelExitGame();
    }
    // 退出游戏按钮
    private Button exitGameButton;
    //　打开Wifi按钮
    private Button openWifiButton;

    private final CancelExitListener listener;

    public OpenWifiDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside, CancelExitListener listener) {
        super(context, cancelable, canceledOnTouchOutside);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        exitGameButton = findViewById(R.id.btn_exit_game);
        openWifiButton = findViewById(R.id.btn_open_wifi);

        // Leaving does not dismiss the dialog; the listener decides what happens next and must be
        // non-null.
        exitGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.cancelExitGame();
            }
        });

        openWifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWifiSettings();
                // Dismissed after the settings screen is launched, so the dialog is gone when the
                // player returns.
                dismiss();
            }
        });
    }

    /**
     * 跳转打开系统Wifi设置
     */
    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Needed when the stored context is not an Activity, since starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_open_wifi;
    }
}
