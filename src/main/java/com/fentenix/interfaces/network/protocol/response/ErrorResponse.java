/*
 * Reads an error reply that has only a header; parseData ignores the body, and getMessage returns
 * the header's result message.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.protocol.ProtocolMessage;

import org.json.JSONObject;

/**
 * 错误应答 {Code, Msg}：只有包头。
 */
public class ErrorResponse extends ProtocolMessage {

	@Override
	public void parseData(JSONObject data) {
	}

	public String getMessage() {
		return header.resultMsg;
	}
}
