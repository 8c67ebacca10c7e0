/*
 * Asks CardInfoUpdater for card lists from the PayServer and checks which PayConfig slot each
 * fills. The item key and the call choose the request and the slot. refreshCardInfo with a gc item
 * fills the game charge slot via /v4/rechr/cards. refreshCardInfoWithKey with a tc item fills the
 * phone card slot via /v4/cards and sends the given TT. The base clears all four slots, so every
 * flag starts off.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.*;

import com.fentenix.PayServerCase;
import com.fentenix.interfaces.bean.PayConfig;
import com.fentenix.interfaces.protocol.BaseHeader;
import com.fentenix.interfaces.response.RechargeItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Card lists fetched once per PayConfig slot. */
public class CardInfoUpdaterTest extends PayServerCase {

	/**
	 * Holds the single callback; await returns on success or on any failure message.
	 */
	private static class Result implements CardInfoUpdater.CardInfoUpdateCallback {
		boolean ok;
		String failure;

		@Override
		public void onSuccess() {
			ok = true;
		}

		@Override
		public void onFailure(String msg) {
			failure = msg;
		}

		Result await() throws InterruptedException {
			PayServerCase.await(() -> ok || failure != null);
			return this;
		}
	}

	private static RechargeItem item(int id, String key) throws Exception {
		// PayEx is e followed by the id, so the sent body shows which item was asked for: item 7
		// sends e7.
		return BaseHeader.fromJson(RechargeItem.class, new JSONObject().put("ID", id).put("Key", key).put("PayEx", "e" + id));
	}

	@Test
	public void gameCardListIsFetchedOnceIntoTheChargeSlot() throws Exception {
		server.cards.put(7, new JSONArray("[{Code:'JW',Name:'card',Limit:'ENUM:10,50',Len:'6-16|4-8'}]"));
		RechargeItem game = item(7, "gc");
		Result first = new Result();
		CardInfoUpdater.getInstance().refreshCardInfo(game, first);
		assertTrue(first.await().ok);
		assertTrue(PayConfig.getInstance().isGameChargeEnabled());
		assertFalse(PayConfig.getInstance().isPhoneChargeEnabled());
		assertFalse(PayConfig.getInstance().isGameCardEnabled());
		assertEquals("e7", server.last("/v4/rechr/cards").getJSONObject("Data").getString("PayEx"));

		// the flag is on now: answered at once, no second request
		Result second = new Result();
		CardInfoUpdater.getInstance().refreshCardInfo(game, second);
		// Checked without await, since an already enabled slot answers synchronously.
		assertTrue(second.ok);
		assertEquals(1, server.hits("/v4/rechr/cards"));
	}

	@Test
	public void phoneCardListGoesToThePhoneCardSlotWithItsType() throws Exception {
		server.cards.put(8, new JSONArray("[{Code:'SZX',Limit:'ENUM:50,100'}]"));
		Result result = new Result();
		CardInfoUpdater.getInstance().refreshCardInfoWithKey(item(8, "tc"), "m1", result);
		assertTrue(result.await().ok);
		assertTrue(PayConfig.getInstance().isPhoneCardEnabled());
		assertFalse(PayConfig.getInstance().isGameCardEnabled());
		assertEquals("m1", server.last("/v4/cards").getJSONObject("Data").getString("TT"));

		// a reply without cards is a failure with the default text, and the slot stays empty
		Result none = new Result();
		// The server has no cards registered under 9.
		CardInfoUpdater.getInstance().refreshCardInfoWithKey(item(9, "gc"), "m1", none);
		assertEquals("网络连接失败", none.await().failure);
		assertFalse(PayConfig.getInstance().isGameCardEnabled());
	}
}
