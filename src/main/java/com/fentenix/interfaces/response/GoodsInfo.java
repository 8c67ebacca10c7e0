/*
 * Reads a goods entry: "ID", "GName", "Tip" and "TT" as strings and "Price" as a long. A null JSON
 * object leaves the fields unchanged.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 商品信息。
 * 
 */
public class GoodsInfo extends BaseHeader {

    public String goodsId;
    public String goodsName;
    public long   price;
    public String tip;
    public String transId;

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;

        goodsId = json.optString("ID");
        goodsName = json.optString("GName");
        // A missing or non-numeric "Price" becomes 0.
        price = json.optLong("Price");
        tip = json.optString("Tip");
        transId = json.optString("TT");
    }
}
