/*
 * Feeds PaymentCache parsed replies and checks which fields a merge overwrites and which it keeps.
 * The second test passes replies through ResultRecorder and checks that they land in the same
 * cache singleton, and the product in ConfigManager as well. The base setUp resets PaymentCache,
 * so each test starts from an empty cache.
 */
package com.fentenix.interfaces.cache;

import static org.junit.Assert.*;

import com.fentenix.PayServerCase;
import com.fentenix.interfaces.data.ConfigManager;
import com.fentenix.interfaces.network.protocol.response.AccountResponse;
import com.fentenix.interfaces.network.protocol.response.ChargeListResponse;
import com.fentenix.interfaces.network.protocol.response.OrderResponse;
import com.fentenix.interfaces.network.protocol.response.PayResponse;
import com.fentenix.interfaces.network.protocol.response.ProfileResponse;
import com.fentenix.interfaces.protocol.ProtocolMessage;
import com.fentenix.interfaces.response.RechargeItem;
import com.fentenix.sdk.main.ResultRecorder;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** PaymentCache merges, and ResultRecorder copying replies into it. */
public class PaymentCacheTest extends PayServerCase {

	/**
	 * Wraps the given Data text in a Code 0 envelope; create builds the reply class passed in,
	 * which callers cast back to.
	 */
	private static ProtocolMessage reply(Class type, String data) throws Exception {
		return ProtocolMessage.create(type, new JSONObject("{Code:0,Msg:'',Data:" + data + "}"));
	}

	@Test
	public void mergesKeepWhatAReplyLeavesOut() throws Exception {
		PaymentCache cache = PaymentCache.getInstance();
		cache.mergeOrderData((PayResponse) reply(PayResponse.class,
				"{Order:{ID:'cp1',GName:'gold',Price:600,TT:'T1'},Items:[{ID:1,Key:'wx'},{ID:2,Key:'gc'}],Wallet:{VC:5}}"));
		ArrayList items = cache.getItemList();
		// This reply has no Order, so goods name, amount and TT from the first survive, while
		// Items and Wallet are replaced: balance goes from 5 to 9 and the list from two items to
		// one.
		cache.mergeOrderData((PayResponse) reply(PayResponse.class, "{Items:[{ID:3,Key:'qq'}],Wallet:{VC:9}}"));
		assertEquals("gold", cache.getGoodsName());
		assertEquals(600, cache.getOrderAmount());
		assertEquals("T1", cache.getTransId());
		assertEquals(9, cache.getBalance());
		// the list is refilled in place, so a list already handed out sees the new items
		assertSame(items, cache.getItemList());
		assertEquals(1, items.size());
		assertEquals("qq", ((RechargeItem) items.get(0)).key);

		cache.mergeProfile((ChargeListResponse) reply(ChargeListResponse.class,
				"{Account:{SID:'S1'},Details:[{ID:7,Name:'card'}],Extras:[{Rechr:10,Selected:true}]}"));
		// An empty Extras array clears the extras, while the absent Details leaves the one detail
		// in place; the order fields are untouched by a profile merge.
		cache.mergeProfile((ChargeListResponse) reply(ChargeListResponse.class, "{Extras:[]}"));
		assertEquals("S1", cache.getSessionId());
		assertEquals(1, cache.getDetailList().size());
		assertEquals(0, cache.getExtraList().size());
		assertEquals("gold", cache.getGoodsName());
	}

	@Test
	public void resultRecorderCopiesEachReplyKindIntoTheCache() throws Exception {
		ResultRecorder recorder = ResultRecorder.getInstance();
		// One account reply fills session id, detail list, service QQ and goods name at once.
		recorder.recordResult(RuntimeEnvironment.getApplication(), reply(AccountResponse.class,
				"{Account:{SID:'S2'},Details:[{ID:1},{ID:2}],Product:{QQ:'123',cfgversion:'5'},Order:{GName:'gem'}}"));
		PaymentCache cache = PaymentCache.getInstance();
		assertEquals("S2", cache.getSessionId());
		assertEquals(2, cache.getDetailList().size());
		assertEquals("123", cache.getServiceQq());
		assertEquals("gem", cache.getGoodsName());
		// the product is also persisted, and its config version is what requests send as CfgVer
		assertEquals(5, ConfigManager.getInstance().getConfigVersion());

		// A profile reply sets the login name and overwrites the session id from S2 to S3.
		recorder.recordResult(RuntimeEnvironment.getApplication(), reply(ProfileResponse.class,
				"{Session:{LName:'alice'},Account:{SID:'S3'}}"));
		assertEquals("alice", cache.getLoginName());
		assertEquals("S3", cache.getSessionId());

		// an order reply updates only the item and extra lists
		recorder.recordResult(RuntimeEnvironment.getApplication(), reply(OrderResponse.class,
				"{OpenType:'NO',Items:[{ID:9}],Extras:[{Rechr:1}],Account:{SID:'S4'}}"));
		// One item and one extra from the order reply, while the session id is still S3 from the
		// profile reply.
		assertEquals(1, cache.getItemList().size());
		assertEquals(1, cache.getExtraList().size());
		assertEquals("S3", cache.getSessionId());
	}
}
