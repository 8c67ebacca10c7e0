/*
 * Reads one preset recharge amount from "Rechr" and whether it is preselected; a null JSON object
 * changes nothing.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 充值信息。
 * 
 */
public class RechargeOption extends BaseHeader {

    public long    rechargeAmount;
    public boolean selected;  // 是否是默认选项

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        rechargeAmount = json.optLong("Rechr");
        // An absent "Selected" means the option is not the default; the explicit false matches the
        // org.json fallback.
        selected = json.optBoolean("Selected", false); // 服务器端不配置是默认是false;
    }
}
