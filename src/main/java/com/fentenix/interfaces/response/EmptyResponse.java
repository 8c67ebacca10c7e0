/*
 * A BaseHeader subtype whose parseFromJson reads nothing, so instances carry only what BaseHeader
 * holds.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyResponse extends  BaseHeader{

	@Override
	public void parseFromJson(JSONObject json) throws JSONException {

	}

}
