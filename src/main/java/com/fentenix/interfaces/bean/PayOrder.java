/*
 * Built from one RechargeItem, it copies the transaction id from PaymentCache at construction. The
 * quote must therefore be cached first, and later changes to the cache never reach this order. The
 * order reply later sets payUrl and payExtra. toDetailJson adds the amount and name on top of
 * toJson.
 */
package com.fentenix.interfaces.bean;

import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.response.RechargeItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正在支付的订单：所选的支付项、批价下发的交易号（TT），以及下单应答给出的支付地址和插件类名。
 * 可序列化，作为 "PARAM_ORDERBEAN" 传给 WebActivity。
 */
public class PayOrder implements Serializable {

	private final RechargeItem rechargeItem;
	private final String orderId;
	private boolean recharge;
	private String payUrl;
	private String payExtra;

	/** 交易号取自 PaymentCache 中批价下发的订单 */
	public PayOrder(RechargeItem rechargeItem) {
		this.rechargeItem = rechargeItem;
		this.orderId = PaymentCache.getInstance().getTransId();
	}

	public RechargeItem getRechargeItem() {
		return rechargeItem;
	}

	/** 支付方式标识，即支付项的 Key */
	public String getPayType() {
		return rechargeItem.key;
	}

	public Integer getPayTypeId() {
		return rechargeItem.itemId;
	}

	public boolean isRecharge() {
		return recharge;
	}

	public void setRecharge(boolean recharge) {
		this.recharge = recharge;
	}

	/** 插件缓存用的标识：一种支付方式一个插件 */
	public String getPayChannel() {
		return rechargeItem.key;
	}

	/** 下单应答的 PayEx：支付插件的类名 */
	public String getPayMode() {
		return payExtra;
	}

	public void setPayExtra(String payExtra) {
		this.payExtra = payExtra;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	/** 充值订单带上充值金额和名称 */
	public boolean isDetail() {
		return recharge;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("TT", orderId);
			json.put("PayType", rechargeItem.itemId);
			// PayEx here comes from the recharge item, not from the payExtra set by setPayExtra.
			// org.json put with a null value removes the key, so a null TT or PayEx is left out of
			// the object.
			json.put("PayEx", rechargeItem.payExtra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject toDetailJson() {
		JSONObject json = toJson();
		try {
			json.put("Rechr", rechargeItem.price);
			json.put("Name", rechargeItem.name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
