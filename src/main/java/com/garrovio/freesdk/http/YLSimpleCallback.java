package com.garrovio.freesdk.http;

import android.content.Context;

import com.c.a.w;
import com.c.a.y;

/***
 * 简单回调
 * 
 *
 * @param <T>
 */
public abstract class YLSimpleCallback<T> extends YLBaseCallback<T> {

	/**
	 * Gives empty defaults for every hook except onSuccess and onError, which subclasses must
	 * still implement.
	 */
	public YLSimpleCallback(Context context) {
		super(context);
	}

	@Override
	public void onBeforeRequest(w request) {

	}

	@Override
	public void onFailure(w request, Exception e) {

	}

	@Override
	public void onResponse(y response) {

	}

	@Override
	public void onTokenError(y response, int code) {

	}

}
