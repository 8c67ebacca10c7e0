package com.fentenix.interfaces.network.protocol.response;

/**
 * 充值列表与账号资料（账号、会话、产品、充值项 Details、充值选项 Extras），由 PaymentCache.mergeProfile 合并。
 */
public class ChargeListResponse extends DataResponse {
}
