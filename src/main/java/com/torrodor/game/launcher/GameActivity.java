/*
 * Runs the game inside a WebView, step by step: it waits for a network, downloads map.txt,
 * downloads every file VersionManager lists for update, initializes SdkEntry and FreePlatform,
 * logs in, and loads index.html from VersionManager's base path. One broadcast receiver drives the
 * download phase, and updateCount and finishedCount track its progress. A network that comes back
 * starts the update if it never began, and screen events pause or resume the WebView.
 */
package com.torrodor.game.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.fentenix.sdk.main.SdkEntry;
import com.garrovio.freesdk.callback.FreeCallback;
import com.garrovio.freesdk.port.FreePlatform;
import com.torrodor.game.GameConstants;
import com.torrodor.game.manager.VersionManager;
import com.torrodor.game.receiver.NetWorkChangeListener;
import com.torrodor.game.receiver.NetWorkReceiver;
import com.torrodor.game.receiver.ScreenStateReceiver;
import com.torrodor.game.service.DownloadFileService;
import com.torrodor.game.util.Logger;
import com.torrodor.game.util.NetworkUtils;
import com.torrodor.game.view.ExitGameDialog;
import com.torrodor.game.view.OpenWifiDialog;

import java.util.Map;

/**
 * 游戏启动页：检查网络、更新资源、登录，然后加载游戏首页
 */
public class GameActivity extends Activity implements GameLauncher, NetWorkChangeListener,
        ScreenStateReceiver.ScreenStateListener {

    private WebView webView;
    private NetWorkReceiver netWorkReceiver;
    private ScreenStateReceiver screenStateReceiver;
    private BroadcastReceiver updateReceiver;
    private OpenWifiDialog wifiDialog;
    // 需要更新的文件数、已结束（成功或失败）的文件数
    private int updateCount = -1;
    private int finishedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // JavaScript and file access let the WebView run the game's local index.html.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        setContentView(webView);
        loadMain();
    }

    @Override
    public void loadMain() {
        VersionManager.getInstance().init(this);
        netWorkReceiver = new NetWorkReceiver(this);
        registerReceiver(netWorkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        screenStateReceiver = new ScreenStateReceiver(this);
        screenStateReceiver.setListener(this);

        // Without a network, startUpdate is left to onNetWorkChangeListener; cancelling the dialog
        // closes the launcher.
        if (NetworkUtils.getNetworkType(this) == -1) {
            wifiDialog = new OpenWifiDialog(this, false, false, new OpenWifiDialog.CancelExitListener() {
                @Override
                public void cancelExitGame() {
                    finish();
                }
            });
            wifiDialog.show();
            return;
        }
        startUpdate();
    }

    // 更新资源：下载 map.txt，比较版本后下载需要更新的文件，全部结束后登录
    private void startUpdate() {
        // All three actions share this receiver and are told apart by action and updateCount; url
        // only feeds the log line.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String url = intent.getStringExtra("url");
                if (GameConstants.ACTION_GAME_UPDATE_CHECKED.equals(action)) {
                    Map<String, Integer> updateList = VersionManager.getInstance().getUpdateList();
                    updateCount = updateList.size();
                    Logger.info("需要更新文件数:" + updateCount);
                    // With nothing to update, the game starts at once and the loop below has no
                    // keys.
                    if (updateCount == 0) {
                        startGame();
                    }
                    for (String key : updateList.keySet()) {
                        DownloadFileService.start(GameActivity.this, key);
                    }
                } else if (updateCount < 0) {
                    // map.txt 下载结束（失败时使用已有的本地文件）
                    VersionManager.getInstance().loadVersions();
                } else if (++finishedCount == updateCount) {
                    // A failure counts as finished too, so the game starts even when some files
                    // are missing. For example, with 3 files, the third success or failure brings
                    // finishedCount to 3.
                    Logger.info("更新完成:" + finishedCount + "/" + updateCount + " " + url);
                    startGame();
                }
            }
        };
        IntentFilter filter = new IntentFilter(GameConstants.ACTION_GAME_UPDATE_CHECKED);
        filter.addAction(GameConstants.ACTION_DOWNLOAD_SUCCESS);
        filter.addAction(GameConstants.ACTION_DOWNLOAD_FAILED);
        // The receiver is registered before map.txt is requested so that no broadcast is missed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, filter);
        }
        DownloadFileService.start(this, GameConstants.VERSION_FILE_NAME);
    }

    @Override
    public void startGame() {
        // The id stays "0" if the package lookup throws; a missing yl_appid key reads as 0 through
        // Bundle.getInt.
        String appId = "0";
        try {
            appId = String.valueOf(getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("yl_appid"));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.toString());
        }
        SdkEntry.init(this, 1, appId);
        FreePlatform.getInstance().init(this, new FreeCallback() {
            @Override
            public void onResult(int code, String msg) {
                Logger.info("FreePlatform:" + code + " " + msg);
                // 初始化完成或注销（7）后登录
                if (code == FreeCallback.INIT_SUCCESS || code == 7) {
                    FreePlatform.getInstance().login(GameActivity.this);
                } else if (code == FreeCallback.LOGIN_SUCCESS) {
                    loadGameIndex();
                }
            }
        });
    }

    @Override
    public void loadGameIndex() {
        // Runs after LOGIN_SUCCESS and loads the page from the local base path.
        webView.loadUrl("file://" + VersionManager.getBasePath() + "index.html");
    }

    @Override
    public void onNetWorkChangeListener(int type) {
        // For example, type 1 is stored as "1" and -1 as "none".
        GameConstants.setNetworkState(type == -1 ? "none" : String.valueOf(type));
        // 启动时没有网络：网络恢复后开始更新（只一次）
        if (type != -1 && updateReceiver == null) {
            if (wifiDialog != null) {
                wifiDialog.dismiss();
            }
            startUpdate();
        }
    }

    @Override
    public void onScreenOn() {
        // The WebView pauses while the screen is off, and resumes when the screen turns on or the
        // user unlocks.
        webView.onResume();
    }

    @Override
    public void onScreenOff() {
        webView.onPause();
    }

    @Override
    public void onUserPresent() {
        webView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour; only confirming the dialog finishes the activity.
        new ExitGameDialog(this, true, true, new ExitGameDialog.ExitConfirmListener() {
            @Override
            public void confirmExitGame() {
                finish();
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FreePlatform.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FreePlatform.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        FreePlatform.getInstance().onDestory();
        unregisterReceiver(netWorkReceiver);
        screenStateReceiver.unregister();
        // updateReceiver is still null when startUpdate never ran because no network came back.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
    }
}
