/*
 * Runs a payment from SdkEntry.startPay through PayHubActivity against PayServerCase's server. It
 * checks the views the cashier shows, what the merchant listener hears for unpaid, paid and
 * cancelled payments, and the orientation saved by init. cashier() does the shared setup each
 * time: it waits out the repeat guard, starts the payment, catches the intent and builds the
 * cashier from it. The server's openType and payUrl decide how the chosen item is paid, and hits,
 * lastOrderId and markPaid let the test follow and settle the order.
 */
package com.fentenix.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenix.PayServerCase;
import com.fentenix.sdk.main.PaymentManager;
import com.fentenix.sdk.main.SdkEntry;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cashier opens in the saved orientation, shows the priced order, pays the chosen item and tells the merchant. */
public class PayHubActivityTest extends PayServerCase {

	String result;
	final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

	/** Starts a payment as the merchant does and opens the cashier it asks for; returns its views. */
	ViewGroup cashier() throws Exception {
		// The wait keeps each startPay outside the 500 ms window that drops a repeated call.
		Thread.sleep(600);
		result = null;
		SdkEntry.startPay(game, "CP1", (code, transData, msg) -> result = code + "|" + transData + "|" + msg);
		await(() -> shadowOf(game).peekNextStartedActivity() != null);
		PayHubActivity hub = Robolectric.buildActivity(PayHubActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		// The tests index the cashier's root layout by position: goods name first, then the price
		// text, then the item rows.
		return (ViewGroup) ((ViewGroup) hub.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void choosingAnItemPaysItAndTheMerchantHearsTheOutcome() throws Exception {
		server.createOrder("CP1", "宝石", 600);
		server.items.put(new JSONObject().put("ID", 1).put("Key", "hub").put("Name", "礼包"));

		// unpaid through the plug-in: the merchant hears failure and the cashier closes
		server.openType = "SDK";
		server.payUrl = "sdk://pay";
		ViewGroup views = cashier();
		assertEquals("宝石", ((TextView) views.getChildAt(0)).getText().toString());
		assertTrue(((TextView) views.getChildAt(1)).getText().toString().contains("600"));
		assertEquals("礼包", ((TextView) views.getChildAt(2)).getText().toString());
		views.getChildAt(2).performClick();
		await(() -> result != null);
		assertEquals("1||未支付", result);
		assertTrue(((Activity) views.getContext()).isFinishing());

		// paid (marked by the test while the result is queried): the merchant hears success
		server.openType = "NO";
		cashier().getChildAt(2).performClick();
		// The order id exists only once the query request has reached the server, so the test
		// waits for that hit before marking the order paid.
		await(() -> server.hits("/v4/qr") == 1);
		String orderId = server.lastOrderId();
		server.markPaid(orderId);
		// the resend comes 5 s later: let time pass a second at a time while the reply travels
		for (int i = 0; i < 100 && result == null; i++) {
			// Each pass moves the paused main-looper clock forward one second so the 5 s resend
			// becomes due, and the short real sleep lets the network reply land; 100 passes bound
			// the wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(50);
		}
		// On success, transData carries the server's order id.
		assertEquals("0|" + orderId + "|支付成功", result);
	}

	@Test
	public void opensInTheSavedOrientationAndBackOrTheInstallWeChatNoticeReachTheMerchant() throws Exception {
		server.createOrder("CP1", "宝石", 600);
		server.items.put(new JSONObject().put("ID", 2).put("Key", "wx").put("Name", "微信"));
		PaymentManager.getInstance().reset();
		SdkEntry.init(game, 6, "app1");
		ViewGroup views = cashier();
		Activity hub = (Activity) views.getContext();
		// Screen type 6 passed to init comes back unchanged as the cashier's requested
		// orientation.
		assertEquals(6, hub.getRequestedOrientation());
		// Back on the cashier reports code 2 at once, with no dialog, and closes it.
		hub.onBackPressed();
		assertEquals("2||支付取消", result);
		assertTrue(hub.isFinishing());

		// WeChat is not installed: OK on the notice reports a failure
		cashier().getChildAt(2).performClick();
		// On the Robolectric device the item keyed wx brings up a notice; its OK button sends code
		// 1 with the notice text as the message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> result != null);
		assertEquals("1||微信支付仅支持6.0.2 及以上版本，请更新安装最新版本微信.", result);
	}
}
