/*
 * Result codes that the SDK sends to the integrator through onResult, each paired with a message
 * whose meaning depends on the code.
 */
package com.garrovio.freesdk.callback;

/**
 * 接入方的结果回调
 */
public interface FreeCallback {
    int LOGIN_SUCCESS = 1;      // 登录成功, msg = 账号
    int PAY_SUCCESS = 3;        // 支付成功
    int PAY_FAILED = 4;         // 支付失败或取消, msg = 原因
    int INIT_SUCCESS = 5;       // 初始化完成, 地址已取得
    int INIT_FAILED = 6;        // 获取地址失败, msg = 原因
    // 7 退出成功, 9 切换账号, 13 绑定失败: FreePlatform 和 YLPhoneNumBindingModel 直接传数字
    int BIND_SUCCESS = 12;      // 绑定手机成功
    int UPDATE_CONTINUE = 20;   // 跳过可选更新, 继续登录

    /**
     * GameActivity acts on codes 5, 7 and 1; every other code is only logged there.
     */
    void onResult(int code, String msg);
}
