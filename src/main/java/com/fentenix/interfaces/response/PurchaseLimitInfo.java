/*
 * Holds one rule entry: code, type, name, flag, a "Limit" expression and a "Len" pair of length
 * ranges. parseFromJson copies the strings, hands "Limit" to LimitParser to build a
 * PurchaseCondition, caches that rule's enumerated values, then splits "Len" into four integer
 * bounds. isAllowed, getAvailableValues, getMinValue and getMaxValue all answer from the stored
 * rule. When the rule is absent or not valid, they fall back to false, null or -1.
 */
package com.fentenix.interfaces.response;

import android.text.TextUtils;

import com.fentenix.common.limit.LimitParser;
import com.fentenix.common.limit.PurchaseCondition;
import com.fentenix.interfaces.protocol.BaseHeader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 账号密码填充规则
 * 
 */
public class PurchaseLimitInfo extends BaseHeader {

    /**
     * The four bounds start at 0 and change only when "Len" has two '|'-separated segments, each
     * in "min-max" form.
     */
    int firstMin = 0;
    int firstMax = 0;
    int secondMin = 0;
    int secondMax = 0;

    PurchaseCondition limitRule;
    List           values;
    public String  code;
    public String  type;
    public String  name;
    public String  lengthRange;
    public int     flag;
    public String  limit;

    public List getValues() {
        return values;
    }

    public void setValues(List values) {
        this.values = values;
    }

    /**
     * Rejects every value when no rule was parsed or the rule reports itself invalid; otherwise
     * the PurchaseCondition decides.
     */
    public boolean isAllowed(int value) {

        if (limitRule == null)
            return false;

        if (!limitRule.isValid())
            return false;

        return limitRule.allows(value);

    }

    /**
     * Returns null unless a valid rule carries an enum range; in that case it returns that range's
     * list, which may itself be null.
     */
    public List getAvailableValues() {
        if (limitRule == null)
            return null;

        if (!limitRule.isValid())
            return null;

        if (limitRule.enumRange == null)
            return null;
        else {
            if (limitRule.enumRange.getValues() == null)
                return null;

            else
                return limitRule.enumRange.getValues();
        }

    }

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {
        if (json == null)
            return;

        code = json.optString("Code");
        type = json.optString("Type");
        name = json.optString("Name");
        lengthRange = json.optString("Len");
        flag = json.optInt("F");
        limit = json.optString("Limit");

        // The rule must be built before the next line, because getAvailableValues reads limitRule.
        limitRule = LimitParser.parse(limit);
        values = getAvailableValues();

        // "Len" holds two ranges separated by '|', each written as "min-max"
        if (!TextUtils.isEmpty(lengthRange)) {
            // Example: "6-12|4-8" gives firstMin 6, firstMax 12, secondMin 4 and secondMax 8. A
            // value with no '|' leaves all four untouched.
            String[] tmp = lengthRange.split("\\|");
            if (tmp != null && tmp.length > 1) {
                String f = tmp[0];
                String s = tmp[1];
                if (!TextUtils.isEmpty(f)) {
                    String[] t = f.split("-");
                    if (t != null && t.length > 1) {
                        // A non-numeric part throws NumberFormatException out of this method,
                        // after the string fields, rule and values are already set.
                        firstMin = Integer.valueOf(t[0]).intValue();
                        firstMax = Integer.valueOf(t[1]).intValue();
                    }
                }

                if (!TextUtils.isEmpty(s)) {
                    String[] t = s.split("-");
                    if (t != null && t.length > 1) {
                        secondMin = Integer.valueOf(t[0]).intValue();
                        secondMax = Integer.valueOf(t[1]).intValue();
                    }
                }
            }
        }
    }

    /**
     * Only an "ENUM" or "IRANGE" rule with its matching range present yields a bound. Anything
     * else returns -1, as does a missing or invalid rule; getMinValue follows the same cases.
     */
    public int getMaxValue() {
        if (limitRule == null)
            return -1;

        if (!limitRule.isValid())
            return -1;

        if (limitRule.getType().equals("ENUM") && limitRule.enumRange != null) {
            return limitRule.enumRange.getMax();
        } else if (limitRule.getType().equals("IRANGE") && limitRule.intRange != null) {
            return limitRule.intRange.getMax();
        }

        return -1;

    }

    public int getMinValue() {
        if (limitRule == null)
            return -1;

        if (!limitRule.isValid())
            return -1;

        if (limitRule.getType().equals("ENUM") && limitRule.enumRange != null) {
            return limitRule.enumRange.getMin();
        } else if (limitRule.getType().equals("IRANGE") && limitRule.intRange != null) {
            return limitRule.intRange.getMin();
        }

        return -1;

    }

    public int getFirstMax() {
        return firstMax;
    }

    public int getFirstMin() {
        return firstMin;
    }

    public int getSecondMax() {
        return secondMax;
    }

    public int getSecondMin() {
        return secondMin;
    }
}
