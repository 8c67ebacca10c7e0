/*
 * Lets a caller implement only onSuccess and onError; the before-request, failure, raw-response
 * and token-error hooks have empty bodies, so those events are ignored unless overridden.
 */
package com.garrovio.freesdk.http;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/***
 * 简单回调
 * 
 *
 * @param <T>
 */
public abstract class YLSimpleCallback<T> extends YLBaseCallback<T> {

	public YLSimpleCallback(Context context) {
		super(context);
	}

	@Override
	public void onBeforeRequest(Request request) {

	}

	@Override
	public void onFailure(Request request, Exception e) {

	}

	@Override
	public void onResponse(Response response) {

	}

	@Override
	public void onTokenError(Response response, int code) {

	}

}
