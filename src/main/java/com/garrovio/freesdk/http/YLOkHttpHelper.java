/*
 * Wraps a shared OkHttpClient so callers can issue asynchronous GET or POST requests, image
 * fetches and byte downloads, and get results through a YLBaseCallback. Each entry point builds a
 * Request with buildRequest, which adds app, channel and platform ids when the parameter map is
 * non-null, then enqueues it. OkHttp's worker thread inspects the response, and every outcome
 * callback is re-posted through a main-looper Handler, so those callback methods run on the UI
 * thread. getInstance returns one lazily created instance; the constructor is also public, so a
 * helper built directly gets its own client.
 */
package com.garrovio.freesdk.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garrovio.freesdk.port.FreePlatform;
import com.garrovio.freesdk.util.YLLog;
import com.garrovio.freesdk.util.YLSPUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/***
 * 
 *         OkHttp封装
 */
public class YLOkHttpHelper {
	public static final String TAG = "YLOkHttpHelper";
	/**
	 * Bound to the main looper in the constructor; every result callback is posted here so it runs
	 * on the UI thread rather than OkHttp's worker thread.
	 */
	private Handler mHandler;
	private static YLOkHttpHelper mInstance;
	private OkHttpClient mHttpClient = new OkHttpClient();

	/**
	 * 超时常量 连接，写入，读取
	 */
	public static final int CONNECT_TIMEOUT = 10;
	public static final int READ_TIMEOUT = 10;
	/**
	 * Writes get a longer limit than connect and read, 30 seconds versus 10.
	 */
	public static final int WRITE_TIMEOUT = 30;

	/**
	 * 创建组件默认处理定时
	 */
	public YLOkHttpHelper() {
		// The timeouts are set once on this instance's own client, so every request sent through
		// this helper shares them.
		mHttpClient.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
		mHttpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
		mHttpClient.setWriteTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 单例超文本传输到HTTP
	 * 
	 * @return
	 */
	public synchronized static YLOkHttpHelper getInstance() {
		// Creating the instance lazily under the class lock means concurrent first callers all
		// receive the same instance.
		if (mInstance == null) {
			mInstance = new YLOkHttpHelper();
		}
		return mInstance;
	}

	/***
	 * 使用Get获取图片
	 * 
	 * @param url
	 * @param params
	 * @param callback
	 */
	public void getImage(String url, Map<String, Object> params, YLBaseCallback callback) {
		// The callback's onSuccess receives a decoded Bitmap rather than a String.
		imageRequest(buildGetRequest(url, params), callback);
	}

	/***
	 * 使用get下载apk
	 * 
	 * @param url
	 * @param params
	 * @param callback
	 */
	public void getDownloadApk(String url, Map<String, Object> params, YLBaseCallback callback) {
		// onSuccess receives the whole body as a byte array held in memory.
		apkRequest(buildGetRequest(url, params), callback);
	}

	/***
	 * 使用get请求
	 * 
	 * @param url
	 * @param params
	 * @param callback
	 */
	public void get(String url, Map<String, Object> params, YLBaseCallback callback) {
		request(buildGetRequest(url, params), callback);
	}

	/***
	 * 使用get请求
	 * 
	 * @param url
	 * @param callback
	 */
	public void get(String url, YLBaseCallback callback) {
		get(url, null, callback);
	}

	/***
	 * 使用post请求
	 * 
	 * @param url
	 * @param params
	 * @param callback
	 */
	public void post(String url, Map<String, Object> params, YLBaseCallback callback) {
		// Parameters go into a form-encoded body; a null map sends an empty form without the id
		// fields.
		request(buildPostRequest(url, params), callback);
	}

	/***
	 * 请求数据
	 * 
	 * @param request
	 * @param callback
	 */
	public void request(Request request, final YLBaseCallback callback) {
		// Runs synchronously on the caller's thread before the call is enqueued, unlike every
		// later callback.
		callback.onBeforeRequest(request);
		mHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				callbackFailure(callback, request, e);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// onResponse is posted first for every HTTP code, so on the same main-thread queue
				// it runs before the outcome callback posted below.
				callbackResponse(callback, response);
				if (response.isSuccessful()) {
					// A response body can be read only once, so each branch reads it exactly once;
					// the success text is logged and also passed to onSuccess as a String.
					String result = response.body().string();
					String url = response.request().httpUrl().url().toString();
					YLLog.i(YLOkHttpHelper.class, "URL:" + url + " result=" + result);
					callbackSuccess(callback, response, result);
				} else if (response.code() == TOKEN_ERROR || response.code() == TOKEN_EXPIRE || (response.code() == TOKEN_MISSING)) {
					String tokenErr = response.body().string();
					YLLog.i(YLOkHttpHelper.class, "TOKEN err=" + tokenErr);
					// Codes 401, 402 and 403 go to onTokenError, and their body is read only for
					// logging; for example, a 403 never reaches onError.
					callbackTokenError(callback, response);
				} else {
					String errorResult = response.body().string();
					YLLog.i(YLOkHttpHelper.class, "err=" + errorResult);
					// Every other non-2xx code reaches onError with a null exception, and the
					// callback gets response.code() as its code.
					callbackError(callback, response, null);
				}

			}
		});
	}

	/**
	 * 内部下载apk
	 * 
	 * @param request
	 * @param callback
	 */
	private void apkRequest(Request request, final YLBaseCallback callback) {
		callback.onBeforeRequest(request);
		mHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				callbackFailure(callback, request, e);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// A successful response is handed to onSuccess as raw bytes; any other to onError.
				byte[] result = response.body().bytes();
				if (response.isSuccessful()) {
					callbackSuccess(callback, response, result);
				} else {
					callbackError(callback, response, null);
				}
			}
		});
	}

	/**
	 * 内部请求图片
	 * 
	 * @param request
	 * @param callback
	 */
	private void imageRequest(Request request, final YLBaseCallback callback) {
		callback.onBeforeRequest(request);
		mHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				callbackFailure(callback, request, e);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// The status code is not checked here; the outcome depends only on whether the
				// bytes decode to a Bitmap.
				byte[] result = response.body().bytes();
				// decodeByteArray returns null for bytes it cannot decode; those go to onError.
				Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
				if (bitmap != null) {
					callbackSuccess(callback, response, bitmap);
				} else {
					callbackError(callback, response, null);
				}
			}
		});

	}

	/**
	 * Passes response.code() along so the callback can tell 401, 402 and 403 apart.
	 */
	private void callbackTokenError(final YLBaseCallback callback, final Response response) {
		mHandler.post(new Runnable() {
			public void run() {
				callback.onTokenError(response, response.code());
			}
		});
	}

	/**
	 * 成功回调
	 * 
	 * @param callback
	 * @param response
	 * @param result
	 */
	private void callbackSuccess(final YLBaseCallback callback, final Response response, final Object result) {
		// result is a String, byte[] or Bitmap depending on which request method enqueued the
		// call, so the callback's T must match that type.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(response, result);
			}
		});
	}

	/**
	 * 错误回调
	 * 
	 * @param callback
	 * @param response
	 * @param e
	 */
	private void callbackError(final YLBaseCallback callback, final Response response, final Exception e) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Reached only after a response has arrived, so response is non-null here.
				callback.onError(response, response.code(), e);
			}
		});
	}

	/**
	 * 请求回调
	 * 
	 * @param callback
	 * @param request
	 * @param e
	 */
	private void callbackFailure(final YLBaseCallback callback, final Request request, final IOException e) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs when OkHttp reports an IOException, such as a timeout or an unreachable
				// host, before any response exists.
				callback.onFailure(request, e);
			}
		});
	}

	/**
	 * 请求回调
	 * 
	 * @param callback
	 * @param response
	 */
	private void callbackResponse(final YLBaseCallback callback, final Response response) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(response);
			}
		});
	}

	private Request buildPostRequest(String url, Map<String, Object> params) {
		return buildRequest(url, HttpMethodType.POST, params);
	}

	private Request buildGetRequest(String url, Map<String, Object> params) {
		return buildRequest(url, HttpMethodType.GET, params);
	}

	/***
	 * 创建请求
	 * 
	 * @param url
	 * @param methodType
	 * @param params
	 * @return
	 */
	private Request buildRequest(String url, HttpMethodType methodType, Map<String, Object> params) {
		// The URL set here serves POST; for GET it is replaced below with the version that carries
		// the query string.
		Request.Builder builder = new Request.Builder().url(url);
		if (params != null) {
			// Writes into the caller's own map and overwrites any keys with the same name, so a
			// map reused across calls keeps these entries; the values come from
			// YLSPUtil.getSPString for FreePlatform.sActivity.
			params.put("app_id", YLSPUtil.getSPString(FreePlatform.sActivity, "appid")); // APPID
			params.put("channelid", YLSPUtil.getSPString(FreePlatform.sActivity, "channelid")); // CHANNELID
			params.put("platform_id", YLSPUtil.getSPString(FreePlatform.sActivity, "platformid")); // PLATFORMID
		}
		if (methodType == HttpMethodType.POST) {
			// A null map yields an empty form body.
			RequestBody body = builderFormData(params);
			YLLog.i(YLOkHttpHelper.class, "postUrl:" + url);
			builder.post(body);
		}
		if (methodType == HttpMethodType.GET) {
			url = buildUrlParams(url, params);
			YLLog.i(YLOkHttpHelper.class, "getUrl:" + url);
			builder.url(url);
			builder.get();
		}
		return builder.build();
	}

	/**
	 * 填补Url参数
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	private String buildUrlParams(String url, Map<String, Object> params) {
		if (params == null)
			params = new HashMap<>(1);
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Keys and values are URL-encoded and appended in map iteration order; a null value
			// becomes empty, e.g. {a=1, b=null} gives "a=1&b=&".
			sb.append(Uri.encode(entry.getKey()) + "=" + (entry.getValue() == null ? "" : Uri.encode(entry.getValue().toString())));
			sb.append("&");
		}
		String valueStr = sb.toString();
		// Drops the separator after the last pair, so "a=1&b=&" becomes "a=1&b=".
		if (valueStr.endsWith("&")) {
			valueStr = valueStr.substring(0, valueStr.length() - 1);
		}
		// An existing query, found as a '?' after position 0, is extended with '&'; for example,
		// "/p?x=1" plus "a=1" gives "/p?x=1&a=1".
		if (url.indexOf("?") > 0) {
			url += "&" + valueStr;
		} else {
			url += "?" + valueStr;
		}
		return url;
	}

	/**
	 * 创建FormData
	 * 
	 * @param params
	 * @return
	 */
	private RequestBody builderFormData(Map<String, Object> params) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Unlike the GET path, values are not pre-encoded here because FormEncodingBuilder
				// encodes them itself.
				builder.add(entry.getKey(), (entry.getValue() == null ? "" : entry.getValue().toString()));
			}
		}
		return builder.build();
	}

	/**
	 * Used by buildRequest to decide whether parameters go into the query string or the form body.
	 */
	enum HttpMethodType {
		GET, POST,
	}

	/**
	 * 错误返回码
	 */
	public static final int TOKEN_ERROR = 402;

	public static final int TOKEN_EXPIRE = 403;

	/**
	 * request() checks these three codes to send responses to onTokenError instead of onError.
	 */
	public static final int TOKEN_MISSING = 401;
}
