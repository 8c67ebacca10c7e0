/*
 * Joins the login SDK's payment path to the payment SDK under PayServerCase's server.
 * FreePlatform.pay starts YLPayActivity on the host, which starts PayHubActivity, and the outcome
 * returns to FreePlatform.freeCallback as a code and message. pay() builds each activity from the
 * intent the one before it started and chooses the first item, leaving the test to settle the
 * order and read the results.
 */
package com.garrovio.freesdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.fentenix.PayServerCase;
import com.fentenix.sdk.main.SdkEntry;
import com.fentenix.ui.activity.PayHubActivity;
import com.garrovio.freesdk.callback.FreeCallback;
import com.garrovio.freesdk.entities.FreeOrder;
import com.garrovio.freesdk.port.FreePlatform;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** FreePlatform.pay opens YLPayActivity, which pays the order through the payment SDK's cashier and reports the outcome. */
public class PayScreenTest extends PayServerCase {

	final List<String> results = new CopyOnWriteArrayList<>();
	final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	/** The host pays payParams; opens the pay screen and then the cashier it asks for, and chooses the first item. */
	YLPayActivity pay(String payParams) throws Exception {
		// Waiting over 500 ms keeps each payment outside SdkEntry.startPay's window for dropping
		// repeats.
		Thread.sleep(600);
		FreePlatform.getInstance().pay(host, new FreeOrder(payParams));
		// pay starts YLPayActivity synchronously, so its intent is read at once; the cashier
		// starts later, so that one is polled.
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(YLPayActivity.class.getName(), opened.getComponent().getClassName());
		YLPayActivity screen = Robolectric.buildActivity(YLPayActivity.class, opened).setup().get();
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// The third child of the cashier's root is the first item row, and clicking it starts the
		// payment.
		PayHubActivity hub = Robolectric.buildActivity(PayHubActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		((ViewGroup) ((ViewGroup) hub.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
		return screen;
	}

	@Test
	public void payReportsTheCashiersOutcomeToTheHost() throws Exception {
		// init saves screen type 1 and app id app1 before any payment.
		SdkEntry.init(host, 1, "app1");
		// Each outcome is recorded as code|message; results is a copy-on-write list because the
		// report may arrive off the test thread.
		FreePlatform.freeCallback = (code, msg) -> results.add(code + "|" + msg);
		server.createOrder("CP7", "宝石", 600);
		server.items.put(new JSONObject().put("ID", 1).put("Key", "yl").put("Name", "礼包"));

		// unpaid (the plug-in stand-in pays nothing): the host hears PAY_FAILED with the reason, the screen closes
		server.openType = "SDK";
		server.payUrl = "sdk://pay";
		YLPayActivity screen = pay("CP7");
		await(() -> !results.isEmpty());
		// Comparing whole lists proves that exactly one report was sent.
		assertEquals(List.of(FreeCallback.PAY_FAILED + "|未支付"), results);
		assertTrue(screen.isFinishing());

		// an order the test marks paid while its result is queried: PAY_SUCCESS
		results.clear();
		server.openType = "NO";
		screen = pay("CP7");
		await(() -> server.hits("/v4/qr") == 1);
		// The order id exists once the query has been seen, and marking it paid makes the next
		// query answer paid.
		server.markPaid(server.lastOrderId());
		for (int i = 0; i < 100 && results.isEmpty(); i++) {
			// Each pass moves the main-looper clock forward a second so the delayed re-query runs,
			// then sleeps 50 ms for the reply; 100 passes bound the wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(50);
		}
		assertEquals(List.of(FreeCallback.PAY_SUCCESS + "|支付成功"), results);
		assertTrue(screen.isFinishing());
	}
}
