/*
 * Inflates the auth layout. On a button press it sends the saved account from YLSPUtil, together
 * with the typed ID number and name, to YLAuthModel.auth. On success it shows the message, starts
 * the floating window through FreePlatform and closes; on failure it only shows the message,
 * leaving the form open for another try.
 */
package com.garrovio.freesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.model.YLAuthModel;
import com.garrovio.freesdk.port.FreePlatform;
import com.garrovio.freesdk.util.YLSPUtil;
import com.garrovio.freesdk.util.YLUtil;
import com.h5heibang.R;

/**
 * 实名认证: 姓名和身份证号交给 YLAuthModel 检查, 通过后打开悬浮窗
 */
public class YLAuthenticationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_activity_auth);
        final EditText name = findViewById(R.id.yl_name);
        final EditText idCard = findViewById(R.id.yl_id_card);
        findViewById(R.id.yl_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments after the callback go in the order account, ID number, then name,
                // so swapping the last two would send the name as the ID number; the account is
                // read from the saved "account" value at click time.
                new YLAuthModel().auth(new FreeModelCallBack() {
                    @Override
                    public void success(String account, String phone, String password, String json, String msg) {
                        YLUtil.showToast(YLAuthenticationActivity.this, msg, Toast.LENGTH_SHORT);
                        // Only the success path starts the floating window and finishes the page.
                        FreePlatform.getInstance().startFloat();
                        finish();
                    }

                    @Override
                    public void failed(String msg, String json) {
                        YLUtil.showToast(YLAuthenticationActivity.this, msg, Toast.LENGTH_SHORT);
                    }
                }, YLAuthenticationActivity.this, YLSPUtil.getSPString(YLAuthenticationActivity.this, "account"),
                        idCard.getText().toString(), name.getText().toString());
            }
        });
    }
}
