/*
 * Handles the server reply to the password change that ModifyPasswordPage submits. Both paths
 * first hide the loading dialog that the page opened before sending. onFailure passes the raw JSON
 * to the host RequestCallback if one is set, and otherwise shows a toast. onSuccess parses the
 * JSON into an ApiResponse. It either reports the response to the host and returns to the login
 * page, or shows an error toast and leaves the page open.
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

class ModifyPasswordCallback implements JsonCallback
{

    final ModifyPasswordPage owner;

    ModifyPasswordCallback(ModifyPasswordPage modifypasswordpage)
    {
        owner = modifypasswordpage;
    }

    @Override
    public void onFailure(JSONObject jsonobject)
    {
        DialogUtil.hideLoading();
        Logger.debug(ModifyPasswordPage.TAG, jsonobject.toString());
        // When a host callback is set it replaces the toast completely, and it receives the
        // failure JSON unparsed.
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
        ApiResponse apiresponse = (ApiResponse)ApiResponse.create(ApiResponse.class, jsonobject);
        // This log call comes after parsing, but it uses the raw JSON, so the body is logged even
        // when parsing returns null.
        Logger.info(ModifyPasswordPage.TAG, jsonobject.toString());
        // Success needs a parsed response with resultCode 0. Only then is the host told.
        if (apiresponse != null && apiresponse.getHeader().resultCode == 0)
        {
            if (owner.callback != null)
            {
                owner.callback.onResult(apiresponse);
            }
            ToastUtil.showShort(owner.context, "\u4FEE\u6539\u6210\u529F");
            // backToLogin receives the username that was read from UiContext when the page was
            // built. On this path the success toast is shown first.
            owner.backToLogin(owner.username);
            return;
        } else
        {
            Context context = owner.context;
            String message;
            // A null parse has no header to read, so the text comes from a string resource looked
            // up through AppContext. Unlike the success path, this path does not leave the page.
            if (apiresponse != null)
            {
                message = apiresponse.getHeader().resultMsg;
            } else
            {
                message = ResourceUtil.getString(AppContext.getInstance().getContext(), "ipay_network_unconnent");
            }
            ToastUtil.showLong(context, message);
            return;
        }
    }
}
