/*
 * Starts a payment as soon as the activity is created: FreePlatform.order's pay parameters go to
 * SdkEntry.startPay, and the result is reported to FreePlatform.freeCallback before the activity
 * closes itself. Both FreePlatform.order and freeCallback must be set before this activity is
 * launched.
 */
package com.garrovio.freesdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fentenix.interfaces.callback.PayResultListener;
import com.fentenix.sdk.main.SdkEntry;
import com.garrovio.freesdk.callback.FreeCallback;
import com.garrovio.freesdk.port.FreePlatform;

/**
 * 支付: 把 FreePlatform.order 交给支付SDK, 结果转给接入方
 */
public class YLPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkEntry.startPay(this, FreePlatform.order.getPayParams(), new PayResultListener() {
            @Override
            public void onPayResult(int resultCode, String resultMsg, String extraInfo) {
                // 支付SDK以 (code, transData, msg) 回调: 0 为成功, 第三个参数是说明
                FreePlatform.freeCallback.onResult(resultCode == 0 ? FreeCallback.PAY_SUCCESS : FreeCallback.PAY_FAILED, extraInfo);
                // The activity never sets a layout, so finishing right after the report leaves
                // nothing on screen.
                finish();
            }
        });
    }
}
