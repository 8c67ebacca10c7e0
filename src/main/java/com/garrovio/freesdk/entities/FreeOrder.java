/*
 * Wraps the integrator's payment parameter string, which YLPayActivity passes unchanged to
 * SdkEntry.startPay; it cannot change after construction.
 */
package com.garrovio.freesdk.entities;

/**
 * 接入方的订单, YLPayActivity 交给支付SDK (SdkEntry.startPay 的支付参数)
 */
public class FreeOrder {
    private String payParams;

    public FreeOrder(String payParams) {
        this.payParams = payParams;
    }

    public String getPayParams() {
        return payParams;
    }
}
