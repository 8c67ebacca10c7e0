/*
 * Sends account login and one-key tourist registration requests through the shared YLOkHttpHelper
 * and turns each reply into a FreeModelCallBack success or failed call. Both methods build a form
 * map from caller input plus values read through YLSPUtil. They post it to an address that is also
 * read through YLSPUtil, then parse the String reply with YLJSONUtil. A successful login writes
 * the account into the YLUser singleton, YLSPUtil and YLUserLocalData before the callback runs.
 */
package com.garrovio.freesdk.model;

import android.app.Activity;

import com.garrovio.freesdk.bean.YLUser;
import com.garrovio.freesdk.bean.YLUserLocalData;
import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.entities.FreeLoginResponedEntity;
import com.garrovio.freesdk.entities.YLTouristAccountResponedEntity;
import com.garrovio.freesdk.http.YLOkHttpHelper;
import com.garrovio.freesdk.http.YLSimpleCallback;
import com.garrovio.freesdk.util.YLJSONUtil;
import com.garrovio.freesdk.util.YLLog;
import com.garrovio.freesdk.util.YLSPUtil;
import com.garrovio.freesdk.util.YLUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class YLOldLoginModel {
	private static final String TAG = YLOldLoginModel.class.getSimpleName() + ":";
	/**
	 * Context for every YLSPUtil read and write, device-id lookup, indicator hide and
	 * YLSimpleCallback; it is set once in the constructor.
	 */
	private Activity activity;
	
	public YLOldLoginModel(Activity activity){
		this.activity = activity;
	}

	/**
	 * Posts the account, the password and the stored channelid to the address stored under
	 * loginAction. The caller receives one of success or failed per reply, provided the success
	 * body is a String.
	 */
	public void login(final FreeModelCallBack callback, final String account,final String password){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", account);
		map.put("password", password);
		map.put("channelid",YLSPUtil.getSPString(activity, "channelid"));
		// 通过okhttp的post方法
		YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity, "loginAction"), map,
				new YLSimpleCallback(activity) {

					@Override
					public void onSuccess(Response httpResponse, Object result) {
						String request = httpResponse.toString();
						String response = result.toString();
						// the body carries the token, so only its length is logged
						YLLog.i(YLLoginModel.class, "okhttp:" + request + "|" + response.length());

				    	if (result instanceof String) {
				    		String resText = result.toString();
				    		FreeLoginResponedEntity tipEntity =  YLJSONUtil.fromJson(resText, FreeLoginResponedEntity.class);
				    		// Only errorcode "1" takes the success path; any other value passes
				    		// the server's errordesc and the raw body to failed. The account and
				    		// password are trimmed before storing, so " bob " is saved and
				    		// reported as "bob", while YLUser's password keeps the untrimmed
				    		// input.
				    		if (tipEntity.getErrorcode().equals("1")) {
				    			
				    			YLUser.getInstance().setAccount(account.trim());
				    			YLSPUtil.putSPString(activity, "account", account.trim());
				    			YLSPUtil.putSPString(activity, "token_access", password.trim());

								YLUser.getInstance().setPassword(password);
								YLUser.getInstance().setToken(tipEntity.getToken());
								YLUser.getInstance().setToken_expire(tipEntity.getToken_expire());

				    			YLUserLocalData.setUserList(activity, account.trim(), password.trim());

				    			// Runs after YLUser, YLSPUtil and YLUserLocalData are updated, so
				    			// the callback can read the new session state. The slots carry the
				    			// trimmed account, the phone from the reply, the trimmed password,
				    			// the raw body and an empty string.
				    			callback.success(account.trim(), tipEntity.getPhone(), password.trim(), resText, "");
				    			
				    		} else {
								callback.failed(tipEntity.getErrordesc(), resText);
				    		}
							// The indicator is hidden on both outcomes, but only when the body was
							// a String; other result types reach neither callback.
							YLUtil.hideActivityIndicator(activity);
				    	}

					}

					@Override
					public void onFailure(Request request, Exception error) {
						String e = String.valueOf(error);
						YLLog.i(YLOldLoginModel.class, "登录没网络:" + e);
						// UnknownHostException and any other exception share the network message,
						// while SocketTimeoutException gets the timeout message, so three branches
						// yield two distinct texts.
						if (error instanceof UnknownHostException) {
							callback.failed("您的网络异常，请检查网络","");
						}else if (error instanceof SocketTimeoutException) {
							callback.failed("链接超时，请稍候重试","");
						}else {
							callback.failed("您的网络异常，请检查网络","");
						}
						YLUtil.hideActivityIndicator(activity);
					}

					@Override
					public void onError(Response response, int code,
							Exception error) {
						// Every server error gets the same generic text whatever the code, and no
						// body is passed on.
						callback.failed("服务器异常，请稍候重试","");
						YLUtil.hideActivityIndicator(activity);
					}

				});
	}
	
  	/**
  	 * Requests a generated account for this device from the address stored under onekeyRegister,
  	 * keyed by YLUtil.getUUID plus the channel, platform and app ids. Unlike login it stores
  	 * nothing; the account and password from the reply go to the callback only.
  	 */
  	public void touristAccount(final FreeModelCallBack callback){
  		Map<String, Object> map = new HashMap<String, Object>();
  		map.put("mac",YLUtil.getUUID(activity));
  		map.put("channelid",YLSPUtil.getSPString(activity, "channelid"));
  		map.put("platfrom_id",YLSPUtil.getSPString(activity, "platformid"));
  		map.put("app_id",YLSPUtil.getSPString(activity, "appid"));
  		// 通过okhttp的post方法
  		YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity, "onekeyRegister"),
  				map, new YLSimpleCallback(activity) {
  					@Override
  					public void onSuccess(Response response, Object result) {
						if (result instanceof String) {
							String resText = result.toString();
							// the body carries the password, so only its length is logged
							YLLog.i(YLOldLoginModel.class, "touristAccount:" + resText.length());
							YLTouristAccountResponedEntity resEntity = YLJSONUtil.fromJson(resText, YLTouristAccountResponedEntity.class);
							if (resEntity.getErrorcode().equals("1")) {
								String account = resEntity.getAccount();
								String password = resEntity.getPassword();
								callback.success(account, "", password, "", "");
							} else {
								callback.failed(resEntity.getErrordesc(), resText);
							}
						}
					}
  					
  					@Override
  					public void onError(Response response, int code,
  							Exception error) {
  						callback.failed("服务器异常，请稍候重试","");
  					}

					@Override
					public void onFailure(Request request, Exception error) {
						String e = String.valueOf(error);
						YLLog.i(YLOldLoginModel.class, "游客没网络:" + e);
						// Uses the same mapping as login in one expression: a timeout gets its own
						// text, and everything else, UnknownHostException included, gets the
						// network text.
						callback.failed(error instanceof SocketTimeoutException ? "链接超时，请稍候重试" : "您的网络异常，请检查网络","");
					}

  				});
  	}
	
}
