/*
 * Holds a "title" and "url" pair read from JSON. A null object leaves both fields as they were;
 * otherwise absent keys become empty strings.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * link 切换
 * 
 */
public class LinkInfo extends BaseHeader {

    public String title;
    public String url;

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {

        if (json == null)
            return;

        title = json.optString("title");
        url = json.optString("url");
    }

}
