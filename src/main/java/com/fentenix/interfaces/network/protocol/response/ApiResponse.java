/*
 * parseData is empty, so anything the reply carries in its body is ignored.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.protocol.ProtocolMessage;

import org.json.JSONObject;

/**
 * 账号操作（注册、修改密码、重置密码）的通用应答：结果只在包头的 Code 和 Msg 里。
 */
public class ApiResponse extends ProtocolMessage {

	@Override
	public void parseData(JSONObject data) {
	}
}
