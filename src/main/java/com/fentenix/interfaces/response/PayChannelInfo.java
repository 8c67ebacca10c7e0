/*
 * Reads one payment channel entry: five strings from "ID", "PayParam", "Invoke", "Channel" and
 * "HiddenFlag", plus the integer "ChannelID".
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 支付渠道信息。
 */
public class PayChannelInfo extends BaseHeader {
    public String payId;
    public String payParam;
    public String invoke;
    public String channel;  //支付渠道名称
    public int    channelId;
    public String hiddenFlag;

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;
        payId = json.optString("ID");
        payParam = json.optString("PayParam");
        invoke = json.optString("Invoke");
        channel = json.optString("Channel");
        // The explicit default 0 applies when "ChannelID" is absent or is not a number, for
        // example "abc".
        channelId = json.optInt("ChannelID", 0);
        hiddenFlag = json.optString("HiddenFlag");
    }
}
