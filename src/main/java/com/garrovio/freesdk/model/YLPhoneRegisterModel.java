/*
 * Runs the two-step phone registration. getAuthCode asks the server to send a code for the
 * register action, and finishRegister then submits the phone, the received code and the chosen
 * password. Both post form maps through YLOkHttpHelper to addresses read through YLSPUtil, parse
 * String replies with YLJSONUtil and report through FreeModelCallBack. Nothing is stored locally
 * here; the caller gets the phone and password back and decides what to keep.
 */
package com.garrovio.freesdk.model;

import android.app.Activity;

import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.entities.YLPhoneRegisterResponedBTEntity;
import com.garrovio.freesdk.entities.YLPhoneRegisterResponedEntity;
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

public class YLPhoneRegisterModel {
	private Activity activity;
	
	public YLPhoneRegisterModel(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Sends only the phone, the fixed register action and signId "1". On success the server's
	 * errordesc goes to the callback's last slot, with empty strings in the others.
	 */
	public void getAuthCode(final FreeModelCallBack callBack, String phoneNum) {
		YLLog.i(getClass(), "phoneNum:  "+phoneNum);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phoneNum);
		map.put("action","register");
		map.put("signId", "1");
		
		YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity, "getPhoneCode"),
				map, new YLSimpleCallback(activity){

			@Override
			public void onSuccess(Response response, Object result) {
				if(result instanceof String){
			    	String resText =  result.toString();
			    	YLLog.i(YLPhoneRegisterModel.class,"获取手机验证码返回:"+resText);
			    	
			    	YLPhoneRegisterResponedEntity regEn =  YLJSONUtil.fromJson(resText, YLPhoneRegisterResponedEntity.class);
			    	if (regEn.getErrorcode().equals("1")) {
			        	callBack.success("","", "", "", regEn.getErrordesc());
			        	
					}else{
						callBack.failed(regEn.getErrordesc(),"");
					}
					
				}
			}

			@Override
			public void onFailure(Request request, Exception error) {
				// UnknownHostException and unlisted exceptions share the network text; only
				// timeouts differ.
				if (error instanceof UnknownHostException) {
					callBack.failed("您的网络异常，请检查网络", "");
					
				}
				else if (error instanceof SocketTimeoutException) {
					callBack.failed("链接超时，请稍候重试", "");
				} else {
					callBack.failed("您的网络异常，请检查网络", "");
				}
				
			}

			@Override
			public void onError(Response response, int code, Exception error) {
				callBack.failed("服务器异常，请稍候重试", "");
			}});
		
	}
	/**
	 * Sends the phone twice, as phone and as account, together with the channel, platform and app
	 * ids and the YLUtil.getUUID device id under mac.
	 */
	public void finishRegister(final FreeModelCallBack callback, final String phone, String code, final String password){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone",phone);
		map.put("code",code);
		map.put("password",password);
		map.put("channelid",YLSPUtil.getSPString(activity, "channelid"));
		map.put("mac",YLUtil.getUUID(activity));
		map.put("platfrom_id",YLSPUtil.getSPString(activity, "platformid"));
		map.put("app_id",YLSPUtil.getSPString(activity, "appid"));
		map.put("account", phone);

		YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity, "phoneRegister"),
				map, new YLSimpleCallback(activity){

			@Override
			public void onSuccess(Response response, Object result) {
				if(result instanceof String){
			    	String resText =  result.toString();
			    	// The reply is parsed as YLPhoneRegisterResponedBTEntity, unlike getAuthCode's
			    	// reply type, and only its errorcode and errordesc are used.
			    	YLPhoneRegisterResponedBTEntity regEn =  YLJSONUtil.fromJson(resText, YLPhoneRegisterResponedBTEntity.class);
			    	if (regEn.getErrorcode().equals("1")) {
			        	// On errorcode "1" the callback gets the caller's own phone and password
			        	// rather than anything from the reply.
			        	callback.success("", phone, password, "", regEn.getErrordesc());
					}else{
						callback.failed(regEn.getErrordesc(),"");
					}
					// Only finishRegister hides the indicator. It does so on success, on server
					// failure and on transport failure, and on success only when the body is a
					// String.
					YLUtil.hideActivityIndicator(activity);
				}
			}

			@Override
			public void onFailure(Request request, Exception error) {
				if (error instanceof UnknownHostException) {
					callback.failed("您的网络异常，请检查网络", "");
					
				}
				else if (error instanceof SocketTimeoutException) {
					callback.failed("链接超时，请稍候重试", "");
				} else {
					callback.failed("您的网络异常，请检查网络", "");
				}
				YLUtil.hideActivityIndicator(activity);
			}

			@Override
			public void onError(Response response, int errorCode, Exception error) {
				callback.failed("服务器异常，请稍候重试", "");
				YLUtil.hideActivityIndicator(activity);
			}
			
		});
	}
		
}
