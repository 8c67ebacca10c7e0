/*
 * Logs in as a guest without showing a layout. The model first asks for a tourist account, and on
 * success the returned account and password go straight into model.login, whose result
 * YLLoginActivity.LoginResult handles. If the account request fails, only a toast with the server
 * message is shown and the activity stays open.
 */
package com.garrovio.freesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.model.YLYoukeLoginModel;
import com.garrovio.freesdk.util.YLUtil;
import com.h5heibang.R;

/**
 * 游客登录: 生成一个账号, 然后用它登录
 */
public class YLYoukeLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final YLYoukeLoginModel model = new YLYoukeLoginModel(this);
        model.touristAccount(new FreeModelCallBack() {
            @Override
            public void success(String account, String phone, String password, String json, String msg) {
                YLUtil.showActivityIndicator(YLYoukeLoginActivity.this, getString(R.string.yl_logging_in));
                model.login(new YLLoginActivity.LoginResult(YLYoukeLoginActivity.this), account, password);
            }

            @Override
            public void failed(String msg, String json) {
                YLUtil.showToast(YLYoukeLoginActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }
}
