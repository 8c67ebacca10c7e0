/*
 * Checks how PurchaseLimitInfo and RechargeItem, parsed from JSON with BaseHeader.fromJson, read
 * their limit strings and answer whether an amount is allowed. No server is involved; Robolectric
 * only supplies the Android runtime.
 */
package com.fentenix.common.limit;

import static org.junit.Assert.*;

import com.fentenix.interfaces.protocol.BaseHeader;
import com.fentenix.interfaces.response.PurchaseLimitInfo;
import com.fentenix.interfaces.response.RechargeItem;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Purchase limits as the card rules and recharge items read them. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseLimitTest {

	private static PurchaseLimitInfo card(String json) throws Exception {
		return BaseHeader.fromJson(PurchaseLimitInfo.class, new JSONObject(json));
	}

	private static RechargeItem item(String json) throws Exception {
		return BaseHeader.fromJson(RechargeItem.class, new JSONObject(json));
	}

	@Test
	public void enumRuleAllowsOnlyItsValuesAndLenGivesTwoRanges() throws Exception {
		// ENUM lists the allowed amounts, and min and max are its smallest and largest entries.
		// Len holds two ranges split by '|', read into the first and second bounds.
		PurchaseLimitInfo card = card("{Limit:'ENUM:10,30,50',Len:'6-16|4-8'}");
		assertTrue(card.isAllowed(30));
		assertFalse(card.isAllowed(20));
		assertEquals(10, card.getMinValue());
		assertEquals(50, card.getMaxValue());
		assertEquals(Arrays.asList(10, 30, 50), card.getValues());
		assertEquals(6, card.getFirstMin());
		assertEquals(16, card.getFirstMax());
		assertEquals(4, card.getSecondMin());
		assertEquals(8, card.getSecondMax());

		// a single range is not enough: all four bounds stay 0
		PurchaseLimitInfo one = card("{Limit:'ENUM:10',Len:'6-16'}");
		assertEquals(0, one.getFirstMax());
		assertEquals(0, one.getSecondMax());
	}

	@Test
	public void irangeRuleAllowsItsClosedRange() throws Exception {
		// IRANGE bounds are inclusive: 1 and 500 pass, 0 and 501 fail. RechrRate arrives as a
		// string and is read as the int 10.
		RechargeItem item = item("{ID:4,Key:'wx',PayLimit:'IRANGE:1-500',RechrRate:'10'}");
		assertTrue(item.isWithinLimit(1));
		assertTrue(item.isWithinLimit(500));
		assertFalse(item.isWithinLimit(0));
		assertFalse(item.isWithinLimit(501));
		assertEquals(10, item.rechargeRate);
		PurchaseLimitInfo card = card("{Limit:'IRANGE:5-20'}");
		assertEquals(5, card.getMinValue());
		assertEquals(20, card.getMaxValue());
		// Only an ENUM rule yields a value list.
		assertNull(card.getValues());
	}

	@Test
	public void invalidOrMissingRulesAllowNothing() throws Exception {
		// A reversed range and non-numeric enum values are both invalid: nothing is allowed and
		// the max reads -1.
		for (String rule : new String[] {"IRANGE:9-1", "ENUM:a,b"}) {
			PurchaseLimitInfo card = card("{Limit:'" + rule + "'}");
			assertFalse(rule, card.isAllowed(5));
			assertEquals(rule, -1, card.getMaxValue());
			assertNull(rule, card.getValues());
		}
		// A missing Limit or PayLimit allows no amount at all.
		assertFalse(card("{}").isAllowed(5));
		assertFalse(item("{PayLimit:'ENUM:x'}").isWithinLimit(1));
		assertFalse(item("{}").isWithinLimit(1));
	}
}
