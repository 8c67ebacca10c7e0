/*
 * Completes phone-number registration by verifying an SMS code. getAuthCode posts the phone, the
 * entered code and the device, channel, platform and app ids to the address stored under
 * checkAuthCode. On success the phone number becomes the stored account and the returned token is
 * saved, through both YLSPUtil and YLUserLocalData.setPhoneList, before the callback fires.
 */
package com.garrovio.freesdk.model;

import android.app.Activity;

import com.garrovio.freesdk.bean.YLUserLocalData;
import com.garrovio.freesdk.callback.FreeModelCallBack;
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

public class YLPhoneNumRegisterModel {
	private Activity activity;
	
	public YLPhoneNumRegisterModel(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Sends authCode for verification with action fixed to register and signId fixed to "1".
	 */
	public void getAuthCode(final FreeModelCallBack callBack, String phoneNum, String authCode) {
		YLLog.i(getClass(), "phoneNum:  "+phoneNum);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phoneNum);
		map.put("action","register");
		map.put("authcode",authCode);
		map.put("mac",YLUtil.getUUID(activity));
		map.put("channelid",YLSPUtil.getSPString(activity, "channelid"));
		map.put("platfrom_id",YLSPUtil.getSPString(activity, "platformid"));
		map.put("app_id",YLSPUtil.getSPString(activity, "appid"));
		map.put("signId", "1");
		// id comes from YLUtil.getPhoneID while mac comes from YLUtil.getUUID, so two separate
		// device identifiers are sent.
		map.put("id",YLUtil.getPhoneID(activity));
		
		YLLog.i(getClass(), "checkauthcode "+YLSPUtil.getSPString(activity, "checkAuthCode"));
		YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity, "checkAuthCode"),
				map, new YLSimpleCallback(activity){

			@Override
			public void onSuccess(Response response, Object result) {
				if(result instanceof String){
			    	String resText =  result.toString();
			    	// the body carries the token, so only its length is logged
			    	YLLog.i(YLPhoneNumRegisterModel.class,"获取手机验证码返回:"+resText.length());
			    	
			    	YLPhoneRegisterResponedEntity regEn =  YLJSONUtil.fromJson(resText, YLPhoneRegisterResponedEntity.class);
			    	if (regEn.getErrorcode().equals("1")) {
			        	// Every value taken from the reply is trimmed, and phoneNumber and account
			        	// both receive the same trimmed phone, so a later read of either key
			        	// yields it.
			        	YLSPUtil.putSPString(activity, "phoneNumber", regEn.getPhoneNum().trim());
			        	YLSPUtil.putSPString(activity, "token_access", regEn.getToken().trim());
			    		YLSPUtil.putSPString(activity, "account", regEn.getPhoneNum().trim());
			    		YLUserLocalData.setPhoneList(activity, regEn.getPhoneNum().trim(), regEn.getToken().trim());
						// The trimmed phone fills both the first and second slots and the trimmed
						// token the third, followed by the raw body and errordesc.
						callBack.success(regEn.getPhoneNum().trim(), regEn.getPhoneNum().trim(), regEn.getToken().trim(), resText, regEn.getErrordesc());
			        	
					}else{
						callBack.failed(regEn.getErrordesc(),"");
					}
				}
			}

			@Override
			public void onFailure(Request request, Exception error) {
				// Timeouts get their own text, and every other transport exception shares the
				// network text.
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
}
