/*
 * Copies parts of a server response into the shared PaymentCache, choosing which fields to read by
 * the response's concrete type: account, profile or order. Each field is written only when
 * non-null, so a missing field keeps whatever the cache already holds instead of clearing it. A
 * product is also saved through AccountManager with the given context. Responses of any other type
 * are ignored.
 */
package com.fentenix.sdk.main;

import android.content.Context;

import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.protocol.ProtocolMessage;
import com.fentenix.interfaces.network.protocol.response.AccountResponse;
import com.fentenix.interfaces.network.protocol.response.OrderResponse;
import com.fentenix.interfaces.network.protocol.response.ProfileResponse;

public class ResultRecorder {

	private final String tag = ResultRecorder.class.getSimpleName();
	private static ResultRecorder instance;

	public static synchronized ResultRecorder getInstance() {
		if (instance == null) {
			instance = new ResultRecorder();
		}
		return instance;
	}

	/**
	 * context is used only by AccountManager.save, and only when the response carries a product.
	 */
	public void recordResult(Context context, ProtocolMessage response) {
		if (response instanceof AccountResponse) {
			AccountResponse accountResponse = (AccountResponse) response;
			// Profiles are merged into the cached one, while the other fields below replace the
			// cached value outright.
			if (accountResponse.getProfile() != null) {
				PaymentCache.getInstance()
						.mergeProfile(accountResponse.getProfile());
			}
			if (accountResponse.getDetailList() != null) {
				PaymentCache.getInstance().setDetailList(
						accountResponse.getDetailList());
			}
			if (accountResponse.getAccount() != null) {
				PaymentCache.getInstance().setAccount(accountResponse.getAccount());
			}
			if (accountResponse.getItemList() != null) {
				PaymentCache.getInstance().setItemList(accountResponse.getItemList());
			}
			if (accountResponse.getProduct() != null) {
				PaymentCache.getInstance().setProduct(
						accountResponse.getProduct());
				AccountManager.getInstance().save(context,
						accountResponse.getProduct());
			}
			if (accountResponse.getOrder() != null) {
				PaymentCache.getInstance().setOrder(accountResponse.getOrder());
			}
		} else if (response instanceof ProfileResponse) {
			ProfileResponse profileResponse = (ProfileResponse) response;
			if (profileResponse.getOrder() != null) {
				PaymentCache.getInstance().setOrder(profileResponse.getOrder());
			}
			if (profileResponse.getProfile() != null) {
				PaymentCache.getInstance().mergeProfile(profileResponse.getProfile());
			}
			if (profileResponse.getAccount() != null) {
				PaymentCache.getInstance().setAccount(
						profileResponse.getAccount());
			}

			if (profileResponse.getSession() != null) {
				PaymentCache.getInstance().setSession(profileResponse.getSession());
			}

			if (profileResponse.getProduct() != null) {
				PaymentCache.getInstance().setProduct(
						profileResponse.getProduct());
				AccountManager.getInstance().save(context,
						profileResponse.getProduct());
			}
		} else if (response instanceof OrderResponse) {
			OrderResponse orderResponse = (OrderResponse) response;
			if (orderResponse.getItemList() != null)
				PaymentCache.getInstance().setItemList(orderResponse.getItemList());
			if (orderResponse.getExtraList() != null) {
				PaymentCache.getInstance()
						.setExtraList(orderResponse.getExtraList());
			}
		}
	}
}
