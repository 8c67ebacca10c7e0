/*
 * Base for protocol messages, and every instance gets its own ProtocolHeader. create builds a
 * subclass by reflection and runs parse, which fills the header first and then calls the
 * subclass's parseData on the same JSON object.
 */
package com.fentenix.interfaces.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议消息抽象基类,请求或者响应消息的基类,负责接收请求和解析请求返回的json数据
 */
public abstract class ProtocolMessage {
	protected ProtocolHeader header;
	public final String dataKey = "Data";

	/**
	 * 根据json对象创建ProtocolMessage对象
	 */
	public static ProtocolMessage create(Class clazz, JSONObject message) {
		if (null != message) {
			try {
				// The class needs an accessible no-argument constructor, and if reflection fails
				// create returns null just as it does for a null message.
				ProtocolMessage retMsg = (ProtocolMessage) clazz.newInstance();
				retMsg.parse(message);

				return retMsg;
			} catch (IllegalAccessException e) {

			} catch (InstantiationException e) {

			}
		}

		return null;
	}

	/**
	 * 初始化包头
	 */
	public ProtocolMessage() {
		header = new ProtocolHeader();
	}

	/**
	 * 获取协议包头数据
	 */
	public ProtocolHeader getHeader() {
		return header;
	}

	/**
	 * 通过json格式的消息得到对应的Header和Data
	 */
	public void parse(JSONObject data) {
		try {
			// The whole message is passed, so parseHeader reads its keys from the top level of the
			// object.
			header.parseHeader(data);
			// Any exception or Error is printed and swallowed, so fields parsed before the failure
			// stay set.
			parseData(data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * 子类解析数据逻辑
	 */
	public abstract void parseData(JSONObject data);

}
