/*
 * parse splits a rule at its first colon into a trimmed type and body, creates a PurchaseCondition
 * of that type, and fills its range only when every number parses. Any RuntimeException from
 * parsing is caught, so bad input never escapes. An unknown type, or a rule with no colon, yields
 * a condition with no range.
 */
package com.fentenix.common.limit;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析购买限制规则（"Limit"、"PayLimit"）和充值比例（"RechrRate"）。
 * 规则写作 "类型:内容"：ENUM 列出允许的值 "ENUM:10,30,50"，IRANGE 给出闭区间 "IRANGE:1-500"。
 * 空规则得 null；写错的规则得到一个 isValid() 为 false 的条件。
 */
public class LimitParser {

	public static PurchaseCondition parse(String rule) {
		if (TextUtils.isEmpty(rule)) {
			return null;
		}
		int colon = rule.indexOf(':');
		String type = colon < 0 ? rule.trim() : rule.substring(0, colon).trim();
		String body = colon < 0 ? "" : rule.substring(colon + 1).trim();
		PurchaseCondition condition = new PurchaseCondition(type);
		try {
			if (PurchaseCondition.ENUM.equals(type)) {
				List<Integer> values = new ArrayList<Integer>();
				for (String v : body.split(",")) {
					values.add(Integer.parseInt(v.trim()));
				}
				// Assigned only after every value has parsed, so "10,x" leaves no range even
				// though 10 was read.
				condition.enumRange = new PurchaseCondition.EnumRange(values);
			} else if (PurchaseCondition.IRANGE.equals(type)) {
				// Example: "1-500" gives [1, 500]. "500-1" and "1-2-3" set no range. "-5-10" fails
				// on its empty first part, and "5" fails at bounds[1].
				String[] bounds = body.split("-");
				int min = Integer.parseInt(bounds[0].trim());
				int max = Integer.parseInt(bounds[1].trim());
				if (bounds.length == 2 && min <= max) {
					condition.intRange = new PurchaseCondition.IntRange(min, max);
				}
			}
		} catch (RuntimeException e) {
			// 数字或区间写错：条件保持无效
		}
		return condition;
	}

	/** 充值比例（每单位金额兑换的数量），空或写错时为 0 */
	public static int parseRate(String rate) {
		try {
			// A null rate throws inside the try and also yields 0.
			return Integer.parseInt(rate.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
