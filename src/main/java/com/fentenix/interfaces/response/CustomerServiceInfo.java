/*
 * Maps a support-contact reply onto six string fields, one per JSON key. Some keys differ from the
 * field names, such as "cfgversion", "icon" and "tel".
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 客服信息
 * 
 */

public class CustomerServiceInfo extends BaseHeader {

    public String qq;
    public String configVersion;
    public String helpUrl;
    public String iconUrl;
    public String telephone;
    public String unit;

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {

        if (json == null)
            return;

        // Each optString returns an empty string for an absent key, so after a parse callers see
        // "" rather than null.
        qq = json.optString("QQ");
        configVersion = json.optString("cfgversion");
        helpUrl = json.optString("helpURL");
        iconUrl = json.optString("icon");
        telephone = json.optString("tel");
        unit = json.optString("unit");

    }
}
