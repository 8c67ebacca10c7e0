/*
 * Handles the server reply to the reset-password request that ResetPasswordPage sends. Both paths
 * first close the loading dialog that the page opened. onFailure passes the raw JSON to the host
 * RequestCallback, or shows a toast if no callback is set. onSuccess parses the JSON into an
 * ApiResponse and returns to the login page whether or not resultCode is 0. The host is told only
 * when the code is 0; any other result ends in an error toast.
 */
package com.fentenix.account.password;

import android.content.Context;

import com.fentenix.AppContext;
import com.fentenix.http.JsonCallback;
import com.fentenix.log.Logger;
import com.fentenix.util.ToastUtil;
import com.fentenix.interfaces.network.protocol.response.ApiResponse;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.DialogUtil;

import org.json.JSONObject;

class ResetPasswordCallback implements JsonCallback
{

    final ResetPasswordPage owner;

    ResetPasswordCallback(ResetPasswordPage resetpasswordpage)
    {
        owner = resetpasswordpage;
    }

    @Override
    public void onFailure(JSONObject jsonobject)
    {
        DialogUtil.hideLoading();
        Logger.debug(ResetPasswordPage.TAG, jsonobject.toString());
        // A host callback replaces the toast, and it receives the failure JSON as it arrived.
        if (owner.callback != null)
        {
            owner.callback.onJsonResult(jsonobject);
            return;
        } else
        {
            ToastUtil.showLong(owner.context, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25");
            return;
        }
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        DialogUtil.hideLoading();
        // The JSON is logged before parsing, so replies that fail to parse are logged as well.
        Logger.debug(ResetPasswordPage.TAG, jsonobject.toString());
        ApiResponse apiresponse = (ApiResponse)ApiResponse.create(ApiResponse.class, jsonobject);
        // Success requires a parsed response with resultCode 0.
        if (apiresponse != null && apiresponse.getHeader().resultCode == 0)
        {
            if (owner.callback != null)
            {
                owner.callback.onResult(apiresponse);
            }
            // The username passed here is the one the page read from UiContext when it was built.
            // The toast is shown after the switch back.
            owner.backToLogin(owner.username);
            ToastUtil.showLong(owner.context, "\u4FEE\u6539\u6210\u529F");
            return;
        } else
        {
            Context context = owner.context;
            String message;
            // Without a parsed response there is no header, so the text comes from the app's
            // string resources through AppContext.
            if (apiresponse != null)
            {
                message = apiresponse.getHeader().resultMsg;
            } else
            {
                message = ResourceUtil.getString(AppContext.getInstance().getContext(), "ipay_network_unconnent");
            }
            ToastUtil.showLong(context, message);
            // The error path also returns to the login page, so a failed reset leaves this screen
            // too.
            owner.backToLogin(owner.username);
            return;
        }
    }
}
