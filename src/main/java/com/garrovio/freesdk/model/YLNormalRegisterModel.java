/*
 * Runs the image-captcha registration flow. getAuthCodeImage fetches a captcha bitmap for this
 * device's id. finishRegister first posts the typed code for checking, and only when that check
 * returns errorcode "1" does it post the account, password and device fields to the register
 * endpoint. Both requests carry YLUtil.getPhoneID, so the check refers to the image fetched for
 * the same device. A successful registration stores the account and the server-returned password
 * in preferences and YLUser and writes them to account.txt before calling back; the remaining
 * helpers create directories and files, append lines and look up the process name.
 */
package com.garrovio.freesdk.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.garrovio.freesdk.bean.YLUser;
import com.garrovio.freesdk.callback.FreeModelCallBack;
import com.garrovio.freesdk.entities.YLImageAuthCodeResponedEntity;
import com.garrovio.freesdk.entities.YLNormalRegisterResponedEntity;
import com.garrovio.freesdk.http.YLOkHttpHelper;
import com.garrovio.freesdk.http.YLSimpleCallback;
import com.garrovio.freesdk.util.YLCPResourceUtil;
import com.garrovio.freesdk.util.YLJSONUtil;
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

// 普通注册
public class YLNormalRegisterModel {

    /**
     * Context for preferences, resources, the files directory and the indicator; it is set once in
     * the constructor.
     */
    private Activity activity = null;

    public YLNormalRegisterModel(Activity mActivity) {
        this.activity = mActivity;
    }

    /**
     * Reports through ImageResult instead of FreeModelCallBack; the error and failure paths still
     * deliver a bitmap.
     */
    public void getAuthCodeImage(final ImageResult imageResult) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", YLUtil.getPhoneID(activity));
        // Uses getImage instead of post, so a successful body is expected to arrive as a Bitmap.
        YLOkHttpHelper.getInstance().getImage(YLSPUtil.getSPString(activity,"verify_c"), params, new YLSimpleCallback(activity) {
            @Override
            public void onSuccess(Response response, Object info) {
                // A success payload that is not a Bitmap is dropped, and imageResult is never
                // called.
                if (info instanceof Bitmap) {
                    imageResult.result((Bitmap) info);
                }
            }

            @Override
            public void onError(Response response, int statusCode, Exception e) {
                // Server errors and network failures both fall back to the bundled drawable
                // "yl1_outnet", which YLCPResourceUtil looks up by name.
                imageResult.result(BitmapFactory.decodeResource(activity.getResources(), YLCPResourceUtil.getDrawableId(activity,"yl1_outnet")));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                imageResult.result(BitmapFactory.decodeResource(activity.getResources(), YLCPResourceUtil.getDrawableId(activity,"yl1_outnet")));
            }
        });
    }
    /*
*图形注册的接口访问函数
*@param1 FreeModelCallBack 网络访问数据结果的基础封装接口
*@param2 username 用户名
*@param3 password 密码
*@param4 verifyCode 用户输入的验证码
* */
    public void finishRegister(final FreeModelCallBack callback, final String username, final String password, String verifyCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", YLUtil.getPhoneID(activity));
        params.put("verify", verifyCode); // 对用户的输入验证码进行校验
        // Step one checks the typed code against the image tied to this same device id.
        YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity,"check_andriod"), params, new YLSimpleCallback(activity) {
            @Override
            public void onSuccess(Response response, Object info) {
                if (info instanceof String) {
                    String result = info.toString();
                    YLImageAuthCodeResponedEntity responedEntity = YLJSONUtil.fromJson(result, YLImageAuthCodeResponedEntity.class);
                    // Only a passed check starts the second request; otherwise errordesc is
                    // reported and the indicator is hidden.
                    if (responedEntity.getErrorcode().equals("1")) {
                        // 校验成功后进行注册
                        Map<String, Object> params = new HashMap<>();
                        params.put("account", username);
                        params.put("password", password);
                        // Registration adds the device UUID and the channel, app and platform ids
                        // read from preferences.
                        params.put("mac", YLUtil.getUUID(activity));
                        params.put("channelid",YLSPUtil.getSPString(activity, "channelid"));
                        params.put("app_id",YLSPUtil.getSPString(activity, "appid"));
                        params.put("platfrom_id",YLSPUtil.getSPString(activity, "platformid"));

                        // In this nested post, its own callbacks, not the outer ones, report the
                        // result and hide the indicator.
                        YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(activity ,"registerAction"), params, new YLSimpleCallback(activity) {
                            @Override
                            public void onSuccess(Response response, Object info) {
                                if (info instanceof String) {
                                    //用户名和密码的获取，
                                    String responseStr = info.toString();
                                    YLNormalRegisterResponedEntity responedEntity = YLJSONUtil.fromJson(responseStr, YLNormalRegisterResponedEntity.class);
                                    if (responedEntity.getErrorcode().equals("1")) {
                                            // 用户名，密码保存到自己应用空间的操作
                                        YLSPUtil.putSPString(activity, "account",username.trim());
                                        // The password returned by the server, not the one typed,
                                        // is stored as "token_access".
                                        YLSPUtil.putSPString(activity, "token_access",responedEntity.getPassword());
                                        Log.d("test", "YLNormalRegisterResponedEntity " + responedEntity.getAccount());
                                        YLUser.getInstance().setAccount(username);
                                        YLUser.getInstance().setToken(responedEntity.getToken());
                                        // Writes the username and the server password, each on its
                                        // own line, to account.txt in the app's internal files
                                        // directory through YLUtil.writeFile.
                                        YLUtil.writeFile(activity.getFilesDir().getAbsolutePath() + "/account.txt", "\nusername:" + username + "\npassword:" + responedEntity.getPassword());
                                        // The callback receives the typed username and password
                                        // plus the raw JSON.
                                        callback.success(username, "", password,responseStr,"");
                                    } else {
                                        callback.failed(responedEntity.getErrordesc(), "");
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
                                // A timeout gets its own message; every other failure is reported
                                // as a network error.
                                callback.failed(e instanceof SocketTimeoutException ? "链接超时，请稍候重试" : "您的网络异常，请检查网络", "");
                                YLUtil.hideActivityIndicator(activity);
                            }
                        });
                    } else {
                        callback.failed(responedEntity.getErrordesc(), "");
                        YLUtil.hideActivityIndicator(activity);
                    }
                }
            }

            @Override
            public void onError(Response response, int statusCode, Exception e) {
                callback.failed("服务器异常，请稍候重试", "");
                YLUtil.hideActivityIndicator(activity);
            }

            @Override
            public void onFailure(Request request, Exception e) {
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

    /**
     * Single-method listener that receives either the captcha bitmap or the fallback image.
     */
    public interface ImageResult {
        void result(Bitmap bitmap);
    }

    public void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);

        // The path is a plain concatenation with no separator added, so filePath must end in one;
        // for example, "dir/" and "a.txt" give "dir/a.txt".
        String strFilePath = filePath + fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // "rwd" mode writes content synchronously, and seeking to the current length turns the
            // write into an append.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            // getBytes encodes with the platform default charset.
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            // Any I/O error is only logged, and the caller is not told.
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    //生成文件
    public File makeFilePath(String filePath, String fileName) {
        // mkdir creates only the last directory level; if parents are missing, createNewFile below
        // throws, and the exception is caught and printed.
        makeRootDirectory(filePath);
        File file = null;
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The File is returned even when creation failed; it is null only if constructing it
        // threw.
        return file;
    }

    //生成文件夹
    public static void makeRootDirectory(String filePath) {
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

    /**
     * Finds this process's name by matching its pid against the running app processes, and returns
     * an empty string when no entry matches.
     */
    public static String getAppProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }
}
