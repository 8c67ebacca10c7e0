/*
 * Receives a request result either as a ProtocolMessage or as a raw JSONObject.
 */
package com.fentenix.interfaces.callback;

import com.fentenix.interfaces.protocol.ProtocolMessage;

import org.json.JSONObject;

public interface RequestCallback {

    public void onResult(ProtocolMessage result);

    public void onJsonResult(JSONObject result);
}
