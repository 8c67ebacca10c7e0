/*
 * Builds a cashier screen in code from PaymentCache: the goods name, the amount and one button per
 * item. A click registers this activity's handler with PaymentManager and starts payment for that
 * item. The handler turns the reply code into a result code, passes it to PayManager and closes
 * the screen. Backing out reports the result directly.
 */
package com.fentenix.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.interfaces.bean.PayOrder;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.response.RechargeItem;
import com.fentenix.sdk.main.PayManager;
import com.fentenix.sdk.main.PaymentManager;

/**
 * 收银台：显示 PaymentCache 中的订单（名称、价格），每个支付项一个选择。选中后经 PaymentManager 下单支付，
 * 结果消息转成 0 成功、1 失败、2 取消交给 PayManager.notifyPayResult，然后关闭；返回键按取消上报。
 */
public class PayHubActivity extends Activity {

	/** PaymentManager 的支付结果都发到这里 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Any code not listed maps to 1; for example 90500 gives 0, 90504 gives 2 and 90123
			// gives 1.
			int code = 1;
			if (msg.what == 90500 || msg.what == 90300) {
				code = 0;
			} else if (msg.what == 90504) {
				code = 2;
			}
			// AppResp falls back to "" when absent, and msg.obj is cast straight to String, so it
			// must be a String or null.
			PayManager.getInstance().notifyPayResult(code, msg.getData().getString("AppResp", ""), (String) msg.obj);
			// Every result finishes the activity, so one payment attempt ends this screen.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(getSharedPreferences("fentenix_config", MODE_PRIVATE).getInt("mark_landscape", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
		PaymentCache cache = PaymentCache.getInstance();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setText(cache.getGoodsName());
		layout.addView(name);
		TextView price = new TextView(this);
		price.setText("\u4EF7\u683C\uFF1A" + cache.getOrderAmount());
		layout.addView(price);
		// The list is read as plain objects, and each entry is cast to RechargeItem before use.
		for (Object o : cache.getItemList()) {
			// Final so the click listener below can capture this iteration's item.
			final RechargeItem item = (RechargeItem) o;
			Button choice = new Button(this);
			choice.setText(item.name);
			choice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pay(item);
				}
			});
			layout.addView(choice);
		}
		setContentView(layout);
	}

	/** 用选中的支付项下单支付 **/
	void pay(RechargeItem item) {
		PaymentManager manager = PaymentManager.getInstance();
		// The handler is set before payWithMode so that this attempt's result reaches this
		// activity.
		manager.setHandler(handler);
		manager.payWithMode(this, new PayOrder(item), 0);
	}

	@Override
	public void onBackPressed() {
		// Back reports code 2 itself without going through the handler.
		PayManager.getInstance().notifyPayResult(2, "", "支付取消");
		finish();
	}
}
