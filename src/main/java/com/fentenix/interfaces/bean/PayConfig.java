/*
 * Eager singleton with four independent slots. Each enabled check is only a null test, so storing
 * an empty array still counts as enabled, while storing null disables the slot again.
 */
package com.fentenix.interfaces.bean;

import com.fentenix.interfaces.response.PurchaseLimitInfo;

/**
 * 卡类列表缓存：getCards 的结果放在 "card" 槽，getRechargeCards 的结果放在 "charge" 槽，
 * 游戏卡、话费卡各一份。某槽已有列表即为 enabled，CardInfoUpdater 不再请求。
 */
public class PayConfig {

	private static final PayConfig instance = new PayConfig();

	private PurchaseLimitInfo[] gameCardInfo;
	private PurchaseLimitInfo[] phoneCardInfo;
	private PurchaseLimitInfo[] gameChargeInfo;
	private PurchaseLimitInfo[] phoneChargeInfo;

	public static PayConfig getInstance() {
		return instance;
	}

	public boolean isGameCardEnabled() {
		return gameCardInfo != null;
	}

	public boolean isPhoneCardEnabled() {
		return phoneCardInfo != null;
	}

	public boolean isGameChargeEnabled() {
		return gameChargeInfo != null;
	}

	public boolean isPhoneChargeEnabled() {
		return phoneChargeInfo != null;
	}

	/**
	 * Stores the array reference as given, so later changes the caller makes to that array show
	 * here too.
	 */
	public void setGameCardInfo(PurchaseLimitInfo[] info) {
		gameCardInfo = info;
	}

	public void setPhoneCardInfo(PurchaseLimitInfo[] info) {
		phoneCardInfo = info;
	}

	public void setGameChargeInfo(PurchaseLimitInfo[] info) {
		gameChargeInfo = info;
	}

	public void setPhoneChargeInfo(PurchaseLimitInfo[] info) {
		phoneChargeInfo = info;
	}
}
