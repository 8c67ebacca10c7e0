/*
 * Reads a token reply: temp token, login name, numeric user id, voucher string and voucher expiry
 * as a long.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录——检查用户合法性——返回信息
 * 
 */

public class TempTokenInfo extends BaseHeader {

    public String tempToken;
    public String loginName;
    public int    userId;
    public String voucher;
    public long   voucherExpire;

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;

        tempToken = json.optString("TempToken");
        loginName = json.optString("LName");
        // A missing "UID" or "VExpire" gives 0, since optInt and optLong default to zero.
        userId = json.optInt("UID");
        voucher = json.optString("Voucher");
        voucherExpire = json.optLong("VExpire");
    }
}
