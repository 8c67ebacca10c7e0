/*
 * Opens WebActivity through PaymentManager.openWebPay and checks what it reports to the
 * ResponseHandler given there. Each local callback address is fed to the page's WebViewClient,
 * which must consume it, report one status and finish. The back key first shows a confirmation
 * dialog, and only its positive button reports.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fentenix.interfaces.callback.ResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** WebActivity turns the local callback addresses and the back key into statuses. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	/** Records the status the PaymentManager callback hears: 0 onStart, 2 onErrorCode, 1 onMessage. */
	static class Status implements ResponseHandler {
		/**
		 * -1 means no callback has been heard yet.
		 */
		int status = -1;

		public void onStart() {
			status = 0;
		}

		public void onErrorCode(int code) {
			status = 2;
		}

		public void onMessage(String msg) {
			status = 1;
		}
	}

	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	WebActivity open(Status status) {
		PaymentManager.getInstance().openWebPay(activity, PaymentManagerTest.order("web"), status);
		// openWebPay only starts an intent on the host, so the test builds WebActivity itself from
		// that intent.
		return Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	@Test
	public void callbackAddressesAndBackReportAndClose() {
		String[] ends = {"SUCCESS", "CANCEL", "FAIL"};
		// SUCCESS maps to onStart (0), CANCEL to onErrorCode (2) and FAIL to onMessage (1).
		int[] expected = {0, 2, 1};
		for (int i = 0; i < ends.length; i++) {
			Status status = new Status();
			WebActivity web = open(status);
			// The WebView is taken as the first child of the content frame, so WebActivity must
			// set it as its content view.
			WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
			assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/pay/" + ends[i]));
			assertEquals(ends[i], expected[i], status.status);
			assertTrue(web.isFinishing());
		}

		// back asks first; confirming reports cancel
		Status status = new Status();
		WebActivity web = open(status);
		web.onBackPressed();
		assertEquals(-1, status.status);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs anything the click posted before the status is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, status.status);
		assertTrue(web.isFinishing());
	}
}
