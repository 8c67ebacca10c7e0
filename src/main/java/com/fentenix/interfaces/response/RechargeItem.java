/*
 * Reads one recharge option. Identifiers and price are read directly, a nested "Desc" object
 * becomes a DiscountInfo, and two strings are turned by LimitParser into a recharge rate and a
 * PurchaseCondition payment limit. isWithinLimit then checks an amount against that limit.
 */
package com.fentenix.interfaces.response;

import com.fentenix.common.limit.LimitParser;
import com.fentenix.common.limit.PurchaseCondition;
import com.fentenix.interfaces.protocol.BaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值选项参数。
 */
public class RechargeItem extends BaseHeader {
    public Integer          itemId;
    public String           key;
    public String           name;
    public long             price;
    public PurchaseCondition payLimit;
    public int               rechargeRate;
    public String            payExtra;
    public DiscountInfo      description;
    public String            block;
    
    /**
     * Returns false when no limit was parsed or the limit is not valid, so an item without a
     * usable "PayLimit" accepts no amount.
     */
    public boolean isWithinLimit(int val) {
        if (payLimit == null) {
            return false;
        }
        if (payLimit.isValid()) {
            return payLimit.allows(val);
        } else {
            return false;
        }
    }

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        // optInt is autoboxed, so a missing "ID" gives 0 rather than a null itemId.
        itemId = json.optInt("ID");
        key = json.optString("Key");
        name = json.optString("Name");
        price = json.optLong("Price");
        String strRechargeRate = json.optString("RechrRate");
        String strPayLimit = json.optString("PayLimit");
        payExtra = json.optString("PayEx");
        description = BaseHeader.fromJson(DiscountInfo.class, json.optJSONObject("Desc"));
        block = json.optString("Block");

        rechargeRate = LimitParser.parseRate(strRechargeRate);
        payLimit = LimitParser.parse(strPayLimit);

    }
}
