/*
 * Copies a balance reply's "VC" value into virtualCoin and its "Status" text into status; a null
 * JSON object leaves both fields unchanged.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 充值记录。
 * 
 */
public class BalanceInfo extends BaseHeader {

    public long virtualCoin;
    public String status;

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;

        // A missing "VC" gives 0 and a missing "Status" gives an empty string rather than an
        // error.
        virtualCoin = json.optLong("VC");
        status = json.optString("Status");
    }

}
