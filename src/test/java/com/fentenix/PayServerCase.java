/*
 * Base for tests that send real requests to a local PayServer. Before each test it points all
 * three ApiClient hosts and the public key at that server and puts ApiClient back on its first
 * host. It then starts the SDK and empties the account, payment cache and PayConfig singletons.
 * After each test it stops the server. Subclasses call await to let main-looper callbacks and
 * background requests run, and override startSdk when they start the SDK themselves.
 */
package com.fentenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fentenix.http.JsonCallback;
import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.bean.PayConfig;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.network.ApiClient;
import com.fentenix.sdk.main.SdkEntry;
import com.h5heibang.stubs.PayServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** Starts the payment stand-in, points ApiClient at it, clears the SDK's process-wide state and starts the SDK. */
@RunWith(RobolectricTestRunner.class)
public abstract class PayServerCase {

	protected PayServer server;

	@Before
	public void startServer() throws Exception {
		server = new PayServer();
		ApiClient.PRIMARY_HOST = ApiClient.SECONDARY_HOST = ApiClient.TERTIARY_HOST = server.url();
		ApiClient.PUBLIC_KEY = server.publicKeyBase64();
		// hostIndex is static, as setInt with a null target shows; zeroing it keeps a host
		// fallback in one test from carrying into the next.
		Field hostIndex = ApiClient.class.getDeclaredField("hostIndex");
		hostIndex.setAccessible(true);
		hostIndex.setInt(null, 0);
		AppContext.getInstance().setContext(null);
		startSdk();
		// Cleared after startSdk, so nothing init leaves in these singletons reaches the test.
		AccountManager.getInstance().release();
		PaymentCache.reset();
		PayConfig config = PayConfig.getInstance();
		config.setGameCardInfo(null);
		config.setPhoneCardInfo(null);
		config.setGameChargeInfo(null);
		config.setPhoneChargeInfo(null);
	}

	/** Starts the SDK as a merchant's activity does, which hands it its context. */
	protected void startSdk() {
		SdkEntry.init(Robolectric.buildActivity(Activity.class).setup().get(), 1, "app1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs posted work until done holds, for at most 10 s of real time. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Never fails by itself: after 10 s it just returns, and the caller's asserts report the
		// timeout. Each turn runs main-looper work, then sleeps 20 ms so request threads can
		// progress.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle runs anything posted as done turned true, such as UI updates made after a
		// callback.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Records which of ApiClient's callbacks was called, with what. */
	public static class Reply implements JsonCallback {
		public JSONObject success;
		public JSONObject failure;

		@Override
		public void onSuccess(JSONObject json) {
			success = json;
		}

		@Override
		public void onFailure(JSONObject json) {
			failure = json;
		}

		/**
		 * Returns this so a call can chain, as in reply.await().success.
		 */
		public Reply await() throws InterruptedException {
			PayServerCase.await(() -> success != null || failure != null);
			return this;
		}
	}
}
