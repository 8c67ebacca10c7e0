/*
 * Takes an account and password, shows a progress indicator and passes both to YLLoginModel with a
 * LoginResult callback. LoginResult is package-visible and also used by YLOldLoginActivity, so
 * both screens share one outcome path: save the account, set FreePlatform.isLogin, send
 * LOGIN_SUCCESS with the account to freeCallback, call FreePlatform auth, then finish.
 */
package com.garrovio.freesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrovio.freesdk.bean.YLUserLocalData;
import com.garrovio.freesdk.callback.FreeCallback;
import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.model.YLLoginModel;
import com.garrovio.freesdk.port.FreePlatform;
import com.garrovio.freesdk.util.YLUtil;
import com.h5heibang.R;

/**
 * 账号密码登录 (login_type 2, 切换账号)
 */
public class YLLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_activity_login);
        final EditText account = findViewById(R.id.yl_account);
        final EditText password = findViewById(R.id.yl_password);
        findViewById(R.id.yl_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YLUtil.showActivityIndicator(YLLoginActivity.this, getString(R.string.yl_logging_in));
                new YLLoginModel(YLLoginActivity.this).login(new LoginResult(YLLoginActivity.this),
                        account.getText().toString(), password.getText().toString());
            }
        });
    }

    /**
     * 登录结果: 成功则记下账号, 通知接入方, 再做实名检查; 失败则提示服务器给的原因
     */
    static class LoginResult implements FreeModelCallBack {
        /**
         * The callback keeps the activity it was built with, so it finishes whichever screen
         * started the login.
         */
        private final Activity activity;

        LoginResult(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void success(String account, String phone, String password, String json, String msg) {
            // The account is saved before isLogin is set and before the callback runs.
            YLUserLocalData.setUserList(activity, account, password);
            FreePlatform.isLogin = true;
            // freeCallback is a static field read here, so it must be set before any login can
            // succeed.
            FreePlatform.freeCallback.onResult(FreeCallback.LOGIN_SUCCESS, account);
            FreePlatform.getInstance().auth();
            activity.finish();
        }

        @Override
        public void failed(String msg, String json) {
            // Failure leaves the screen open and shows the message from the reply.
            YLUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
        }
    }
}
