/*
 * Java entry point for a game SDK, through which the host game reaches login, payment, account and
 * floating-window features. init records the host activity and callback, stores app, channel and
 * platform IDs from manifest metadata into shared preferences, and starts URL setup. login then
 * runs an update check with up to three attempts, a notice check, and finally one of several login
 * screens. Most methods share the static sActivity, freeCallback and isFloatShow. The floating
 * window is driven either by starting and stopping YLFloatService or by broadcasting on an action
 * string built during init.
 */
package com.garrovio.freesdk.port;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.garrovio.freesdk.activity.YLAuthenticationActivity;
import com.garrovio.freesdk.activity.YLLoginActivity;
import com.garrovio.freesdk.activity.YLNoticeActivity;
import com.garrovio.freesdk.activity.YLOldLoginActivity;
import com.garrovio.freesdk.activity.YLPayActivity;
import com.garrovio.freesdk.activity.YLPhoneNumBindingActivity;
import com.garrovio.freesdk.activity.YLYoukeLoginActivity;
import com.garrovio.freesdk.bean.YLCommonWord;
import com.garrovio.freesdk.bean.YLConfigration;
import com.garrovio.freesdk.bean.YLUser;
import com.garrovio.freesdk.callback.FreeCallback;
import com.garrovio.freesdk.callback.FreeRegisterCallback;
import com.garrovio.freesdk.entities.FreeOrder;
import com.garrovio.freesdk.entities.YLAuthEntity;
import com.garrovio.freesdk.entities.YLNoticeResponedEntity;
import com.garrovio.freesdk.entities.YLUpdateEntity;
import com.garrovio.freesdk.http.YLOkHttpHelper;
import com.garrovio.freesdk.http.YLSimpleCallback;
import com.garrovio.freesdk.service.YLFloatService;
import com.garrovio.freesdk.util.YLCPResourceUtil;
import com.garrovio.freesdk.util.YLJSONUtil;
import com.garrovio.freesdk.util.YLLog;
import com.garrovio.freesdk.util.YLSPUtil;
import com.garrovio.freesdk.util.YLUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * sdk统一接口
 */
public class FreePlatform {
    // 获取url， 检查更新
    private static final String TAG = "FreePlatform";

    /**
     * Cleared by logout and gameHideFloat; set by startFloat and showFloat. It records whether the
     * float should come back when the host resumes, so it is not the window's actual visibility.
     */
    public static boolean isLogin = false;
    public static boolean isFloatShow = false;
    /**
     * Receives status codes from this class: 9 when switching account and 7 after logout. Those
     * methods dereference it, so init must have been called first.
     */
    public static FreeCallback freeCallback;
    /**
     * The most recent activity passed to init, login, switchAccount or pay. It is the context for
     * every preference read, HTTP request, broadcast and screen launch here, so calls that rely on
     * it fail before one of those methods has run.
     */
    public static Activity sActivity;

    private static FreePlatform freePlatform;
    /**
     * Stored statically by pay; the intent that opens the pay screen carries no order data of its
     * own.
     */
    public static FreeOrder order;
    public static FreeRegisterCallback registerCallback;

    /**
     * Counts update-check attempts in the current login. login resets it to 0 and checkUpdate
     * increments it before each request.
     */
    private int tryTime;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static FreePlatform getInstance() {
        if (freePlatform == null) {
            freePlatform = new FreePlatform();
        }
        return freePlatform;
    }

    public void setRegisterCallback(FreeRegisterCallback callback) {
        registerCallback = callback;
    }

    public FreeRegisterCallback getRegisterCallback() {
        return  registerCallback;
    }

    /**
     * Must run before the other methods, because it sets sActivity, freeCallback and the broadcast
     * action used by showFloat and hideFloat.
     */
    public void init(Activity activity, FreeCallback callback) {
        Log.d(TAG, "FreePlatform init");
        sActivity = activity;
        freeCallback = callback;
        // The action is unique to each host package, so float broadcasts reach only this app's
        // service; for example, package "com.a.b" gives "com.a.byileSDK".
        YLCommonWord.SERVER_BROAD_ACTION = activity.getPackageName() + "yileSDK";
        YLLog.showLog = sActivity.getResources().getBoolean(YLCPResourceUtil.getBoolId(sActivity, "is_log"));
        // With no network, the only option offered is to exit: the dialog cannot be cancelled, and
        // its button finishes the activity and ends the process.
        if (!YLUtil.checkNetState()) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setTitle("网络异常").setIcon(YLCPResourceUtil.getDrawableId(activity, "yl_error")).setMessage("您的网络异常，请检查网络")
                    .setCancelable(false).setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                    System.exit(0);
                }
            }).show();
        } else {
            // These stay "0" when the package lookup throws. Bundle.getInt also returns 0 for a
            // missing key, so a manifest without "yl_appid" stores "0" as well.
            String AppID = "0";
            String channelID = "0";
            String platformID = "0";
            try {
                ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                AppID = Integer.toString(applicationInfo.metaData.getInt("yl_appid"));
                channelID = Integer.toString(applicationInfo.metaData.getInt("yl_channelid"));
                platformID = Integer.toString(applicationInfo.metaData.getInt("yl_platform_id"));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            YLLog.i(getClass(), "appid:" + AppID + "|" + channelID + "|" + platformID);
            // Stored as strings under keys that checkUpdate, selfLogin and auth read back as
            // request parameters.
            YLSPUtil.putSPString(activity, "appid", AppID);
            YLSPUtil.putSPString(activity, "channelid", channelID);
            YLSPUtil.putSPString(activity, "platformid", platformID);

            YLUtil.getUrl(activity);

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setBrightnessMode(Context context, int SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(context)) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts to the UI thread, because checkUpdate may show dialogs and start activities. Resetting
     * tryTime gives every login a fresh set of three update-check attempts.
     */
    public void login(final Activity activity) {
        Log.d(TAG, "FreePlatform login");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sActivity = activity;
                tryTime = 0;
                checkUpdate();
            }
        });
    }

    /**
     * Reached only after the update check allows it. A notice response with errorcode "1" opens
     * the notice screen instead of a login screen. Otherwise the stored "login_type" chooses the
     * screen: "2" opens the standard login, "3" the old login, and any other value the guest
     * login. A network failure or HTTP error falls back to the standard login screen. A result
     * that is not a String starts nothing.
     */
    private void selfLogin() {
        Map<String, Object> conditon = new HashMap<>();
        conditon.put("appid", YLSPUtil.getSPString(sActivity, "appid"));
        YLOkHttpHelper.getInstance().post(YLSPUtil.getSPString(sActivity, "get_notice"), conditon, new YLSimpleCallback(sActivity) {
            @Override
            public void onSuccess(Response response, Object result) {
                if (result instanceof String) {
                    //传入json字符串和要转成的JavaBean
                    YLNoticeResponedEntity fromJson = YLJSONUtil.fromJson(result.toString(), YLNoticeResponedEntity.class);


                    if (fromJson.getErrorcode().equals("1")) {
                        Intent intent = new Intent(sActivity, YLNoticeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle args = new Bundle();
                        // The whole parsed entity goes to the notice screen as a Serializable
                        // inside a Bundle, under the extra key "message".
                        args.putSerializable("message", fromJson);
                        intent.putExtra("message", args);
                        sActivity.startActivity(intent);
                    } else {
                        YLLog.i(FreePlatform.class, "startLogin");
                        String loginType = YLSPUtil.getSPString(sActivity, "login_type");

                        Log.d(TAG, "loginType " + loginType);

                        if (loginType.equals("2")) {

                            Intent intent = new Intent(sActivity, YLLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            sActivity.startActivity(intent);


                        } else if (loginType.equals("3")) {

                            Intent intent = new Intent(sActivity, YLOldLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            sActivity.startActivity(intent);
                        } else {
                            // 游客登录
                            Intent intent = new Intent(sActivity, YLYoukeLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            sActivity.startActivity(intent);
                        }


                    }


                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                Intent intent = new Intent(sActivity, YLLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sActivity.startActivity(intent);

            }

            @Override
            public void onError(Response response, int statuscode, Exception exception) {
                onFailure(null, exception);
            }


        });
    }

    /**
     * Reports code 9 to the game before opening the login screen, so the game can drop its current
     * session first.
     */
    public void switchAccount(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sActivity = activity;
                freeCallback.onResult(9, "");
                Intent intent = new Intent(sActivity, YLLoginActivity.class);
                sActivity.startActivity(intent);
            }
        });
    }

    /**
     * Clears the stored token and phone number, stops the float service, and destroys the current
     * user before reporting code 7.
     */
    public void logout() {

        YLSPUtil.putSPString(sActivity, "token_access", "");
        YLSPUtil.putSPString(sActivity, "phoneNumber", "");
        gameHideFloat();
        isFloatShow = false;
        if (YLUser.getInstance() != null) {
            YLUser.getInstance().destory();
        }
        freeCallback.onResult(7, "退出成功");
    }

    public void pay(final Activity activity, FreeOrder freeOrder) {
        Log.d(TAG, "");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sActivity = activity;
                order = freeOrder;
                Intent intent = new Intent(activity, YLPayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Sends the installed versionCode together with the stored IDs. An errorcode of 0 goes
     * straight to selfLogin. Otherwise, state 1 shows the update prompt with no callback, so login
     * does not continue from there, and state 0 shows a prompt whose UPDATE_CONTINUE result
     * resumes login. Any other state does nothing.
     */
    private void checkUpdate() {

        tryTime++;

        try {
            int versionCode = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
            Map<String, Object> conditon = new HashMap<>();
            conditon.put("app_id", YLSPUtil.getSPString(sActivity, "appid"));
            conditon.put("channel_id", YLSPUtil.getSPString(sActivity, "channelid"));
            conditon.put("platform_id", YLSPUtil.getSPString(sActivity, "platformid"));
            conditon.put("version_code", versionCode);
            YLOkHttpHelper.getInstance().get(YLSPUtil.getSPString(sActivity, "update_state"), conditon, new YLSimpleCallback(sActivity) {
                @Override
                public void onSuccess(Response response, Object result) {
                    if (result instanceof String) {
                        String json = result.toString();
                        YLLog.i(FreePlatform.class, "onSuccess:" + json);
                        //传入json字符串和要转成的JavaBean
                        YLUpdateEntity fromJson = YLJSONUtil.fromJson(result.toString(), YLUpdateEntity.class);
                        String errordesc = fromJson.getErrordesc();
                        YLLog.i(FreePlatform.class, "onSuccess:" + errordesc);

                        if (fromJson.getErrorcode() == 0) {
                            selfLogin();
                        } else {
                            if (fromJson.getState() == 1) {

                                YLUtil.showUpdate(sActivity, false, null, fromJson.getUrl(), fromJson.getContent());
                            } else if (fromJson.getState() == 0) {

                                YLUtil.showUpdate(sActivity, true, new FreeCallback() {
                                    @Override
                                    public void onResult(int i, String s) {

                                        switch (i) {
                                            case FreeCallback.UPDATE_CONTINUE:
                                                selfLogin();
                                                break;
                                        }
                                    }
                                }, fromJson.getUrl(), fromJson.getContent());
                            }

                        }

                    }
                }

                @Override
                public void onFailure(Request request, Exception exception) {
                    String message = exception.getMessage();
                    YLLog.i(FreePlatform.class, "onFailure:" + message);
                    // Retries are bounded by tryTime. The first call makes it 1, a failure retries
                    // at 2, another retries at 3, and a third failure finds 3 < 3 false and shows
                    // the exit-only dialog.
                    if (tryTime < 3) {
                        checkUpdate();
                    } else {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(sActivity);
                        builder.setTitle("网络异常").setIcon(YLCPResourceUtil.getDrawableId(sActivity, "yl_error")).setMessage("您的网络异常，请检查网络")
                                .setCancelable(false).setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sActivity.finish();
                                System.exit(0);
                            }
                        }).show();
                    }

                }

                @Override
                public void onError(Response response, int statuscode, Exception exception) {
                    // An HTTP error is turned into an exception carrying its status code and sent
                    // through onFailure, so it uses up a retry just like a network failure.
                    onFailure(null, new IOException("HTTP " + statuscode));
                }

            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects "userlist" to hold at least two '-'-separated parts and takes the last two as
     * credentials. For "a-b-c", the username is "b" and the password is "c". in_code 1 is passed
     * to the binding screen.
     */
    public void updateAccount() {
        String userlist = YLSPUtil.getSPString(sActivity, "userlist");
        String[] split = userlist.split("-");
        Intent intent = new Intent(sActivity, YLPhoneNumBindingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("username", split[split.length - 2]);
        intent.putExtra("password", split[split.length - 1]);
        intent.putExtra("in_code", 1);
        sActivity.startActivity(intent);
    }

    /**
     * Shows the float again only if it was marked as shown when the host paused.
     */
    public void homeShowFloat() {
        if (isFloatShow) {
            showFloat();
        }
    }

    /**
     * hideFloat clears isFloatShow, so it is set back to true here. That way onResume's
     * homeShowFloat knows to show the float again.
     */
    public void homeHideFloat() {
        if (isFloatShow) {
            hideFloat();
            isFloatShow = true;
        }
    }

    /**
     * Starts the float service only when an activity is known and YLUtil.isService is false, which
     * prevents a second start while the service is flagged as running.
     */
    public void startFloat() {
        Log.d(TAG, "startFloat");
        if (sActivity != null) {
            if (YLUtil.isService == false) {
                Log.d(TAG, "startFloat " + YLUtil.isService);
                isFloatShow = true;
                Intent intent = new Intent();
                intent.setClass(sActivity, YLFloatService.class);
                sActivity.startService(intent);
            }

        }
    }

    /**
     * Changes only visibility, through a broadcast to the running service; it does not start the
     * service. Unlike hideFloat, it does not check sActivity for null.
     */
    public void showFloat() {
        isFloatShow = true;
        Intent intent = new Intent(YLCommonWord.SERVER_BROAD_ACTION);
        intent.putExtra("isShowFloat", true);
        sActivity.sendBroadcast(intent);

    }

    public void hideFloat() {
        if (sActivity != null) {
            Intent intent = new Intent(YLCommonWord.SERVER_BROAD_ACTION);
            intent.putExtra("isShowFloat", false);
            sActivity.sendBroadcast(intent);
            isFloatShow = false;
        }

    }

    /**
     * Stops the service itself, unlike hideFloat, which only asks the service to hide the window.
     */
    public void gameHideFloat() {
        if (sActivity != null) {
            Intent realseintent = new Intent(sActivity, YLFloatService.class);
            sActivity.stopService(realseintent);
            isFloatShow = false;
        }
    }


    public void setUrl(String url) {
        YLConfigration.GET_URL = url.trim();
    }


    /**
     * Only an errorcode of 1 opens the authentication screen and leaves the float off. Every other
     * result, and every network or HTTP error, starts the float.
     */
    public void auth() {

        String account = YLSPUtil.getSPString(sActivity, "account");

        Map<String, Object> conditon = new HashMap<>();
        conditon.put("account", account);
        YLLog.i(this.getClass(), account + "|" + YLSPUtil.getSPString(sActivity, "appid") + "|" + YLSPUtil.getSPString(sActivity, "channelid") + "|" + YLSPUtil.getSPString(sActivity, "platformid"));
        conditon.put("app_id", YLSPUtil.getSPString(sActivity, "appid"));
        conditon.put("channelid", YLSPUtil.getSPString(sActivity, "channelid"));
        conditon.put("platfrom_id", YLSPUtil.getSPString(sActivity, "platformid"));

        YLOkHttpHelper.getInstance().get(YLSPUtil.getSPString(sActivity, "check_mystery"), conditon, new YLSimpleCallback(sActivity) {
            @Override
            public void onSuccess(Response response, Object result) {

                String s = String.valueOf(result);
                YLLog.i(FreePlatform.class, "success：" + s);

                // This parses result.toString() without first checking that the result is a
                // String, unlike checkUpdate and selfLogin.
                YLAuthEntity fromJson = YLJSONUtil.fromJson(result.toString(), YLAuthEntity.class);


                if (fromJson.getErrorcode() == 1) {

                    Intent intent = new Intent(sActivity, YLAuthenticationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sActivity.startActivity(intent);
                    return;

                }
                startFloat();


            }

            @Override
            public void onError(Response response, int statuscode, Exception exception) {
                startFloat();
            }

            @Override
            public void onFailure(Request request, Exception exception) {
                String message = exception.getMessage();
                YLLog.i(FreePlatform.class, "fail:" + message);

                startFloat();
            }
        });


    }

    public void onCreate() {

    }

    public void onStart() {

    }

    /**
     * The host activity should call this from its own onResume, and onPause from its onPause, so
     * the float follows the game's foreground state.
     */
    public void onResume() {
        homeShowFloat();
    }

    public void onPause() {
        homeHideFloat();
    }

    public void onStop() {

    }

    /**
     * Stops the float service and clears isFloatShow, so a later onResume will not show the float.
     */
    public void onDestory() {
        gameHideFloat();
    }

    public void gameShowFloat() {

    }
    /**
     * Accepts exactly eleven digits beginning with 1. For example, "13800000000" matches, while
     * "+8613800000000" and "1380000000" (ten digits) do not. The pattern is compiled again on
     * every call.
     */
    public static boolean checkPhoneNumber(String phoneNumber) {

        // 验证规则
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }
}
