/*
 * Sends the account, ID card number, role name, device UUID, app id and channel id as a GET to the
 * URL stored under the anti_mystery key, and maps the JSON reply onto a FreeModelCallBack. The
 * helper posts its callbacks to the main thread, so the callBack methods run there as well.
 */
package com.garrovio.freesdk.model;

import android.content.Context;

import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.entities.YLAuthEntity;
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

///CHECKSTYLE:OFF
public class YLAuthModel {

	public void auth(final FreeModelCallBack callBack, final Context context, String account, String idCard,
                     String realName) {
		// realName is sent as rolename.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", YLSPUtil.getSPString(context, "appid"));
		params.put("account", account);
		params.put("card_id", idCard);
		params.put("rolename", realName);
		params.put("mac", YLUtil.getUUID(context));
		params.put("channelid", YLSPUtil.getSPString(context, "channelid"));
		// buildRequest adds app_id and channelid again, read for FreePlatform.sActivity, so those
		// values replace the ones put above.
		YLOkHttpHelper.getInstance().get(YLSPUtil.getSPString(context, "anti_mystery"), params, new YLSimpleCallback(context) {
			@Override
			public void onSuccess(Response response, Object result) {
				String resultStr = result.toString();
				YLAuthEntity entity = YLJSONUtil.fromJson(String.valueOf(resultStr), YLAuthEntity.class);
				// errorcode 0 is reported as failed and 1 as success, with errordesc as the
				// message; any other code produces no callBack call.
				if (entity.getErrorcode() == 0) {
					callBack.failed(entity.getErrordesc(), resultStr);
				} else if (entity.getErrorcode() == 1) {
					callBack.success("", "", "", resultStr, entity.getErrordesc());
				}
			}

			@Override
			public void onFailure(Request request, Exception e) {
				// Any exception other than the two checked below gives an empty message.
				String errorMessage = "";
				if (e instanceof UnknownHostException) {
					errorMessage = "您的网络异常，请检查网络";
				} else if (e instanceof SocketTimeoutException) {
					errorMessage = "链接超时，请稍候重试";
				}
				callBack.failed(errorMessage, "");
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				// Covers every non-2xx code except 401 to 403, which go to the empty onTokenError
				// in YLSimpleCallback and so never reach callBack.
				callBack.failed("服务器异常，请稍候重试", "");
			}
		});
	}
}
