/*
 * Copies the body fields of an SMS code reply into public fields, which callers read after
 * parseData.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.protocol.ProtocolMessage;

import org.json.JSONObject;

/**
 * 短信验证码应答：提示 Notice、消息 Message、状态 Status（"OK" 或 "Wait"）、重发倒计时秒数 Countdown。
 */
public class SmsCodeResponse extends ProtocolMessage {

	public String notice;
	public String message;
	public String status;
	public int countdown;

	@Override
	public void parseData(JSONObject data) {
		JSONObject body = data.optJSONObject(dataKey);
		// Without a body every field keeps its default: null strings and a countdown of 0.
		if (body == null) {
			return;
		}
		notice = body.optString("Notice");
		message = body.optString("Message");
		status = body.optString("Status");
		// An absent or non-numeric Countdown gives 0.
		countdown = body.optInt("Countdown");
	}
}
