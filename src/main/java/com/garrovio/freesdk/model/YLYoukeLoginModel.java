/*
 * Sends account login and one-key guest registration requests through YLOkHttpHelper, reading the
 * target URLs and the channel, platform and app ids from YLSPUtil shared-preference keys. Each
 * YLSimpleCallback parses a String body into a response entity and treats errorcode "1" as
 * success. On success it copies the credentials into the YLUser singleton, shared preferences and
 * YLUserLocalData, then reports to the FreeModelCallBack; every other outcome reaches
 * callBack.failed with a user-facing message. The file helpers append text lines to a file,
 * creating its directory and the file first.
 */
package com.garrovio.freesdk.model;

import android.app.Activity;
import android.util.Log;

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

import java.io.File;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class YLYoukeLoginModel {
    /**
     * Used as the context for preferences, utilities and the activity indicator.
     */
    private Activity activity;
    private static final String TAG = YLYoukeLoginModel.class.getSimpleName() + ":";

    public YLYoukeLoginModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Posts account, password and channelid to the URL stored under "loginAction". The indicator
     * is hidden on every outcome except an onSuccess whose result is not a String.
     */
    public void login(final FreeModelCallBack callBack, final String name, final String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", name);
        params.put("password", password);
        params.put("channelid", YLSPUtil.getSPString(activity, "channelid"));
        YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity, "loginAction"), params
                , new YLSimpleCallback(activity) {

                    @Override
                    public void onSuccess(Response response, final Object result) {
                        String response1 = response.toString();

                        YLLog.i(YLYoukeLoginModel.class, "okhttp:" + response1);
                        // Non-String results are ignored, so no callback method runs for them.
                        if (result instanceof String) {
                            String strResult1 = result.toString();
                            //返回1，就登录成功.调用登录成功接口
                            FreeLoginResponedEntity entity = YLJSONUtil.fromJson(strResult1, FreeLoginResponedEntity.class);
                            if (entity.getErrorcode().equals("1")) {
                                // The account is trimmed everywhere it is stored, but YLUser keeps
                                // the password as typed while YLUserLocalData and the callback get
                                // it trimmed, e.g. "pw " stays "pw " in YLUser and becomes "pw"
                                // locally.
                                YLUser.getInstance().setAccount(name.trim());
                                YLSPUtil.putSPString(activity, "account", name.trim());
                                YLUser.getInstance().setPassword(password);
                                YLUser.getInstance().setToken(entity.getToken());
                                YLUser.getInstance().setToken_expire(entity.getToken_expire());
                                YLUserLocalData.setUserList(activity, name.trim(), password.trim());
                                // Arguments are account, the phone from the response, password,
                                // the raw JSON body and an empty string.
                                callBack.success(name.trim(), entity.getPhone(), password.trim(), strResult1, "");
                            } else {
                                // The server's errordesc is shown, and the raw body is passed
                                // along for the caller.
                                callBack.failed(entity.getErrordesc(), strResult1);
                            }
                            YLUtil.hideActivityIndicator(activity);
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        // Server-side errors map to one fixed retry message with an empty body.
                        callBack.failed("服务器异常，请稍候重试", "");
                        YLUtil.hideActivityIndicator(activity);
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        String error = String.valueOf(e);
                        YLLog.i(YLYoukeLoginModel.class, "登录没网络:" + error);
                        // UnknownHostException and every other non-timeout exception give the same
                        // network message; only SocketTimeoutException gets the timeout text.
                        if (e instanceof UnknownHostException) {
                            callBack.failed("您的网络异常，请检查网络", "");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.failed("链接超时，请稍候重试", "");

                        } else {
                            callBack.failed("您的网络异常，请检查网络", "");
                        }
                        YLUtil.hideActivityIndicator(activity);
                    }


                });

    }

    /**
     * Requests a guest account keyed by YLUtil.getUUID plus channel, platform and app ids from the
     * URL stored under "onekeyRegister". Unlike login, this path never hides the activity
     * indicator.
     */
    public void touristAccount(final FreeModelCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("mac", YLUtil.getUUID(activity));
        params.put("channelid", YLSPUtil.getSPString(activity, "channelid"));
        params.put("platfrom_id", YLSPUtil.getSPString(activity, "platformid"));
        params.put("app_id", YLSPUtil.getSPString(activity, "appid"));
        YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity, "onekeyRegister"), params, new YLSimpleCallback(activity) {
            @Override
            public void onSuccess(Response response, final Object result) {

                if (result instanceof String) {
                    String strResult = result.toString();
                    YLLog.i(YLYoukeLoginModel.class, "touristAccount");
                    //返回1，就登录成功.调用登录成功接口
                    YLTouristAccountResponedEntity entity = YLJSONUtil.fromJson(strResult, YLTouristAccountResponedEntity.class);
                    if (entity.getErrorcode().equals("1")) {

                        YLUser.getInstance().setAccount(entity.getAccount().trim());
                        YLSPUtil.putSPString(activity, "account", entity.getAccount().trim());
                        // The server-issued password is saved under "token_access" and also set as
                        // the YLUser token, so code that reads either one gets the same value.
                        YLSPUtil.putSPString(activity, "token_access", entity.getPassword().trim());
                        YLUser.getInstance().setPassword(entity.getPassword());
                        YLUser.getInstance().setToken(entity.getPassword());
                        YLUserLocalData.setUserList(activity, entity.getAccount(), entity.getPassword());
                        // Unlike login, phone and raw body are passed as empty strings.
                        callBack.success(entity.getAccount(), "", entity.getPassword(), "", "");
                    } else {
                        callBack.failed(entity.getErrordesc(), strResult);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                callBack.failed("服务器异常，请稍候重试", "");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                String error = String.valueOf(e);
                YLLog.i(YLYoukeLoginModel.class, "游客没网络:" + error);
                callBack.failed(e instanceof SocketTimeoutException ? "链接超时，请稍候重试" : "您的网络异常，请检查网络", "");
            }
        });

    }

    /**
     * Appends strcontent plus CRLF to filePath + fileName. The two strings are joined with no
     * separator, so filePath must end with one, e.g. "/data/logs/" and "a.txt" give
     * "/data/logs/a.txt". Exceptions are logged and swallowed.
     */
    public void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件
        makeFilePath(filePath, fileName);
        String strFilePath = filePath + fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            // makeFilePath has already tried to create the file. This check also creates missing
            // parent directories, which its single-level mkdir cannot do.
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes content synchronously to the device, and seeking to the current
            // length makes every call append rather than overwrite.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }

    }

    /**
     * Creates the directory, then the file if it is absent. It returns the File even when creation
     * failed, so the return value does not show success.
     */
    public File makeFilePath(String filePath, String fileName) {
        //生成文件夹
        makeRootDirectory(filePath);
        File file = null;
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                // 创建文件
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 生成文件夹
     */
    public static void makeRootDirectory(String filePath) {
        // mkdir creates only the last path element; if the parent is missing it returns false and
        // nothing is reported.
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }
}
