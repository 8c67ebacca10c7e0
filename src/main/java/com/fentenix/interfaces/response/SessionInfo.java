/*
 * Reads a login session: the "SID" identifier and the "Expire" value, both kept as strings. A null
 * JSON object leaves them unchanged.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用户登录信息
 * 
 */
public class SessionInfo extends BaseHeader {

    public String sessionId;
    public String expireTime;

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;

        sessionId = json.optString("SID");
        // Expiry stays raw text here, whereas ResultInfo reads its "Expire" as a long.
        expireTime = json.optString("Expire");

    }

}
