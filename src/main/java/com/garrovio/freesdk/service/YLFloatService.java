/*
 * Hosts the floating YLWindowView while the service runs, and sets YLUtil.isService to true in
 * onCreate and false in onDestroy. A receiver for YLCommonWord.SERVER_BROAD_ACTION shows or hides
 * the view according to the isShowFloat extra. The view reports its buttons through the Callback
 * methods: logout and account upgrade go to FreePlatform, and the server button shows a toast.
 */
package com.garrovio.freesdk.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import com.garrovio.freesdk.bean.YLCommonWord;
import com.garrovio.freesdk.myview.YLWindowView;
import com.garrovio.freesdk.port.FreePlatform;
import com.garrovio.freesdk.util.YLUtil;
import com.h5heibang.R;

/**
 * 悬浮窗服务: 承载 YLWindowView, 按 SERVER_BROAD_ACTION 广播的 isShowFloat 显示或隐藏
 */
public class YLFloatService extends Service implements YLWindowView.Callback {
    YLWindowView myview;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as true; GONE hides the view but keeps it in
            // the window.
            myview.setVisibility(intent.getBooleanExtra("isShowFloat", true) ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        YLUtil.isService = true;
        myview = new YLWindowView(this, this);
        IntentFilter filter = new IntentFilter(YLCommonWord.SERVER_BROAD_ACTION);
        // From Android 13 on, the not-exported flag keeps other apps from sending this action to
        // the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops a late broadcast from touching the view once it has left the
        // window.
        unregisterReceiver(receiver);
        myview.wm.removeView(myview);
        YLUtil.isService = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns nothing, so the service is only useful when started.
        return null;
    }

    @Override
    public void logout() {
        FreePlatform.getInstance().logout();
    }

    @Override
    public void upgrade() {
        FreePlatform.getInstance().updateAccount();
    }

    @Override
    public void server() {
        YLUtil.showToast(this, getString(R.string.yl_server_tip), Toast.LENGTH_SHORT);
    }
}
