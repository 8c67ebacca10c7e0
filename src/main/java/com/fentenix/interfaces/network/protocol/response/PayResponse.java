/*
 * Exposes parts of the pricing reply parsed by DataResponse: the order's transaction number,
 * wrapped in a fresh OrderInfo, and the session as user info.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.response.TempTokenInfo;

/**
 * 批价（BegSession）应答：收银台的订单、支付项、钱包、商户、账号与产品信息。
 */
public class PayResponse extends DataResponse {

	/** 交易信息：transId 为订单的交易号（Order 的 "TT"） */
	public static class OrderInfo {
		public String transId;
	}

	public OrderInfo getOrderInfo() {
		// No order in the reply gives null, not an empty OrderInfo.
		if (order == null) {
			return null;
		}
		OrderInfo info = new OrderInfo();
		info.transId = order.transId;
		return info;
	}

	public TempTokenInfo getUserInfo() {
		return session;
	}
}
