/*
 * Shows the change-password screen inside the shared root view and submits the new password
 * together with the current one that was passed to the constructor. showPage must run before any
 * click. It looks up the two input fields and the error hint that onClick and submitPassword read,
 * and it makes this page the click listener of the cancel and confirm views. A confirm click
 * checks for empty fields and for the 6-character minimum, then opens the loading dialog and calls
 * submitPassword. submitPassword either closes the dialog on a mismatch or sends the request,
 * whose reply ModifyPasswordCallback handles.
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

import com.fentenix.account.core.module.data.remote.AccountApi;
import com.fentenix.util.ToastUtil;
import com.fentenix.interfaces.callback.RequestCallback;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.DialogUtil;

public class ModifyPasswordPage extends BasePage
    implements android.view.View.OnClickListener
{

    /**
     * Log tag that ModifyPasswordCallback reads.
     */
    public static final String TAG;
    EditText passwordInput;
    EditText confirmInput;
    TextView errorHint;
    /**
     * The current password. It is sent after the new one in the modifyPassword call.
     */
    private String oldPassword;

    /**
     * rootView and username are read from the UiContext singleton only once, here. If rootView is
     * null at this point, showPage does nothing.
     */
    public ModifyPasswordPage(Context context, String oldPassword, RequestCallback requestcallback)
    {
        super();
        this.context = context;
        rootView = UiContext.getInstance().getRootView();
        username = UiContext.getInstance().getUsername();
        this.oldPassword = oldPassword;
        callback = requestcallback;
    }

    /**
     * confirmPassword is the confirm text and must equal the first field. On this page, onClick has already
     * checked for empty fields and the 6-character minimum.
     */
    private void submitPassword(String confirmPassword)
    {
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password) || !password.equals(confirmPassword))
        {
            // onClick opened the loading dialog, so this early exit must close it, or it would
            // stay on screen.
            DialogUtil.hideLoading();
            ToastUtil.showShort(context, "\u65B0\u5BC6\u7801\u8F93\u5165\u4E0D\u4E00\u81F4");
            return;
        } else
        {
            // At this point confirmPassword equals the first field, so the value sent is the new
            // password. ModifyPasswordCallback closes the dialog when the reply arrives.
            AccountApi.getInstance().modifyPassword(confirmPassword, oldPassword, new ModifyPasswordCallback(this));
            return;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Ids are looked up by resource name on every click. A click on any other view matches
        // neither branch and does nothing.
        int id = view.getId();
        if (id == ResourceUtil.getId(context, "tv_set_password_modify_ui_cancel"))
        {
            backToLogin(username);
        } else
        if (id == ResourceUtil.getId(context, "tv_set_password_modify_ui_confirm"))
        {
            String password = passwordInput.getText().toString();
            String confirmPassword = confirmInput.getText().toString();
            // An empty field only makes the error hint visible; no toast is shown and no request
            // is sent.
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword))
            {
                errorHint.setVisibility(View.VISIBLE);
                return;
            }
            // Example: "abc12" (5 characters) in either field gets the minimum-length toast, no
            // dialog opens, and the hint keeps whatever visibility it had.
            if (password.length() < 6 || confirmPassword.length() < 6)
            {
                ToastUtil.showLong(context, "\u8BF7\u8F93\u5165\u81F3\u5C116\u4F4D\u6570\u5BC6\u7801");
                return;
            }
            // Loading is shown only after both local checks pass. INVISIBLE hides
            // the hint but keeps its space.
            DialogUtil.showLoading((Activity)context, "\u6B63\u5728\u8BBE\u7F6E\u65B0\u5BC6\u7801...");
            errorHint.setVisibility(View.INVISIBLE);
            submitPassword(confirmPassword);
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
        // Every sibling layout is switched off by resource name, so this screen appears the same
        // way whichever screen was showing before.
        rootView.findViewById(ResourceUtil.getId(context, "rl_login_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_register_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_modify_password_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_retrieve_password_layout")).setVisibility(View.GONE);
        rootView.findViewById(ResourceUtil.getId(context, "rl_set_new_password_layout")).setVisibility(View.GONE);
        // Only the modify layout is VISIBLE; all the others are GONE.
        rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_modify_layout")).setVisibility(View.VISIBLE);
        // Only cancel and confirm get this listener, so those are the only clicks onClick
        // receives.
        rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_modify_ui_cancel")).setOnClickListener(this);
        rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_modify_ui_confirm")).setOnClickListener(this);
        ((TextView)rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_modify_title"))).setText("\u4FEE\u6539\u767B\u5F55\u5BC6\u7801");
        passwordInput = (EditText)rootView.findViewById(ResourceUtil.getId(context, "et_set_password_modify_ui_input_password"));
        passwordInput.setHint("\u8BF7\u8F93\u5165\u65B0\u76846-24\u4F4D\u767B\u5F55\u5BC6\u7801");
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The filter stops typing at 24 characters. Together with the 6-character check in
        // onClick, this gives the accepted length range of 6 to 24.
        passwordInput.setFilters(new InputFilter[] {
            new android.text.InputFilter.LengthFilter(24)
        });
        // Only the first field is passed to bindInput.
        bindInput(passwordInput);
        confirmInput = (EditText)rootView.findViewById(ResourceUtil.getId(context, "et_set_password_modify_ui_input_password_repeat"));
        confirmInput.setHint("\u8BF7\u518D\u6B21\u8F93\u5165\u767B\u5F55\u5BC6\u7801");
        confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmInput.setFilters(new InputFilter[] {
            new android.text.InputFilter.LengthFilter(24)
        });
        errorHint = (TextView)rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_modify_error_hint"));
        errorHint.setText("\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A");
        // The hint starts hidden; onClick makes it visible when a field is empty.
        errorHint.setVisibility(View.INVISIBLE);
        // Each field gets its own watcher class, and each watcher holds a reference to this page.
        passwordInput.addTextChangedListener(new ModifyPasswordWatcher(this));
        confirmInput.addTextChangedListener(new ModifyConfirmWatcher(this));
    }

    static 
    {
        TAG = "g";
    }
}
