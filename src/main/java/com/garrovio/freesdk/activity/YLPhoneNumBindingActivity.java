/*
 * Binds a phone number to an existing account in two steps. The get-code button checks the number
 * with FreePlatform.checkPhoneNumber and asks YLPhoneNumBindingModel for a code with the purpose
 * "bind". The bind button then sends username, phone, code and password to model.bindPhone. Both
 * calls report through Toaster, which toasts the server's message; the bind call also overrides
 * success to report BIND_SUCCESS and close the screen. Username and password come from the
 * starting intent's extras and are null if the starter did not supply them.
 */
package com.garrovio.freesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrovio.freesdk.callback.FreeCallback;
import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.model.YLPhoneNumBindingModel;
import com.garrovio.freesdk.port.FreePlatform;
import com.garrovio.freesdk.util.YLUtil;
import com.h5heibang.R;

/**
 * 绑定手机: 取验证码, 再把手机号绑到 intent 给的账号 (username, password) 上
 */
public class YLPhoneNumBindingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_activity_binding);
        final YLPhoneNumBindingModel model = new YLPhoneNumBindingModel(this);
        final String username = getIntent().getStringExtra("username");
        final String password = getIntent().getStringExtra("password");
        final EditText phone = findViewById(R.id.yl_phone);
        final EditText code = findViewById(R.id.yl_code);
        findViewById(R.id.yl_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid number stops here with a toast, so no code request is sent.
                if (!FreePlatform.checkPhoneNumber(phone.getText().toString())) {
                    YLUtil.showToast(YLPhoneNumBindingActivity.this, getString(R.string.yl_phone_error), Toast.LENGTH_SHORT);
                    return;
                }
                model.getAuthCode(new Toaster(), phone.getText().toString(), "bind");
            }
        });
        findViewById(R.id.yl_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // YLUtil keeps only one indicator, so a second tap replaces the dialog instead of
                // stacking another.
                YLUtil.showActivityIndicator(YLPhoneNumBindingActivity.this, getString(R.string.yl_bind));
                model.bindPhone(new Toaster() {
                    @Override
                    public void success(String account, String phoneNum, String pwd, String json, String msg) {
                        // The call to super keeps the toast of the server message, and then the
                        // integrator receives the bound number; on failure only the toast appears
                        // and the screen stays open.
                        super.success(account, phoneNum, pwd, json, msg);
                        FreePlatform.freeCallback.onResult(FreeCallback.BIND_SUCCESS, phoneNum);
                        finish();
                    }
                }, username, phone.getText().toString(), code.getText().toString(), password);
            }
        });
    }

    // 提示服务器给的说明
    private class Toaster implements FreeModelCallBack {
        @Override
        public void success(String account, String phone, String password, String json, String msg) {
            YLUtil.showToast(YLPhoneNumBindingActivity.this, msg, Toast.LENGTH_SHORT);
        }

        @Override
        public void failed(String msg, String json) {
            YLUtil.showToast(YLPhoneNumBindingActivity.this, msg, Toast.LENGTH_SHORT);
        }
    }
}
