/*
 * Offers account login and guest login through one YLOldLoginModel created in onCreate. Both
 * buttons end in login, which shows the indicator and reuses YLLoginActivity.LoginResult, so
 * success and failure are handled exactly as on the account login screen. The guest button first
 * asks the model for a generated account and then logs in with it.
 */
package com.garrovio.freesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.model.YLOldLoginModel;
import com.garrovio.freesdk.util.YLUtil;
import com.h5heibang.R;

/**
 * 账号密码登录或游客登录 (login_type 3)
 */
public class YLOldLoginActivity extends Activity {
    private YLOldLoginModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_activity_old_login);
        // Created before the listeners are attached, so both clicks use this same instance.
        model = new YLOldLoginModel(this);
        final EditText account = findViewById(R.id.yl_account);
        final EditText password = findViewById(R.id.yl_password);
        findViewById(R.id.yl_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(account.getText().toString(), password.getText().toString());
            }
        });
        // 游客: 先生成账号, 再用它登录
        findViewById(R.id.yl_guest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.touristAccount(new FreeModelCallBack() {
                    @Override
                    public void success(String name, String phone, String pwd, String json, String msg) {
                        // The generated name and password are shown in the fields but passed to
                        // login directly, not read back from the fields.
                        account.setText(name);
                        password.setText(pwd);
                        login(name, pwd);
                    }

                    @Override
                    public void failed(String msg, String json) {
                        // A failed guest request only shows the message and never calls login.
                        YLUtil.showToast(YLOldLoginActivity.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    private void login(String account, String password) {
        YLUtil.showActivityIndicator(this, getString(R.string.yl_logging_in));
        model.login(new YLLoginActivity.LoginResult(this), account, password);
    }
}
