/*
 * Sends real requests through ApiClient to the PayServer and checks what arrives on the wire and
 * which callback fires. A reply that carries a Code, even an error code, goes to onSuccess.
 * onFailure gets a local Code: -2 when no network is active, and -1 once the retries run out on
 * replies without a Code.
 */
package com.fentenix.interfaces.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fentenix.PayServerCase;
import com.fentenix.interfaces.protocol.request.BatchPriceRequest;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** ApiClient's encrypted transport, host fallback, retries and local errors. */
public class ApiClientTest extends PayServerCase {

	@Test
	public void requestGoesEncryptedAndTheDecryptedReplyReachesOnSuccess() throws Exception {
		server.createOrder("cp-1", "100 gems", 600);
		Reply reply = new Reply();
		ApiClient.getInstance().getPricing(new BatchPriceRequest("cp-1"), reply);
		reply.await();

		assertNull(reply.failure);
		assertEquals(0, reply.success.getInt("Code"));
		assertEquals("100 gems", reply.success.getJSONObject("Data").getJSONObject("Order").getString("GName"));
		byte[] raw = server.lastRaw("/v4/pricing");
		// The body arrives as whole 128-byte blocks with the order id not readable in it; last()
		// gives the server's decrypted view of the same request.
		assertEquals(0, raw.length % 128);
		assertFalse(new String(raw, StandardCharsets.ISO_8859_1).contains("cp-1"));
		JSONObject sent = server.last("/v4/pricing");
		assertEquals("cp-1", sent.getJSONObject("Data").getString("CPOrder"));
		assertEquals("0100", sent.getString("E"));
		assertEquals(3, sent.getJSONObject("H").getJSONArray("CInf").length());

		// a server error reply still carries Code, so it is delivered as a reply, with its Code and Msg
		Reply refused = new Reply();
		ApiClient.getInstance().getPricing(new BatchPriceRequest("no-such-order"), refused);
		refused.await();
		assertNull(refused.failure);
		assertEquals(2001, refused.success.getInt("Code"));
		assertEquals("订单不存在", refused.success.getString("Msg"));
	}

	@Test
	public void withoutNetworkNothingIsSentAndOnFailureGetsMinusTwo() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network ApiClient fails before sending anything, hence zero hits below.
		shadowOf(cm).setActiveNetworkInfo(null);
		Reply reply = new Reply();
		ApiClient.getInstance().getPricing(new BatchPriceRequest("cp-1"), reply);
		reply.await();

		assertNull(reply.success);
		assertEquals(-2, reply.failure.getInt("Code"));
		assertEquals(0, server.hits("/v4/pricing"));
	}

	@Test
	public void unresolvableFirstHostFallsOverToTheNext() throws Exception {
		// A .invalid name never resolves, so the request has to fall over to SECONDARY_HOST, which
		// the base points at the server.
		ApiClient.PRIMARY_HOST = "http://pay-primary.invalid";
		server.createOrder("cp-2", "gold", 100);
		Reply reply = new Reply();
		ApiClient.getInstance().getPricing(new BatchPriceRequest("cp-2"), reply);
		reply.await();

		assertEquals(0, reply.success.getInt("Code"));
		// One hit, because the failed primary attempt never reached the server.
		assertEquals(1, server.hits("/v4/pricing"));
	}

	@Test
	public void repliesWithoutCodeAreRetriedThenOnFailureGetsMinusOne() throws Exception {
		server.createOrder("cp-3", "gold", 100);
		// More blank replies than the client will ask for, so every attempt gets one.
		server.blankReplies = 10;
		Reply reply = new Reply();
		ApiClient.getInstance().getPricing(new BatchPriceRequest("cp-3"), reply);
		reply.await();

		assertNull(reply.success);
		assertEquals(-1, reply.failure.getInt("Code"));
		// the first request and the two retries of ConfigManager
		assertEquals(3, server.hits("/v4/pricing"));
	}
}
