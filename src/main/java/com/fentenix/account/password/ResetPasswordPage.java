/*
 * Shows the reset-password screen and sends a new password for the account held in the caller's
 * RegisterForm. showPage must run before any click. It finds the two input fields and the submit
 * view, and it makes this page the click listener of the close and submit views. A submit click
 * opens the loading dialog, calls submitPassword and then logs an analytics event. submitPassword
 * either closes the dialog on a mismatch or stores the password in the form and calls
 * resetPassword. ResetPasswordCallback then handles the reply.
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

public class ResetPasswordPage extends BasePage
    implements android.view.View.OnClickListener
{

    /**
     * Log tag that ResetPasswordCallback reads; it is the simple name of this class.
     */
    public static final String TAG = ResetPasswordPage.class.getSimpleName();
    EditText passwordInput;
    EditText confirmInput;
    TextView submitButton;
    TextView errorHint;
    /**
     * The form passed in by the caller. submitPassword writes the new password into it.
     */
    private RegisterForm form;

    /**
     * rootView and username are read from UiContext only once, here. If rootView is null, showPage
     * does nothing.
     */
    public ResetPasswordPage(Context context, RegisterForm registerform, RequestCallback requestcallback)
    {
        super();
        this.context = context;
        rootView = UiContext.getInstance().getRootView();
        username = UiContext.getInstance().getUsername();
        form = registerform;
        callback = requestcallback;
    }

    /**
     * confirmPassword is the confirm field's text and must equal the first field. Example: "abc123" and "abc123"
     * is submitted; "abc123" and "abc124", or an empty first field, gets the mismatch toast.
     * Because the strings must be equal, a non-empty first field also means a non-empty confirm
     * value.
     */
    private void submitPassword(String confirmPassword)
    {
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password) || !password.equals(confirmPassword))
        {
            // onClick opened the loading dialog, so this exit, which sends no request, must close
            // it.
            DialogUtil.hideLoading();
            ToastUtil.showShort(context, "\u65B0\u5BC6\u7801\u8F93\u5165\u4E0D\u4E00\u81F4");
            return;
        } else
        {
            // The new password reaches resetPassword twice: inside the form and as a separate
            // argument.
            form.setPassword(confirmPassword);
            AccountApi.getInstance().resetPassword(confirmPassword, form, new ResetPasswordCallback(this));
            return;
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // Ids are looked up by resource name on every click. Clicks on other views match neither
        // branch and are ignored.
        if (id == ResourceUtil.getId(context, "iv_set_new_password_ui_close"))
        {
            // The close icon goes back one step with PageNavigator.back and does not return to the
            // login page.
            PageNavigator.back(context);
        } else
        if (id == ResourceUtil.getId(context, "tv_set_new_password_ui_submit"))
        {
            // No length or empty check comes first. submitPassword's non-empty and equality test
            // decides whether the request is sent.
            DialogUtil.showLoading((Activity)context, "\u6B63\u5728\u8BBE\u7F6E\u5BC6\u7801...");
            submitPassword(confirmInput.getText().toString());
            // The event is logged after every submit click, even when submitPassword stopped on a
            // mismatch.
            Analytics.onEvent("forgetpw_submit");
            return;
        }
    }

    @Override
    protected void onPageHidden()
    {
        super.onPageHidden();
    }

    @Override
    public void showPage()
    {
        if (rootView == null)
        {
            return;
        }
        // Of these seven layouts, only the set-new-password
        // one is shown.
        rootView.findViewById(ResourceUtil.getId(context, "rl_login_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_register_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_modify_password_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_retrieve_password_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_set_new_password_layout")).setVisibility(View.VISIBLE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_modify_layout")).setVisibility(View.GONE);
        // Only the close icon and, further down, the submit view get this listener.
        rootView.findViewById(ResourceUtil.getId(context, "iv_set_new_password_ui_close")).setOnClickListener(this);
        ((TextView)rootView.findViewById(ResourceUtil.getId(context, "tv_set_new_password_ui_title"))).setText("\u91CD\u7F6E\u5BC6\u7801");
        passwordInput = (EditText)rootView.findViewById(ResourceUtil.getId(context, "et_set_new_password_ui_input_password"));
        passwordInput.setHint("\u8BF7\u8F93\u51656~24\u4F4D\u767B\u5F55\u5BC6\u7801");
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The filter caps input at 24 characters while the user types; no minimum is enforced on
        // this page.
        passwordInput.setFilters(new InputFilter[] {
            new android.text.InputFilter.LengthFilter(24)
        });
        // Only the first field is passed to bindInput.
        bindInput(passwordInput);
        confirmInput = (EditText)rootView.findViewById(ResourceUtil.getId(context, "et_set_new_password_ui_input_confirm_password"));
        confirmInput.setHint("\u8BF7\u518D\u6B21\u8F93\u5165\u767B\u5F55\u5BC6\u7801");
        confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmInput.setFilters(new InputFilter[] {
            new android.text.InputFilter.LengthFilter(24)
        });
        errorHint = (TextView)rootView.findViewById(ResourceUtil.getId(context, "tv_set_new_password_ui_error_hint"));
        // The error hint is hidden when the page is shown.
        errorHint.setVisibility(View.GONE);
        submitButton = (TextView)rootView.findViewById(ResourceUtil.getId(context, "tv_set_new_password_ui_submit"));
        submitButton.setText("\u5B8C\u6210");
        // The submit view starts disabled, and a disabled view delivers no clicks to onClick.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        // Each field gets its own watcher, and each watcher holds a reference to this page.
        passwordInput.addTextChangedListener(new NewPasswordWatcher(this));
        confirmInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
    }
}
