/*
 * Reads an order reply: "Result" and "Msg" as text, "Wait" seconds and "Remain" count as ints, and
 * "Expire" as a long.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用户下单信息。
 * 
 */
public class ResultInfo extends BaseHeader {

    public String result;
    public int    waitSeconds;
    public int    remainCount;
    public long   expireTime;
    public String message;

    private final String logTag = ResultInfo.class.getSimpleName();

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        // Absent numeric keys become 0 and absent strings become empty, so result and message are
        // never null after a parse.
        waitSeconds = json.optInt("Wait");
        result = json.optString("Result");
        remainCount = json.optInt("Remain");
        expireTime = json.optLong("Expire");
        message = json.optString("Msg");
    }
}
