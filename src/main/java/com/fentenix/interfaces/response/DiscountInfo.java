/*
 * Holds a recharge description: the "tag" and "discount" strings. RechargeItem builds one from its
 * nested "Desc" object.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 充值说明
 */

public class DiscountInfo extends BaseHeader {

    public String tag;
    public String discount;

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;

        tag = json.optString("tag");
        discount = json.optString("discount");
    }

}
