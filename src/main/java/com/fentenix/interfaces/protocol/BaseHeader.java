/*
 * Base for objects read from JSON. Both parse hooks do nothing here, and fromJson builds an
 * instance by reflection and runs parseFromJson on it.
 */
package com.fentenix.interfaces.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 数据对象的基类：子类在 parseFromJson 里读自己的字段，包头类在 parseHeader 里读包头。
 * 可序列化，使订单（带充值项）能放进 Intent。
 */
public class BaseHeader implements Serializable {

	public BaseHeader() {
	}

	public void parseFromJson(JSONObject json) throws JSONException {
	}

	public void parseHeader(JSONObject header) throws JSONException {
	}

	/**
	 * 创建 clazz 的对象并从 json 填充；json 为 null 或无法创建时返回 null。
	 */
	public static <T extends BaseHeader> T fromJson(Class<T> clazz, JSONObject json) {
		if (json == null) {
			return null;
		}
		try {
			// newInstance needs a public no-argument constructor; a subclass without one ends in
			// the catch and yields null.
			T bean = clazz.newInstance();
			bean.parseFromJson(json);
			return bean;
		} catch (Exception e) {
			// Any failure, including a JSONException from parseFromJson, is printed and swallowed,
			// so callers see only null.
			e.printStackTrace();
			return null;
		}
	}
}
