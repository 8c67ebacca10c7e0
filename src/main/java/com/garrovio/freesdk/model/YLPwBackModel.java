/*
 * Resets a phone account's password. present posts the phone, the received code and the new
 * password to the address stored under findPhonePwd and turns the reply into a FreeModelCallBack
 * success or failed call.
 */
package com.garrovio.freesdk.model;

import android.app.Activity;

import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.entities.YLFindPhonePwdResponedEntity;
import com.garrovio.freesdk.http.YLOkHttpHelper;
import com.garrovio.freesdk.http.YLSimpleCallback;
import com.garrovio.freesdk.util.YLJSONUtil;
import com.garrovio.freesdk.util.YLSPUtil;
import com.garrovio.freesdk.util.YLUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class YLPwBackModel {
	/**
	 * Package-private, unlike the other models' private field; it serves as context for YLSPUtil,
	 * the callback and hiding the indicator.
	 */
	Activity activity;
	
	public YLPwBackModel(Activity activity){
		this.activity = activity;
	}

	public void present(final FreeModelCallBack callback, final String phone, String code, final String password) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("code",code);
		map.put("password",password);

		YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity, "findPhonePwd"),
				map, new YLSimpleCallback(activity){

			@Override
			public void onSuccess(Response response, Object result) {
				if(result instanceof String){
			    	YLFindPhonePwdResponedEntity pwEn =  YLJSONUtil.fromJson(result.toString(), YLFindPhonePwdResponedEntity.class);
			    	// On errorcode "1" the callback gets the caller's phone, the new password and
			    	// errordesc; nothing is stored locally.
			    	if (pwEn.getErrorcode().equals("1")) {
			        	callback.success("", phone, password, "", pwEn.getErrordesc());
					}else{
						callback.failed(pwEn.getErrordesc(),"");
					}
					YLUtil.hideActivityIndicator(activity);
					
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception error) {
				callback.failed("服务器异常，请稍候重试", "");
				YLUtil.hideActivityIndicator(activity);
			}

			@Override
			public void onFailure(Request request, Exception error) {
				// On transport failure the indicator is hidden before failed runs, while the other
				// paths hide it afterwards. Timeouts get their own text and all other exceptions
				// the network text.
				YLUtil.hideActivityIndicator(activity);
				if (error instanceof UnknownHostException) {
					callback.failed("您的网络异常，请检查网络", "");
					
				} else if (error instanceof SocketTimeoutException) {
					callback.failed("链接超时，请稍候重试", "");
				} else {
					callback.failed("您的网络异常，请检查网络", "");
				}
				
			}
			
		});
		
	}
	
}
