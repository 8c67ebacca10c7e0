/*
 * Compares a pay item's key with fixed codes; calling equals on the literal makes a null key
 * return false.
 */
package com.fentenix.utils;

/**
 * 按支付项的 Key 判断支付方式：gc 游戏点卡，tc 话费充值卡，wx 微信，qq QQ 钱包。
 */
public class PayTypeUtil {

	public static boolean isGameCardType(String key) {
		return "gc".equals(key);
	}

	public static boolean isPhoneCardType(String key) {
		return "tc".equals(key);
	}

	public static boolean isWeChatType(String key) {
		return "wx".equals(key);
	}

	public static boolean isQqType(String key) {
		return "qq".equals(key);
	}
}
