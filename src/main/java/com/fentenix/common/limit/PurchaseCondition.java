/*
 * Holds the rule type given at construction plus whichever range LimitParser filled. isValid and
 * allows both require the range that matches the type, so a missing or mismatched range allows
 * nothing. The nested range classes are Serializable along with it.
 */
package com.fentenix.common.limit;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 一条已解析的购买限制：ENUM 用 enumRange，IRANGE 用 intRange；对应的范围解析成功才有效。
 */
public class PurchaseCondition implements Serializable {

	public static final String ENUM = "ENUM";
	public static final String IRANGE = "IRANGE";

	private final String type;
	public EnumRange enumRange;
	public IntRange intRange;

	PurchaseCondition(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public boolean isValid() {
		return (ENUM.equals(type) && enumRange != null) || (IRANGE.equals(type) && intRange != null);
	}

	public boolean allows(int value) {
		if (ENUM.equals(type) && enumRange != null) {
			// value is boxed to Integer, so contains compares by equals; ENUM 10,30,50 allows 30
			// but not 20.
			return enumRange.values.contains(value);
		}
		if (IRANGE.equals(type) && intRange != null) {
			// Both ends are inclusive: for 1-500, 1 and 500 pass while 0 and 501 fail.
			return value >= intRange.min && value <= intRange.max;
		}
		return false;
	}

	/** 允许值的列表 */
	public static class EnumRange implements Serializable {
		final List<Integer> values;

		EnumRange(List<Integer> values) {
			this.values = values;
		}

		public List getValues() {
			return values;
		}

		public int getMax() {
			return Collections.max(values);
		}

		public int getMin() {
			return Collections.min(values);
		}
	}

	/** 闭区间 [min, max] */
	public static class IntRange implements Serializable {
		final int min;
		final int max;

		IntRange(int min, int max) {
			this.min = min;
			this.max = max;
		}

		public int getMax() {
			return max;
		}

		public int getMin() {
			return min;
		}
	}
}
