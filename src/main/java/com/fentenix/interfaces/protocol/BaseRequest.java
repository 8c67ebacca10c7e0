/*
 * Builds a request string: the subclass fills a fresh object, the header adds its fields, and the
 * result is turned into text.
 */
package com.fentenix.interfaces.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求协议对象的基类：子类在 buildRequest 中把包体放在 bodyKey 下，build 再加上包头 "H"。
 */
public abstract class BaseRequest {

	/**
	 * Not final, so a subclass can put its body under another key name.
	 */
	protected String bodyKey = "Data";
	protected ProtocolHeader header = new ProtocolHeader();

	protected abstract JSONObject buildRequest(JSONObject requestData);

	/** 请求的 JSON 文本；子类不给出包体时为 null */
	public String build() throws JSONException {
		JSONObject request = header.addHeader(buildRequest(new JSONObject()));
		return request == null ? null : request.toString();
	}
}
