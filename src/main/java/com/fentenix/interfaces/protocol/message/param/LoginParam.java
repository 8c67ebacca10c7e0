/*
 * Adds login credentials to an outgoing request object. It uses the typed name and password from
 * the LoginAccount given to the constructor, and otherwise the account saved by AccountManager. It
 * never reads anything back from JSON.
 */
package com.fentenix.interfaces.protocol.message.param;

import android.text.TextUtils;

import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.account.LoginAccount;
import com.fentenix.interfaces.account.SavedAccount;
import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginParam extends BaseHeader {

    private LoginAccount accountInfo;

    /**
     * This constructor leaves accountInfo null, so addLoginParam can only use the saved account;
     * BaseHeader.fromJson needs a constructor with no arguments like this one.
     */
    public LoginParam() {
        super();
    }

    public LoginParam(LoginAccount accountInfo) {
        super();
        this.accountInfo = accountInfo;
    }

    /**
     * Nothing is read back. This class only adds login data to outgoing requests.
     */
    @Override
    public void parseFromJson(JSONObject json) throws JSONException {

    }

    /**
     * 添加登录信息。
     */
    public JSONObject addLoginParam(JSONObject json) throws JSONException {
        // Null input yields null, not an empty object.
        if (null == json) {
            return null;
        }

        // Typed credentials take precedence and are sent as type "LP". The saved account, sent as
        // "LV", applies only when the name or password here is empty.
        if (null != accountInfo && !TextUtils.isEmpty(accountInfo.getName()) && !TextUtils.isEmpty(accountInfo.getPassword())) {

            JSONObject loginObj = new JSONObject();
            loginObj.put("Type", "LP");
            loginObj.put("Name", accountInfo.getName());
            loginObj.put("Pwd", accountInfo.getPassword());
            // put replaces any Login entry already in json, so a second call overwrites it rather
            // than adding another.
            json.put("Login", loginObj);

        } else {

            // AccountManager is asked only at call time, so a saved account that changed after
            // construction is still picked up.
            SavedAccount savedAccount = AccountManager.getInstance().getSavedAccount();
            // If neither source has both a name and a password, no "Login" key is added and json
            // is returned unchanged.
            if (savedAccount != null && !TextUtils.isEmpty(savedAccount.getName()) && !TextUtils.isEmpty(savedAccount.getPassword())) {

                JSONObject loginObj = new JSONObject();
                loginObj.put("Type", "LV");
                loginObj.put("Name", savedAccount.getName());
                loginObj.put("Pwd", savedAccount.getPassword());
                json.put("Login", loginObj);
            }
        }
        // The same json object is changed in place and returned; no copy is made.
        return json;
    }
}
