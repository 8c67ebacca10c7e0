/*
 * Sends the SDK's login-related requests (phone login, account/password login, auth-code request,
 * tourist one-key registration and phone auth-code check) as posts through the shared
 * YLOkHttpHelper singleton. Each endpoint URL is read from shared preferences by key. Each reply
 * reaches an anonymous YLSimpleCallback that parses the JSON into a response entity and treats
 * errorcode "1" as success. On success, account, token and expiry are copied into the YLUser
 * singleton and into preferences, which later calls read back; for example, phoneLogin sends the
 * stored "token_access" as its password. Results go to a FreeModelCallBack, and most paths hide
 * the activity indicator when they finish.
 */
package com.garrovio.freesdk.model;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.garrovio.freesdk.bean.YLUser;
import com.garrovio.freesdk.bean.YLUserLocalData;
import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.entities.FreeLoginResponedEntity;
import com.garrovio.freesdk.entities.YLPhoneRegisterResponedEntity;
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

// 登录的model层代码
public class YLLoginModel {

    /**
     * Log tag made of the simple class name plus a colon; phoneLogin uses it with
     * android.util.Log.
     */
    private final static String TAG = YLLoginModel.class.getSimpleName() + ":";

    /**
     * Context for preference reads and writes, toasts, the loading indicator and the callbacks
     * below; it is set once by the constructor.
     */
    private Activity activity = null;

    public YLLoginModel(Activity mActivity) {
        this.activity = mActivity;
    }

    /*
   * 手机登录 请求的内容中包含用户名，渠道id
   * */
    public void phoneLogin(final FreeModelCallBack callback, String username) {
        // The preference key logged here, "phone_login", also supplies the URL that is posted to
        // below.
        Log.d(TAG, "phone login url=  " + YLSPUtil.getSPString(activity, "phone_login"));
        // Copied to a final local so the anonymous callback can still read the number after the
        // request returns.
        final String phoneNum = username;
        Map<String, Object> params = new HashMap<>();
        // The same number is sent both as the account and as the phone.
        params.put("account", username);
        params.put("phone", username);
        // A token saved by an earlier successful phoneLogin or auth-code check is sent as the
        // password; when the stored value is null, the password field is left out of the request.
        if (YLSPUtil.getSPString(activity, "token_access") != null) {
            params.put("password", YLSPUtil.getSPString(activity, "token_access"));
        }
        params.put("channelid", YLSPUtil.getSPString(activity, "channelid"));

        // The post is asynchronous, and its outcome is handled in the callback methods below.
        YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity, "phone_login"), params, new YLSimpleCallback(activity) {
            @Override
            public void onSuccess(Response response, Object info) {
                Log.d(TAG, " response success");
                String url = response.toString();
                String responseStr = info.toString();
                YLLog.i(YLLoginModel.class, "okhttp:" + url + "|" + responseStr);

                // Only a String body is parsed; for any other payload type nothing below runs,
                // including the callback and the hiding of the indicator.
                if (info instanceof String) {
                    String result = info.toString();
                    FreeLoginResponedEntity responedEntity = YLJSONUtil.fromJson(result, FreeLoginResponedEntity.class);
                    // Only errorcode "1" counts as success; every other value becomes a failure
                    // that carries the server's errordesc.
                    if (responedEntity.getErrorcode().equals("1")) {
                        YLUser.getInstance().setAccount(phoneNum.trim());
                        // The trimmed number is saved under both "phoneNumber" and "account", and
                        // the returned token replaces "token_access", so the next phoneLogin sends
                        // this token as its password.
                        YLSPUtil.putSPString(activity,"phoneNumber", phoneNum.trim());
                        YLSPUtil.putSPString(activity, "account", phoneNum.trim());
                        YLSPUtil.putSPString(activity,"token_access",responedEntity.getToken());
                        YLUser.getInstance().setToken(responedEntity.getToken());
                        YLUser.getInstance().setToken_expire(responedEntity.getToken_expire());

                        // Records this number together with its token in the local phone list kept
                        // by YLUserLocalData.
                        YLUserLocalData.setPhoneList(activity,phoneNum.trim(),responedEntity.getToken().trim());
                        // Success passes the trimmed number, the phone from the reply, an empty
                        // password, the raw JSON and an empty extra field.
                        callback.success(phoneNum.trim(), responedEntity.getPhone(), "", result, "");

                    } else {

                        // The number is remembered under "phoneNumber" even when the login fails.
                        YLSPUtil.putSPString(activity, "phoneNumber",phoneNum.trim());
                        callback.failed(responedEntity.getErrordesc(), result);
                    }
                    // This runs after either branch, so the indicator hides once a parsed reply
                    // has been handled.
                    YLUtil.hideActivityIndicator(activity);
                }
            }

            @Override
            public void onError(Response response, int statusCode, Exception e) {
                // A server error reply gives a fixed generic message and an empty raw result.
                callback.failed("服务器异常，请稍候重试", "");
                YLUtil.hideActivityIndicator(activity);
                Log.d(TAG, " response error");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                Log.d(TAG, " response failure");
                String responseStr = String.valueOf(e);
                YLLog.i(YLLoginModel.class, "登录没网络:" + responseStr);
                // Maps the transport exception to a message: a timeout gets its own text, while an
                // unknown host and every other exception share the network-error text.
                if (e instanceof UnknownHostException) {
                    callback.failed("您的网络异常，请检查网络", "");
                } else if (e instanceof SocketTimeoutException) {
                    callback.failed("链接超时，请稍候重试", "");
                } else {
                    callback.failed("您的网络异常，请检查网络", "");
                }
                YLUtil.hideActivityIndicator(activity);
            }
        });
    }
    /*
* 登录 请求的内容中包含用户名，密码，渠道id
* */
    public void login(final FreeModelCallBack callback, String username, String password) {
        // Final copies so the callback can use the credentials after the request completes.
        final String usernameStr = username;
        final String passwordStr = password;
        Map<String, Object> params = new HashMap<>();
        params.put("account", username);
        // The password is sent exactly as given, without trimming.
        params.put("password", password);
        params.put("channelid",YLSPUtil.getSPString(activity, "channelid"));
        YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity,"loginAction"), params, new YLSimpleCallback(activity) {
            @Override
            public void onSuccess(Response response, Object info) {
                if (info instanceof String) {
                    String responseStr = info.toString();
                    FreeLoginResponedEntity responedEntity = YLJSONUtil.fromJson(responseStr, FreeLoginResponedEntity.class);
                    // On success, the credentials go into YLUser and only "account" goes into
                    // preferences; unlike phoneLogin, this path leaves "token_access" unchanged.
                    if (responedEntity.getErrorcode().equals("1")) {
                        YLUser.getInstance().setAccount(usernameStr.trim());
                        YLSPUtil.putSPString(activity, "account", usernameStr.trim());
                        YLUser.getInstance().setPassword(passwordStr);
                        YLUser.getInstance().setToken(responedEntity.getToken());
                        YLUser.getInstance().setToken_expire(responedEntity.getToken_expire());
                        // The password reported to the callback is trimmed, while YLUser keeps the
                        // untrimmed one.
                        callback.success(usernameStr.trim(), responedEntity.getPhone(), passwordStr.trim(), responseStr, "");
                    } else {
                        callback.failed(responedEntity.getErrordesc(), responseStr);
                    }
                    YLUtil.hideActivityIndicator(activity);
                }

            }

            @Override
            public void onError(Response response, int statusCode, Exception e) {
                callback.failed("服务器异常，请稍候重试", "");
                YLUtil.hideActivityIndicator(activity);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                String responseStr = String.valueOf(e);
                YLLog.i(YLLoginModel.class, "登录没网络:" + responseStr);
                // Same mapping as phoneLogin: a timeout gets its own message, and every other
                // failure is reported as a network error.
                if (e instanceof UnknownHostException) {
                    callback.failed("您的网络异常，请检查网络", "");
                } else if (e instanceof SocketTimeoutException) {
                    callback.failed("链接超时，请稍候重试", "");
                } else {
                    callback.failed("您的网络异常，请检查网络", "");
                }
                YLUtil.hideActivityIndicator(activity);
            }
        });
    }

    /*
   * 获取验证码
   * */
    public void get_auth_code(Map<String, Object> params, final String username, final String password) {
        // The caller builds the params, and this method has no callback: it reports only through
        // toasts and the "code_state" preference.
        YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity,"getAuthCode"), params, new YLSimpleCallback(activity) {
            @Override
            public void onSuccess(Response response, Object info) {
                if (info instanceof String) {
                    String result = info.toString();
                    FreeLoginResponedEntity responedEntity = YLJSONUtil.fromJson(result, FreeLoginResponedEntity.class);
                    // A successful reply also fills YLUser with the given username and password
                    // and the returned token and expiry.
                    if (responedEntity.getErrorcode().equals("1")) {
                        YLUser.getInstance().setAccount(username.trim());
                        YLSPUtil.putSPString(activity, "account", username.trim());
                        YLUser.getInstance().setPassword(password);
                        YLUser.getInstance().setToken(responedEntity.getToken());
                        YLUser.getInstance().setToken_expire(responedEntity.getToken_expire());
                        // Both branches show the server's errordesc as a short toast.
                        YLUtil.showToast(activity,responedEntity.getErrordesc(), Toast.LENGTH_SHORT);
                    } else {
                        YLUtil.showToast(activity,responedEntity.getErrordesc(), Toast.LENGTH_SHORT);
                    }

                    // The last errorcode is stored as "code_state" whatever its value; error and
                    // failure paths leave it unchanged.
                    YLSPUtil.putSPString(activity,"code_state", responedEntity.getErrorcode());
                }

            }

            @Override
            public void onError(Response response, int statusCode, Exception e) {
                // On a server error or a network failure, the indicator is hidden and no message
                // is shown.
                YLUtil.hideActivityIndicator(activity);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                String responseStr = String.valueOf(e);
                YLLog.i(YLLoginModel.class, "登录没网络:" + responseStr);
                if (e instanceof UnknownHostException) {
                } else if (e instanceof SocketTimeoutException) {
                }
                YLUtil.hideActivityIndicator(activity);
            }
        });
    }
    /*
* 游客 请求的内容中包含渠道id,平台id,应用id
* */
    public void touristAccount(final FreeModelCallBack callback) {
        // The device is identified by YLUtil.getUUID plus the channel, platform and app ids from
        // preferences; no account name is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("mac", YLUtil.getUUID(activity));
        params.put("channelid", YLSPUtil.getSPString(activity,"channelid"));
        params.put("platfrom_id",YLSPUtil.getSPString(activity, "platformid"));
        params.put("app_id", YLSPUtil.getSPString(activity, "appid"));

        YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity,"onekeyRegister"), params, new YLSimpleCallback(activity) {
            @Override
            public void onSuccess(Response response, Object info) {
                if (info instanceof String) {
                    String responseStr = info.toString();
                    YLLog.i(YLLoginModel.class, "touristAccount:" + responseStr);
                    YLTouristAccountResponedEntity touristAccountResponseEntity = YLJSONUtil.fromJson(responseStr, YLTouristAccountResponedEntity.class);
                    // On success, the account and password in the reply go straight to the
                    // callback; nothing is saved here, and no path in this method touches the
                    // indicator.
                    if (touristAccountResponseEntity.getErrorcode().equals("1")) {
                        callback.success(touristAccountResponseEntity.getAccount(), "", touristAccountResponseEntity.getPassword(), "", "");
                    } else {
                        callback.failed(touristAccountResponseEntity.getErrordesc(), responseStr);
                    }
                }
            }

            @Override
            public void onError(Response response, int statusCode, Exception e) {
                callback.failed("服务器异常，请稍候重试", "");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                String responseStr = String.valueOf(e);
                YLLog.i(YLLoginModel.class, "游客没网络:" + responseStr);
                // Only a timeout gets the timeout message; every other failure is reported as a
                // network error.
                callback.failed(e instanceof SocketTimeoutException ? "链接超时，请稍候重试" : "您的网络异常，请检查网络", "");
            }
        });

    }
        /*
   * 校验手机验证码
   * */
    public void getAuthCode(final FreeModelCallBack callBack,final String phone,String authCode) {
        YLLog.i(getClass(),"phoneNum:  "+phone);
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("action", "register"); //固定字段
        params.put("authcode",authCode);

        // 加入手机基本信息
        params.put("mac", YLUtil.getUUID(activity));
        params.put("channelid",YLSPUtil.getSPString(activity, "channelid"));
        params.put("platfrom_id",YLSPUtil.getSPString(activity, "platformid"));
        params.put("app_id", YLSPUtil.getSPString(activity, "appid"));
        // signId is always "1", and id is YLUtil.getPhoneID, the same device id that the
        // image-code requests use.
        params.put("signId", "1");
        params.put("id", YLUtil.getPhoneID(activity));
        YLLog.i(getClass(),"checkauthcode "+YLSPUtil.getSPString(activity, "checkAuthCode"));
        YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity,"checkAuthCode"), params, new YLSimpleCallback(activity) {
            @Override
            public void onSuccess(Response response, Object info) {
                if (info instanceof String) {
                    String responseStr = info.toString();
                    YLLog.i(YLPhoneNumRegisterModel.class, "获取手机验证码返回:" + responseStr);
                    YLPhoneRegisterResponedEntity responedEntity = YLJSONUtil.fromJson(responseStr, YLPhoneRegisterResponedEntity.class);
                    // On success, the phone number from the reply (not the phone argument) becomes
                    // "phoneNumber" and "account", and its token becomes "token_access", the value
                    // phoneLogin later sends as its password.
                    if (responedEntity.getErrorcode().equals("1")) {

                        YLSPUtil.putSPString(activity, "phoneNumber",responedEntity.getPhoneNum().trim());
                        YLSPUtil.putSPString(activity, "token_access",responedEntity.getToken().trim());
                        YLSPUtil.putSPString(activity, "account",responedEntity.getPhoneNum().trim());

                        YLUserLocalData.setPhoneList(activity, responedEntity.getPhoneNum().trim(), responedEntity.getToken().trim());


                        YLLog.i(getClass(), "1" + responedEntity.getPhoneNum().trim());
                        YLLog.i(getClass(), "1" + responedEntity.getPhoneNum().trim());
                        YLLog.i(getClass(), "1" + responseStr);
                        YLLog.i(getClass(), "1" + responedEntity.getErrordesc().trim());
                        // The callback receives the number as both account and phone, the token in
                        // the password slot, the raw JSON, and errordesc as the extra message.
                        callBack.success(responedEntity.getPhoneNum().trim(), responedEntity.getPhoneNum().trim(),
                                responedEntity.getToken().trim(), responseStr, responedEntity.getErrordesc());
                    } else {
                        // A failure here passes an empty raw result, unlike the login methods,
                        // which pass the JSON.
                        callBack.failed(responedEntity.getErrordesc(), "");
                    }
                }
            }

            @Override
            public void onError(Response response, int statusCode, Exception e) {
                callBack.failed("服务器异常，请稍候重试", "");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // No path in this method hides the activity indicator.
                if (e instanceof UnknownHostException) {
                    callBack.failed("您的网络异常，请检查网络", "");
                } else if (e instanceof SocketTimeoutException) {
                    callBack.failed("链接超时，请稍候重试", "");
                } else {
                    callBack.failed("您的网络异常，请检查网络", "");
                }
            }
        });
    }

}
