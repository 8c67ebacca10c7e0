/*
 * Posts encrypted request bodies to one of three configurable hosts and hands the parsed JSON
 * reply to a JsonCallback. Each endpoint method wraps its path, request and callback in a
 * RequestParams and runs a new RequestTask. onPreExecute checks connectivity, doInBackground
 * builds, encrypts and posts the body and retries according to ConfigManager, and onPostExecute
 * delivers a reply or an error JSON to the callback. The private static hostIndex is shared by all
 * tasks, so once a host fails to resolve, later requests start at the fallback. Local errors use
 * the same "Code" and "Msg" keys as server replies.
 */
package com.fentenix.interfaces.network;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentenix.AppContext;
import com.fentenix.http.CryptoUtil;
import com.fentenix.http.JsonCallback;
import com.fentenix.interfaces.data.ConfigManager;
import com.fentenix.interfaces.protocol.request.BatchPriceRequest;
import com.fentenix.interfaces.protocol.request.ChannelRequest;
import com.fentenix.interfaces.protocol.request.LoginRequest;
import com.fentenix.interfaces.protocol.request.PasswordChangeRequest;
import com.fentenix.interfaces.protocol.request.PasswordLoginRequest;
import com.fentenix.interfaces.protocol.request.PayOrderRequest;
import com.fentenix.interfaces.protocol.request.PaymentTypeRequest;
import com.fentenix.interfaces.protocol.request.QueryRequest;
import com.fentenix.interfaces.protocol.request.RechargeRequest;
import com.fentenix.interfaces.protocol.request.ResetPasswordRequest;
import com.fentenix.interfaces.protocol.request.SmsRequest;
import com.fentenix.interfaces.protocol.request.VerifyCodeRequest;
import com.fentenix.interfaces.protocol.BaseRequest;
import com.fentenix.interfaces.bean.PayOrder;
import com.fentenix.log.Logger;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.EncodingUtil;
import com.fentenix.utils.NetworkUtil;
import com.fentenix.utils.crypto.CryptoException;
import com.fentenix.utils.crypto.RsaCipher;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

	private static final String TAG = "a";

	private static ApiClient instance = new ApiClient();
	/**
	 * Selects the host: 0 is primary, 1 secondary and 2 tertiary. The field is private and is only
	 * ever incremented, so a switch after an unresolvable host holds for every later request in
	 * the process.
	 */
	private static int hostIndex = 0;

	/** 三个服务地址，依次作为主地址和备用地址；运行时可改指向其他服务 */
	public static String PRIMARY_HOST = "https://primary.example";
	public static String SECONDARY_HOST = "https://secondary.example";
	public static String TERTIARY_HOST = "https://tertiary.example";
	/** 请求加解密用的公钥（Base64 的 X.509 编码） */
	public static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCT7QoWXDMIyns7BiubpsTuIgF9DafA44M8IJ12ZVs8hmlDwG+B4GHf+kQrInMBanUO59WpV8Bm6epZa/vDTuphReUYogH5Qv0bEzaqrO/laByTW92lOL2X4gRKaqy+E02kw2GVk3mn7ZBFvT27d/ybtZEFLr1zn+P+8cdOQ9CSWQIDAQAB";

	private ApiClient() {

	}

	public static synchronized ApiClient getInstance() {

		return instance;
	}

	/**
	 * 网络未连接的时候则直接返回 {code:-2}
	 */
	private JSONObject buildNetworkErrorJson() {

		// The result is {"Code": -2, "Msg": ...}. It is null only if a put throws, in which case
		// onPostExecute falls back to the -1 error.
		JSONObject retErrorJson = null;
		try {
			retErrorJson = new JSONObject();
			retErrorJson.put("Code", -2);
			retErrorJson.put("Msg", "网络连接失败" + "，" + "请检查网络" + "(-2)");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retErrorJson;
	}

	private static JSONObject buildExceptionJson() {

		// Code -1 marks a local failure: all hosts unresolvable, a post exception, a request that
		// threw, or retries used up.
		JSONObject retErrorJson = null;
		try {
			retErrorJson = new JSONObject();
			retErrorJson.put("Code", -1);
			retErrorJson.put("Msg", "网络异常，请稍后重试(-1)");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retErrorJson;
	}

	@SuppressLint("NewApi")
	class RequestTask extends AsyncTask<Void, Void, Void> {

		// 请求加解密用的公钥
        byte[] publicKey = EncodingUtil.decode(PUBLIC_KEY);
		/**
		 * Field initializers run for each new task, so every request decodes PUBLIC_KEY and builds
		 * its own RsaCipher.
		 */
		RsaCipher rsaCipher = new RsaCipher(29, publicKey);

		private RequestParams params;
		/**
		 * Set on the UI thread in onPreExecute and read in doInBackground; AsyncTask finishes
		 * onPreExecute before the background work starts.
		 */
		private boolean netConnected = false;

		public RequestTask(RequestParams params) {
			this.params = params;
		}

		/**
		 * Posts dataStr to the current host plus path and returns the reply text, or null when
		 * dataStr is empty. On UnknownHostException it advances hostIndex and calls itself again:
		 * starting at 0, failures move it to 1 and then 2, and a third failure (index 3) returns
		 * the -1 JSON instead of recursing. Any other exception is logged, tracked and also turned
		 * into the -1 JSON.
		 */
		private String doPost(String path, String dataStr, boolean needPure) {

            // 按当前主机序号选择请求地址,域名无法解析时切换到下一个
            String baseHost;
            switch (hostIndex) {
                case 0:
                    baseHost = PRIMARY_HOST;
                    break;
                case 1:
                    baseHost = SECONDARY_HOST;
                    break;
                case 2:
                    baseHost = TERTIARY_HOST;
                    break;
                // Reached when hostIndex has already passed 2. The request tries the primary host,
                // and a further lookup failure pushes the index to 4 and returns the -1 JSON at
                // once.
                default:
                    baseHost = PRIMARY_HOST;
                    break;
            }

			String reqUrl = baseHost + path;
			String result = null;
			if (!TextUtils.isEmpty(reqUrl) && !TextUtils.isEmpty(dataStr)) {

				try {

					// The body is encoded as UTF-8, while postBytes decodes the reply with the
					// platform default charset.
					byte[] uploadData = dataStr.getBytes("UTF-8");
					result = postBytes(reqUrl, uploadData, needPure);
				} catch (UnknownHostException unknownhost) {
					hostIndex++;
					if (hostIndex > 2) {
						Logger.warn(TAG, "~~~备用域名+备用IP都已经使用过仍然无法使用~~~~~");
						return buildExceptionJson().toString();
					}

					result = doPost(path, dataStr, needPure);
				} catch (Exception e) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("msg", e.getMessage());
					Analytics.track("http_exception", params);
					Logger.error(TAG, "HttpConnection.doPost() Exception " + e.toString());
					Logger.error(TAG, "HttpConnection.doPost() Exception " + e.getMessage());
					e.printStackTrace();
					result = buildExceptionJson().toString();
				}
			}
			return result;
		}

		/**
		 * With ciphered set, the body is encrypted with rsaCipher, sent with the encrypted flag,
		 * and the reply is decrypted before it becomes a String; otherwise the bytes travel
		 * unchanged. Returns null for an empty URL or empty data. Exceptions propagate to doPost.
		 */
		private String postBytes(String strUrl, byte[] data, boolean ciphered) throws Exception {

			if (TextUtils.isEmpty(strUrl) || data == null || data.length <= 0) {
				return null;
			}
			
			String retJsonStr = null;
			if (ciphered) {
				byte[] req = rsaCipher.encrypt(data);
				byte[] rsp = CryptoUtil.send(strUrl, req, true);

				byte[] rspPlain = rsaCipher.decrypt(rsp);
				retJsonStr = new String(rspPlain);
			} else {
				byte[] rsp = CryptoUtil.send(strUrl, data, false);
				retJsonStr = new String(rsp);
			}
			return retJsonStr;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Connectivity is sampled once, before the background work; a network lost later shows
			// up as a post exception instead.
			netConnected = NetworkUtil.isNetworkAvailable(AppContext.getInstance().getContext());
		}

		/**
		 * 1、网络未连接的时候则直接回调 {code:-2} 2、若出现内部异常则返回 {code:-1} 3、若请求过程有问题则返回
		 * {code:服务端状态码}
		 */
		@Override
		protected Void doInBackground(Void... arg0) {

			Logger.warn(TAG, "网络状态netConnect = " + netConnected);
			// Without a network no request is sent; errorJson holds the -2 JSON, which
			// onPostExecute passes to onFailure.
			if (!netConnected) {
				Logger.info(TAG, "--未联网--");
				this.params.responseJson = null;
				this.params.errorJson = buildNetworkErrorJson();
				return null;
			}

			// retry is cleared at the start of each pass, so only the no-"Code" branch below can
			// extend the loop. An exception ends the loop with neither JSON set, which
			// onPostExecute reports as -1.
			boolean retry = false;
			// 重试次数
			int reTryTime = ConfigManager.getInstance().getRetryCount();

			// Attempts repeat until a reply has a "Code" key or the retries run out. With a retry
			// count of 2, at most three posts are made, and after the third miss errorJson gets
			// the -1 JSON; a count of 0 or less means a single attempt.
			do {
				try {
					retry = false;
					String dataStr = params.request.build();
					// needPure is always true here, so every request sent by a task is encrypted.
					String rspJsonStr = doPost(params.path, dataStr, true);
					if (!TextUtils.isEmpty(rspJsonStr)) {
						JSONObject retJson = new JSONObject(rspJsonStr);
						if (retJson.has("Code")) {
							this.params.responseJson = retJson;
							// continue in a do-while jumps to the while test, and since retry is
							// false the loop ends with the reply stored. Any reply carrying
							// "Code", including a server error code, counts as a response.
							continue;
						}
					}
					if (reTryTime > 0) {
						retry = true;
						reTryTime--;
					} else {
						this.params.errorJson = buildExceptionJson();
					}

				} catch (CryptoException ce) {
					Logger.error(TAG, ce.toString());
					Map<String, String> params = new HashMap<String, String>();
					params.put("errorMsg", ce.toString());
					Analytics.track("http_exception", params);
				} catch (Exception e) {
					Analytics.track("http_exception");
				}
			} while (retry);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// Runs on the UI thread. A stored reply goes to onSuccess whatever its Code, so
			// callers must check Code themselves. Otherwise the stored error, or a fresh -1 JSON
			// when neither was set, goes to onFailure.
			if (this.params != null && this.params.callback != null) {
				if (this.params.responseJson != null) {
					this.params.callback.onSuccess(this.params.responseJson);
				} else if (this.params.errorJson != null) {
					this.params.callback.onFailure(this.params.errorJson);
				} else {
					this.params.responseJson = null;
					this.params.callback.onFailure(buildExceptionJson());
				}
			}
		}
	}

	/**
	 * Carries one request's inputs and its outcome: responseJson and errorJson are written on the
	 * worker thread and read in onPostExecute.
	 */
	static class RequestParams {

		public String path;
		public BaseRequest request;
        public JSONObject errorJson;
		public JSONObject responseJson;
		public JsonCallback callback;

		public RequestParams(String path, BaseRequest request, JsonCallback callback) {
			this.path = path;
			this.request = request;
			this.callback = callback;
		}
	}

	/**
	 * A null order returns without calling the callback. Recharge orders go to /v4/rechr/pay and
	 * all others to /v4/pay, both wrapped as a PayOrderRequest.
	 */
	public void pay(PayOrder order, JsonCallback callback) {

		if (order == null) {
			return;
		}

		PayOrderRequest request = new PayOrderRequest(order);

		if (order.isRecharge()) {
			recharge(request, callback);
		} else {
			pay(request, callback);
		} 
	}

	public void getPricing(BatchPriceRequest request, JsonCallback callback) {

		// Every endpoint method follows this pattern: a fresh RequestParams and RequestTask per
		// call, since an AsyncTask runs only once, with the path appended to the current host.
		RequestParams params = new RequestParams("/v4/pricing", request, callback);
		new RequestTask(params).execute();
	}

	public void login(LoginRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/u/login", request, callback);
		new RequestTask(params).execute();
	}

	public void resetPassword(ResetPasswordRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/u/resetpwd", request, callback);
		new RequestTask(params).execute();
	}

	public void getCards(PaymentTypeRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/cards", request, callback);
		new RequestTask(params).execute();
	}

	/**
	 * This overload takes a ready request; pay(PayOrder) calls it for non-recharge orders.
	 */
	public void pay(PayOrderRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/pay", request, callback);
		new RequestTask(params).execute();
	}

	public void getRechargeList(RechargeRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/rechr/ls", request, callback);
		new RequestTask(params).execute();
	}

	public void getQr(QueryRequest request, JsonCallback callback) {
		RequestParams params = new RequestParams("/v4/qr", request, callback);
		new RequestTask(params).execute();
	}

	public void register(ChannelRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/u/reg", request, callback);
		new RequestTask(params).execute();
	}

	public void getRegCode(SmsRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/u/regcode", request, callback);
		new RequestTask(params).execute();
	}

	public void modifyLoginPwd(PasswordChangeRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/u/mlpwd", request, callback);
		new RequestTask(params).execute();
	}

	public void checkLoginPwd(PasswordLoginRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/u/cklpwd", request, callback);
		new RequestTask(params).execute();
	}

	public void checkRegCode(VerifyCodeRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/u/ckregcode", request, callback);
		new RequestTask(params).execute();
	}

	public void getRechargeCards(PaymentTypeRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/rechr/cards", request, callback);
		new RequestTask(params).execute();
	}

	/**
	 * Reached from pay(PayOrder) for recharge orders, or called directly with a ready request.
	 */
	public void recharge(PayOrderRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/rechr/pay", request, callback);
		new RequestTask(params).execute();
	}

	public void getRechargeQr(QueryRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/rechr/qr", request, callback);
		new RequestTask(params).execute();
	}

	public void sendFacebookSms(SmsRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/u/fbsms", request, callback);
		new RequestTask(params).execute();
	}

	public void checkFacebookVcode(VerifyCodeRequest request, JsonCallback callback) {

		RequestParams params = new RequestParams("/v4/u/fbvcode", request, callback);
		new RequestTask(params).execute();
	}
}
