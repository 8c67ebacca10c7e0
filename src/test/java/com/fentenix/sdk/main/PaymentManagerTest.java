/*
 * Runs PaymentManager against the PayServer. setUp creates an order on the server, caches its
 * transaction id and installs a Results handler that captures what PaymentManager posts. Before
 * each pay, tests set the server's openType, payUrl, plugin, orderCode or status. They then wait
 * on hit counts, started activities, dialogs or posted messages. Query resends are delayed 5 s on
 * the main looper, which after5s skips by advancing the looper clock.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fentenix.PayServerCase;
import com.fentenix.interfaces.bean.PayOrder;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.response.GoodsInfo;
import com.fentenix.interfaces.response.RechargeItem;
import com.h5heibang.stubs.StubPayChannel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Order-reply branches, result queries, plug-in loading and the recharge list through PaymentManager. */
public class PaymentManagerTest extends PayServerCase {

	/** Records the messages PaymentManager posts (what, obj, AppResp). */
	static class Results extends Handler {
		/**
		 * Accumulates across every pay in a test, so await(n) returns the n-th message posted so
		 * far.
		 */
		final List<String> got = new ArrayList<>();

		Results() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message m) {
			// One string per message, what then obj, plus AppResp when the bundle has it, so tests
			// compare a single string.
			got.add(m.what + " " + m.obj + (m.getData().containsKey("AppResp") ? " " + m.getData().getString("AppResp") : ""));
		}

		String await(int n) throws InterruptedException {
			PayServerCase.await(() -> got.size() >= n);
			// Null when fewer than n messages arrived within the wait.
			return got.size() >= n ? got.get(n - 1) : null;
		}
	}

	Activity activity;
	Results results = new Results();
	String tt;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GoodsInfo order = new GoodsInfo();
		// tt keeps the server's transaction id for tests that mark it paid before paying.
		order.transId = tt = server.createOrder("CP1", "宝石", 600);
		PaymentCache.getInstance().setOrder(order);
		// PaymentManager is a singleton, so its state and handler are reset before every test.
		PaymentManager.getInstance().reset();
		PaymentManager.getInstance().setHandler(results);
	}

	static PayOrder order(String key) {
		RechargeItem item = new RechargeItem();
		item.itemId = 1;
		item.key = key;
		item.name = "宝石";
		return new PayOrder(item);
	}

	void pay(String key) {
		PaymentManager.getInstance().payWithMode(activity, order(key), 0);
	}

	void awaitHits(String path, int n) throws InterruptedException {
		await(() -> server.hits(path) >= n);
		// The count must be exact after the wait, so an extra request also fails the test.
		assertEquals(n, server.hits(path));
	}

	/** Waits for the query's reply to schedule its resend, then lets the 5 s delay pass. */
	static void after5s() throws InterruptedException {
		// A positive next task time means a delayed resend is queued; idling 5 s then runs it.
		await(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	@Test
	public void orderReplyBranches() throws Exception {
		// NO: the order is queried
		pay("nq");
		awaitHits("/v4/qr", 1);

		// WEB: WebActivity opens the pay URL
		server.openType = "WEB";
		server.payUrl = "http://127.0.0.1/pay";
		pay("web");
		Intent[] web = new Intent[1];
		await(() -> (web[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(WebActivity.class.getName(), web[0].getComponent().getClassName());
		assertEquals("http://127.0.0.1/pay", web[0].getStringExtra("PARAM_URL"));

		// empty pay URL: maintenance message
		server.payUrl = "";
		pay("web");
		// await(1) because the NO and WEB branches above posted no message.
		assertEquals("90502 支付通道维护中，请使用其他方式支付", results.await(1));

		// another openType: the plug-in named in PayEx pays; the stand-in answers unpaid
		server.openType = "SDK";
		server.payUrl = "sdk://pay";
		pay("sdk");
		assertEquals("90502 未支付", results.await(2));

		// a plug-in class that does not exist
		server.plugin = "com.h5heibang.stubs.NoSuchChannel";
		pay("missing");
		assertEquals("90502 支付方式加载失败", results.await(3));

		// 5515 goes to the handler with the server's message
		server.orderCode = 5515;
		server.orderMsg = "超出限额";
		pay("sdk");
		assertEquals("5515 超出限额", results.await(4));

		// 5513: the order is queried again
		server.orderCode = 5513;
		pay("sdk");
		awaitHits("/v4/qr", 2);

		// 5512: retry dialog; paying again places a new order
		server.orderCode = 5512;
		server.orderMsg = "订单处理中";
		pay("sdk");
		// A progress dialog shows while the order is pending; waiting until the latest dialog is
		// not one finds the retry dialog.
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("订单处理中", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Nine: the eight pay calls above plus the new order placed by the retry button.
		awaitHits("/v4/pay", 9);
	}

	/** A plug-in whose first constructor takes an argument. */
	public static class TwoConstructorChannel extends StubPayChannel {
		/**
		 * Declared first; the result below is expected only when the plug-in is made through the
		 * no-argument constructor.
		 */
		public TwoConstructorChannel(String unused) {
		}

		public TwoConstructorChannel() {
		}
	}

	@Test
	public void pluginIsMadeWithItsNoArgumentConstructor() throws Exception {
		server.openType = "SDK";
		server.payUrl = "sdk://pay";
		server.plugin = TwoConstructorChannel.class.getName();
		pay("two");
		assertEquals("90502 未支付", results.await(1));
	}

	@Test
	public void orderReply5513InAFreshProcessQueriesByTheTransaction() throws Exception {
		server.orderCode = 5513;
		// Marked paid before paying, so the query that 5513 triggers finds the transaction paid
		// and posts success with tt.
		server.markPaid(tt);
		pay("sdk");
		assertEquals("90500 支付成功 " + tt, results.await(1));
	}

	@Test
	public void unpaidQueryRetriesThenAsksAndContinuesUntilPaid() throws Exception {
		pay("nq");
		awaitHits("/v4/qr", 1);
		// Three more queries, each 5 s after the previous unpaid reply, for four in all before the
		// dialog appears.
		for (int i = 2; i <= 4; i++) {
			after5s();
			awaitHits("/v4/qr", i);
		}
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals(4, server.hits("/v4/qr"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未查到支付结果，是否继续查询", shadowOf(dialog).getMessage().toString());
		assertEquals("取消查询", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

		// Marked paid before continuing, so the next query reports success.
		server.markPaid(server.lastOrderId());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("90500 支付成功 " + server.lastOrderId(), results.await(1));
	}

	@Test
	public void queriesReportPaidAndFailedStatuses() throws Exception {
		// order query: failed status -> 90502
		pay("nq");
		awaitHits("/v4/qr", 1);
		server.setStatus(server.lastOrderId(), "PLAT_FAIL");
		after5s();
		assertEquals("90502 支付失败", results.await(1));

		// recharge query: paid -> 90300, failed -> 90504
		PaymentManager.getInstance().pay(activity, order("nq"));
		awaitHits("/v4/rechr/qr", 1);
		server.markPaid(server.lastOrderId());
		after5s();
		assertEquals("90300 充值成功", results.await(2));

		PaymentManager.getInstance().pay(activity, order("nq"));
		// Three counts both queries of the first recharge plus the first query of this one.
		awaitHits("/v4/rechr/qr", 3);
		server.setStatus(server.lastOrderId(), "PLAT_FAIL");
		after5s();
		assertEquals("90504 支付失败", results.await(3));
	}

	@Test
	public void queryChargeMergesTheListAndPosts90303() throws Exception {
		server.rechargeItems.put(new JSONObject().put("ID", 7).put("Name", "月卡").put("Price", 3000));
		PaymentManager.getInstance().queryCharge(activity);
		// The fetched list is merged into the cache and the posted obj is null.
		assertEquals("90303 null", results.await(1));
		assertEquals("月卡", ((RechargeItem) PaymentCache.getInstance().getDetailList().get(0)).name);
	}
}
