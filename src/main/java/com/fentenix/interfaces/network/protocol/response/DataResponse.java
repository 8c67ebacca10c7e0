/*
 * parseData takes the dataKey block of a reply and reads each shared block by name into its field
 * through BaseHeader.fromJson or array. It then calls parseBody so a subclass can read the rest of
 * the same block. Items and Details both become RechargeItem arrays. Subclasses either override
 * parseBody or, like AccountResponse, override parseData and call super first.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.protocol.BaseHeader;
import com.fentenix.interfaces.protocol.ProtocolMessage;
import com.fentenix.interfaces.response.BalanceInfo;
import com.fentenix.interfaces.response.CustomerServiceInfo;
import com.fentenix.interfaces.response.GoodsInfo;
import com.fentenix.interfaces.response.LinkInfo;
import com.fentenix.interfaces.response.RechargeItem;
import com.fentenix.interfaces.response.RechargeOption;
import com.fentenix.interfaces.response.SessionInfo;
import com.fentenix.interfaces.response.TempTokenInfo;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应答包体（"Data"）里共用的数据块：订单 Order、支付项 Items、钱包 Wallet、充值选项 Extras、商户 Merchant、
 * 账号 Account、会话 Session、产品 Product、充值项 Details。缺少的块为 null，PaymentCache 合并时保留旧值。
 */
public abstract class DataResponse extends ProtocolMessage {

	GoodsInfo order;
	RechargeItem[] itemList;
	BalanceInfo wallet;
	RechargeOption[] extraList;
	LinkInfo merchant;
	SessionInfo account;
	TempTokenInfo session;
	CustomerServiceInfo product;
	RechargeItem[] detailList;

	@Override
	public void parseData(JSONObject data) {
		JSONObject body = data.optJSONObject(dataKey);
		// Without the block nothing is assigned, so fields keep their earlier values (null on a
		// fresh object) and parseBody is skipped.
		if (body == null) {
			return;
		}
		order = BaseHeader.fromJson(GoodsInfo.class, body.optJSONObject("Order"));
		itemList = array(RechargeItem.class, body.optJSONArray("Items"));
		wallet = BaseHeader.fromJson(BalanceInfo.class, body.optJSONObject("Wallet"));
		extraList = array(RechargeOption.class, body.optJSONArray("Extras"));
		merchant = BaseHeader.fromJson(LinkInfo.class, body.optJSONObject("Merchant"));
		account = BaseHeader.fromJson(SessionInfo.class, body.optJSONObject("Account"));
		session = BaseHeader.fromJson(TempTokenInfo.class, body.optJSONObject("Session"));
		product = BaseHeader.fromJson(CustomerServiceInfo.class, body.optJSONObject("Product"));
		detailList = array(RechargeItem.class, body.optJSONArray("Details"));
		// Runs last, so a subclass sees every common field already set when it reads its own.
		parseBody(body);
	}

	/** 子类读取自己的字段 */
	void parseBody(JSONObject body) {
	}

	/** JSON 数组转成 clazz 数组；数组缺失时为 null */
	@SuppressWarnings("unchecked")
	static <T extends BaseHeader> T[] array(Class<T> clazz, JSONArray json) {
		if (json == null) {
			return null;
		}
		// Array.newInstance creates an array of the real element class, so the cast holds and a
		// caller can store the result in a RechargeItem[] without ClassCastException.
		T[] beans = (T[]) Array.newInstance(clazz, json.length());
		for (int i = 0; i < beans.length; i++) {
			// optJSONObject gives null for an element that is not an object, and that null goes to
			// fromJson as is; the array keeps its length, so a 3-element JSON array always gives 3
			// slots.
			beans[i] = BaseHeader.fromJson(clazz, json.optJSONObject(i));
		}
		return beans;
	}

	public GoodsInfo getOrder() {
		return order;
	}

	public RechargeItem[] getItemList() {
		return itemList;
	}

	public BalanceInfo getWallet() {
		return wallet;
	}

	public RechargeOption[] getExtraList() {
		return extraList;
	}

	public LinkInfo getMerchant() {
		return merchant;
	}

	public SessionInfo getAccount() {
		return account;
	}

	public TempTokenInfo getSession() {
		return session;
	}

	public CustomerServiceInfo getProduct() {
		return product;
	}

	public RechargeItem[] getDetailList() {
		return detailList;
	}
}
