/*
 * Reads the decrypted bodies the PayServer received to check what each request class sends: login
 * type and credentials, the config version on pricing, and TT on payment-type and channel
 * requests. The last test builds bodies locally with build() and needs no server.
 */
package com.fentenix.interfaces.network;

import static org.junit.Assert.*;

import android.content.Context;

import com.fentenix.PayServerCase;
import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.account.LoginAccount;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.data.RegisterForm;
import com.fentenix.interfaces.network.protocol.response.PayResponse;
import com.fentenix.interfaces.network.protocol.response.ProfileResponse;
import com.fentenix.interfaces.protocol.ProtocolMessage;
import com.fentenix.interfaces.protocol.request.BatchPriceRequest;
import com.fentenix.interfaces.protocol.request.ChannelRequest;
import com.fentenix.interfaces.protocol.request.LoginRequest;
import com.fentenix.interfaces.protocol.request.PaymentTypeRequest;
import com.fentenix.sdk.main.ResultRecorder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What the request classes put in the bodies that reach the payment stand-in. */
public class RequestBodyTest extends PayServerCase {

	/**
	 * Waits for the reply and returns its success JSON, which is null if the login failed or timed
	 * out.
	 */
	private JSONObject login(LoginAccount account) throws Exception {
		Reply reply = new Reply();
		ApiClient.getInstance().login(new LoginRequest(account), reply);
		return reply.await().success;
	}

	/**
	 * Data object of the latest body the server decrypted for path.
	 */
	private JSONObject sentData(String path) throws Exception {
		return server.last(path).getJSONObject("Data");
	}

	@Test
	public void loginSendsTypedCredentialsAsLpAndTheSavedOnesAsLv() throws Exception {
		server.addAccount("alice", "secret1");
		JSONObject reply = login(new LoginAccount("alice", "secret1"));
		assertEquals(0, reply.getInt("Code"));
		JSONObject sent = sentData("/v4/u/login");
		assertEquals("LP", sent.getJSONObject("Login").getString("Type"));
		assertEquals("secret1", sent.getJSONObject("Login").getString("Pwd"));
		// The device info travels alongside the credentials.
		assertTrue(sent.getJSONObject("TInfo").has("Model"));

		// without typed credentials the saved account and its voucher are sent
		String voucher = reply.getJSONObject("Data").getJSONObject("Session").getString("Voucher");
		// commit writes synchronously, so the next login already sees the saved name and voucher.
		RuntimeEnvironment.getApplication().getSharedPreferences(AccountManager.PREFS, Context.MODE_PRIVATE).edit()
				.putString(AccountManager.KEY_NAME, "alice").putString(AccountManager.KEY_VOUCHER, voucher).commit();
		// An empty password is what switches the request to LV.
		assertEquals(0, login(new LoginAccount("alice", "")).getInt("Code"));
		JSONObject lv = sentData("/v4/u/login").getJSONObject("Login");
		assertEquals("LV", lv.getString("Type"));
		assertEquals(voucher, lv.getString("Pwd"));
	}

	@Test
	public void pricingSendsCfgVerOnceAConfigVersionWasSaved() throws Exception {
		server.createOrder("cp-9", "gold", 100);
		server.configVersion = 7;
		Reply first = new Reply();
		ApiClient.getInstance().getPricing(new BatchPriceRequest("cp-9"), first);
		first.await();
		// Nothing saved yet: no config version and, with no account logged in, no Login block
		// either.
		assertFalse(sentData("/v4/pricing").has("CfgVer"));
		assertFalse(sentData("/v4/pricing").has("Login"));

		// Recording the first reply saves the config version 7 the server put in it, and the next
		// request reads it back.
		ResultRecorder.getInstance().recordResult(RuntimeEnvironment.getApplication(),
				ProtocolMessage.create(ProfileResponse.class, first.success));
		Reply second = new Reply();
		ApiClient.getInstance().getPricing(new BatchPriceRequest("cp-9"), second);
		second.await();
		assertEquals(7, sentData("/v4/pricing").getLong("CfgVer"));
	}

	@Test
	public void ttIsSentOnlyWhenSet() throws Exception {
		// build() returns the JSON text, so these checks need no network.
		JSONObject plain = new JSONObject(new PaymentTypeRequest(3, "ex").build()).getJSONObject("Data");
		assertFalse(plain.has("TT"));
		assertEquals("ex", plain.getString("PayEx"));
		JSONObject withTt = new JSONObject(new PaymentTypeRequest(3, "ex", "m1").build()).getJSONObject("Data");
		assertEquals("m1", withTt.getString("TT"));

		RegisterForm form = new RegisterForm("13800000000", "123456");
		form.setPassword("pw");
		// No order has been priced since the base reset the cache, so no TT is sent.
		assertFalse(new JSONObject(new ChannelRequest(form).build()).getJSONObject("Data").has("TT"));
		// the transaction id of a priced order is the cached TT
		PaymentCache.getInstance().mergeOrderData((PayResponse) ProtocolMessage.create(PayResponse.class,
				new JSONObject("{Code:0,Data:{Order:{ID:'cp',TT:'T77'}}}")));
		// The same form now picks up T77 from the cache.
		JSONObject reg = new JSONObject(new ChannelRequest(form).build()).getJSONObject("Data");
		assertEquals("T77", reg.getString("TT"));
		assertEquals("13800000000", reg.getJSONObject("Reg").getString("LName"));
	}
}
