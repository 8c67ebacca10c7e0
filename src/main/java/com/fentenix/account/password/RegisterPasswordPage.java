/*
 * Shows the set-password step of registration and sends the caller's RegisterForm together with
 * the chosen password. showPage must run first. It looks up the fields that onClick and
 * submitPassword read, and it makes this page the click listener of the close and submit views. A
 * submit click opens the loading dialog and calls submitPassword. submitPassword either closes the
 * dialog on a mismatch or stores the password in the form and calls register. An analytics event
 * is logged after either outcome.
 */
package com.fentenix.account.password;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.account.core.module.PageNavigator;
import com.fentenix.account.core.module.data.remote.AccountApi;
import com.fentenix.utils.Analytics;
import com.fentenix.util.ToastUtil;
import com.fentenix.interfaces.data.RegisterForm;
import com.fentenix.interfaces.callback.RequestCallback;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.DialogUtil;

public class RegisterPasswordPage extends BasePage
    implements android.view.View.OnClickListener
{

    /**
     * Log tag that RegisterCallback reads.
     */
    public static final String TAG;
    EditText passwordInput;
    EditText confirmInput;
    TextView submitButton;
    TextView errorHint;
    /**
     * The registration form passed in by the caller. submitPassword writes the password into it
     * before sending.
     */
    private RegisterForm form;

    /**
     * rootView and username are taken from UiContext once, at construction. If rootView is null,
     * showPage does nothing.
     */
    public RegisterPasswordPage(Context context, RegisterForm registerform, RequestCallback requestcallback)
    {
        super();
        this.context = context;
        rootView = UiContext.getInstance().getRootView();
        username = UiContext.getInstance().getUsername();
        form = registerform;
        callback = requestcallback;
    }

    /**
     * confirmPassword is the confirm text. The first field must be non-empty and equal to it. Example: "pass12"
     * against "pass13" is rejected with a toast and no request is made.
     */
    private void submitPassword(String confirmPassword)
    {
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password) || !password.equals(confirmPassword))
        {
            // The dialog was opened by onClick, so it has to be closed here, where no request is
            // sent.
            DialogUtil.hideLoading();
            ToastUtil.showShort(context, "\u65B0\u5BC6\u7801\u8F93\u5165\u4E0D\u4E00\u81F4");
            return;
        } else
        {
            // The password is written into the same form object the caller passed in, so the
            // caller's reference also holds it afterwards.
            form.setPassword(confirmPassword);
            AccountApi.getInstance().register(form, new RegisterCallback(this));
            return;
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == ResourceUtil.getId(context, "iv_set_password_ui_close"))
        {
            // The close icon leaves through PageNavigator.close instead of backToLogin.
            PageNavigator.close(context);
        } else
        if (id == ResourceUtil.getId(context, "tv_set_password_ui_submit"))
        {
            // The only check before the request is submitPassword's test that the field is
            // non-empty and the two fields match. An empty first field therefore opens the dialog
            // and closes it again at once.
            DialogUtil.showLoading((Activity)context, "\u6B63\u5728\u8BBE\u7F6E\u5BC6\u7801...");
            submitPassword(confirmInput.getText().toString());
            // The analytics event fires on every submit click, whether or not a request was sent.
            Analytics.onEvent("register_submit");
            return;
        }
    }

    @Override
    public void showPage()
    {
        if (rootView == null)
        {
            return;
        }
        rootView.findViewById(ResourceUtil.getId(context, "rl_login_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_register_layout")).setVisibility(View.GONE);
        // Every other layout is set to GONE, and only the set-password layout to VISIBLE.
        rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_layout")).setVisibility(View.VISIBLE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_modify_password_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_retrieve_password_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_set_new_password_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_modify_layout")).setVisibility(View.GONE);
        // Only the close icon and, further down, the submit view get this listener.
        rootView.findViewById(ResourceUtil.getId(context, "iv_set_password_ui_close")).setOnClickListener(this);
        ((TextView)rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_ui_title"))).setText("\u8BBE\u7F6E\u5BC6\u7801");
        passwordInput = (EditText)rootView.findViewById(ResourceUtil.getId(context, "et_set_password_ui_input_password"));
        passwordInput.setHint("\u8BF7\u8F93\u51656~24\u4F4D\u767B\u5F55\u5BC6\u7801");
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Input is capped at 24 characters while the user types; this page has no minimum-length
        // check.
        passwordInput.setFilters(new InputFilter[] {
            new android.text.InputFilter.LengthFilter(24)
        });
        bindInput(passwordInput);
        confirmInput = (EditText)rootView.findViewById(ResourceUtil.getId(context, "et_set_password_ui_input_confirm_password"));
        confirmInput.setHint("\u8BF7\u518D\u6B21\u8F93\u5165\u767B\u5F55\u5BC6\u7801");
        confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmInput.setFilters(new InputFilter[] {
            new android.text.InputFilter.LengthFilter(24)
        });
        errorHint = (TextView)rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_ui_error_hint"));
        // The error hint is hidden when the page is shown.
        errorHint.setVisibility(View.GONE);
        submitButton = (TextView)rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_ui_submit"));
        submitButton.setText("\u6CE8\u518C");
        // The submit view starts disabled. A disabled view does not deliver clicks, so onClick
        // cannot run for it until something enables it.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        // Each field gets its own watcher, and each watcher holds a reference to this page.
        passwordInput.addTextChangedListener(new RegisterPasswordWatcher(this));
        confirmInput.addTextChangedListener(new RegisterConfirmWatcher(this));
    }

    static 
    {
        TAG = "c";
    }
}
