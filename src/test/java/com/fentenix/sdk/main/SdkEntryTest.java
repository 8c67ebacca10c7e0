/*
 * Drives SdkEntry.init and SdkEntry.startPay on a Robolectric activity while PayServerCase's
 * server answers the pricing requests. Each check reads one of four places: the merchant listener,
 * the latest toast, the saved preferences or PaymentCache. The init test shows that bad arguments
 * are refused with a toast and leave the stored screen type alone. The startPay test goes from an
 * empty order id, through a server-side pricing error and the 500 ms repeat guard, to a good
 * pricing that fills PaymentCache and launches the cashier.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.AppContext;
import com.fentenix.PayServerCase;
import com.fentenix.interfaces.callback.PayResultListener;
import com.fentenix.interfaces.cache.PaymentCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** SdkEntry.init and SdkEntry.startPay against the payment stand-in. */
public class SdkEntryTest extends PayServerCase {

	/** The merchant's listener: the last result as "code|transData|msg". */
	static class Merchant implements PayResultListener {
		String result;

		@Override
		public void onPayResult(int code, String transData, String msg) {
			// Each call overwrites the previous report, so result keeps only the latest one; it
			// stays null until the listener fires, which the tests read as "not called".
			result = code + "|" + transData + "|" + msg;
		}
	}

	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void initChecksScreenTypeAndAppId() {
		// Screen type 3 is outside the accepted 0, 1 and 6, so init only shows a toast; the next
		// call with an empty appId is refused the same way.
		SdkEntry.init(activity, 3, "app1");
		assertEquals("param screenType is 0 、 1 、6", ShadowToast.getTextOfLatestToast());
		SdkEntry.init(activity, 0, "");
		assertEquals("appId不能为空  ", ShadowToast.getTextOfLatestToast());
		// refused: the screen type saved when the SDK was started stays
		assertEquals(1, activity.getSharedPreferences("fentenix_config", 0).getInt("mark_landscape", -1));

		// A valid pair is stored: the screen type goes to the preferences under mark_landscape and
		// the app id goes to AppContext.
		SdkEntry.init(activity, 6, "app1");
		assertEquals(6, activity.getSharedPreferences("fentenix_config", 0).getInt("mark_landscape", -1));
		assertEquals("app1", AppContext.getInstance().appId);
	}

	@Test
	public void startPayGuardsPricesAndOpensTheCashier() throws Exception {
		Merchant empty = new Merchant();
		SdkEntry.startPay(activity, "", empty);
		// An empty order id is answered at once with code 3, with no request sent; only the code
		// part of the report is checked.
		assertEquals(3, Integer.parseInt(empty.result.split("\\|")[0]));

		// a failing pricing reaches the merchant with the server's code and message; a second call
		// within 500 ms is dropped
		Thread.sleep(600);
		Merchant first = new Merchant();
		Merchant second = new Merchant();
		// Both calls use the same order, and the second falls inside the repeat window, so only
		// first ever gets a result.
		SdkEntry.startPay(activity, "NOPE", first);
		SdkEntry.startPay(activity, "NOPE", second);
		// The pricing reply comes back asynchronously, so await polls until the listener has
		// fired; transData is empty in a failure report.
		await(() -> first.result != null);
		assertEquals("2001||订单不存在", first.result);
		assertNull(second.result);
		assertEquals(1, server.hits("/v4/pricing"));

		// a good pricing fills PaymentCache and starts the cashier by name
		server.createOrder("CP9", "宝石", 600);
		server.items.put(new JSONObject().put("ID", 1).put("Key", "sdk").put("Name", "礼包"));
		// Sleeping past the 500 ms window lets this call through after the pair above.
		Thread.sleep(600);
		SdkEntry.startPay(activity, "CP9", new Merchant());
		Intent[] started = new Intent[1];
		// The cashier starts only after the pricing reply, so the next started intent is polled,
		// and the assignment inside the lambda keeps it for the checks.
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals("com.fentenix.ui.activity.PayHubActivity", started[0].getComponent().getClassName());
		assertEquals("宝石", PaymentCache.getInstance().getGoodsName());
		assertEquals(600, PaymentCache.getInstance().getOrderAmount());
		assertEquals(1, PaymentCache.getInstance().getItemList().size());
	}
}
