/*
 * One page object serves both phone registration and password recovery, and the reset flag picks
 * its layout. The constructor copies the root view and username from UiContext and creates the
 * CountdownHandler, so UiContext must be initialised first. showPage then looks up the views
 * inside the chosen layout and wires both buttons to onClick. Requesting a code goes through
 * AccountApi with SmsCodeCallback. The next step builds a RegisterForm and pushes the following
 * page on PageNavigator.
 */
package com.fentenix.account.password;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.account.core.module.PageNavigator;
import com.fentenix.account.core.module.data.remote.AccountApi;
import com.fentenix.interfaces.callback.RequestCallback;
import com.fentenix.interfaces.data.RegisterForm;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.DialogUtil;
import com.fentenix.util.ToastUtil;

/**
 * 短信验证码页：手机注册（rl_register_layout）或找回密码（rl_retrieve_password_layout）。
 * 获取验证码后按服务端给的秒数倒计时；“下一步”带着手机号和验证码进入设置密码页或重置密码页。
 */
public class SmsCodeView extends BasePage implements View.OnClickListener {

    static String TAG = "SmsCodeView";

    /** true：找回密码，下一步进入 ResetPasswordPage；false：注册，进入 RegisterPasswordPage */
    private final boolean reset;
    private EditText phoneInput;
    private EditText codeInput;

    public SmsCodeView(Context context, boolean reset, RequestCallback requestcallback) {
        this.context = context;
        rootView = UiContext.getInstance().getRootView();
        username = UiContext.getInstance().getUsername();
        this.reset = reset;
        callback = requestcallback;
        handler = new CountdownHandler(this);
    }

    @Override
    public void showPage() {
        // Returns before any listener is set, so these buttons can never call onClick while the
        // inputs are unbound.
        if (rootView == null) {
            return;
        }
        String name = reset ? "rl_retrieve_password_layout" : "rl_register_layout";
        showLayout(name);
        // Lookups are scoped to the chosen layout, so each id resolves inside the visible layout
        // only.
        View layout = rootView.findViewById(ResourceUtil.getId(context, name));
        phoneInput = (EditText) layout.findViewById(ResourceUtil.getId(context, "et_sms_phone"));
        codeInput = (EditText) layout.findViewById(ResourceUtil.getId(context, "et_sms_code"));
        sendCodeButton = (TextView) layout.findViewById(ResourceUtil.getId(context, "tv_sms_send_code"));
        sendCodeButton.setOnClickListener(this);
        layout.findViewById(ResourceUtil.getId(context, "tv_sms_next")).setOnClickListener(this);
        bindInput(phoneInput);
        // 按剩余秒数恢复按钮：倒计时未完显示剩余秒数，否则恢复为可点击
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View view) {
        // The phone check runs first for both buttons, so an empty phone shows a toast even while
        // sending is blocked.
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(context, "\u8BF7\u8F93\u5165\u624B\u673A\u53F7");
            return;
        }
        if (view == sendCodeButton) {
            // 倒计时期间不再发送
            if (!sendEnabled) {
                return;
            }
            // Casts context to Activity, so this page needs an Activity context or the cast
            // throws.
            DialogUtil.showLoading((Activity) context, "\u6B63\u5728\u83B7\u53D6\u9A8C\u8BC1\u7801...");
            AccountApi.getInstance().getRegCode(phone, new SmsCodeCallback(this));
            return;
        }
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(context, "\u8BF7\u8F93\u5165\u9A8C\u8BC1\u7801");
            return;
        }
        // Hides the keyboard before the next page takes over, because onPageHidden only acts on
        // this page's bound input.
        onPageHidden();
        RegisterForm form = new RegisterForm(phone, code);
        PageNavigator.open(reset ? new ResetPasswordPage(context, form, callback)
                : new RegisterPasswordPage(context, form, callback));
    }
}
