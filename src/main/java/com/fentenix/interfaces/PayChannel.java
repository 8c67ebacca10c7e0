/*
 * Implementations report the outcome through the handler rather than a return value, since pay
 * returns void.
 */
package com.fentenix.interfaces;

import android.app.Activity;

import com.fentenix.interfaces.bean.PayOrder;
import com.fentenix.interfaces.callback.ResponseHandler;

/**
 * 支付渠道插件：PluginFactory 按类名用无参构造创建，结果经 ResponseHandler 回报。
 */
public interface PayChannel {

	void pay(Activity activity, PayOrder order, ResponseHandler handler);
}
