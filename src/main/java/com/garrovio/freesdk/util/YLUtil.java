/*
 * Shared SDK helpers: a network check, the fetch of server addresses that completes
 * initialization, the update dialog, a single progress indicator, toasts, a device id and
 * appending to a file. checkNetState and getUrl read FreePlatform.sActivity and
 * FreePlatform.freeCallback, so those must be set first.
 */
package com.garrovio.freesdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.garrovio.freesdk.bean.YLConfigration;
import com.garrovio.freesdk.callback.FreeCallback;
import com.garrovio.freesdk.http.YLOkHttpHelper;
import com.garrovio.freesdk.http.YLSimpleCallback;
import com.garrovio.freesdk.port.FreePlatform;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YLUtil {
    // 悬浮窗服务是否在运行 (YLFloatService 设置)
    public static boolean isService = false;
    /**
     * The one progress dialog on screen; showing a new one or hiding it always clears this
     * reference first.
     */
    private static ProgressDialog indicator;

    public static boolean checkNetState() {
        ConnectivityManager cm = (ConnectivityManager) FreePlatform.sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 获取各接口地址和登录方式(login_type), 存入SP, 然后通知接入方
     */
    public static void getUrl(final Context context) {
        // Sends a GET with no parameters; each outcome ends in exactly one freeCallback report,
        // INIT_SUCCESS or INIT_FAILED.
        YLOkHttpHelper.getInstance().get(YLConfigration.GET_URL, new HashMap<String, Object>(), new YLSimpleCallback(context) {
            @Override
            public void onSuccess(Response response, Object result) {
                // Each top-level primitive is saved as a string under its own key. For example,
                // {"login_type":2,"cfg":{}} stores "2" under login_type and skips cfg, because
                // nested objects and arrays are not primitives.
                JsonObject urls = JsonParser.parseString(result.toString()).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : urls.entrySet()) {
                    if (entry.getValue().isJsonPrimitive()) {
                        YLSPUtil.putSPString(context, entry.getKey(), entry.getValue().getAsString());
                    }
                }
                FreePlatform.freeCallback.onResult(FreeCallback.INIT_SUCCESS, "");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // String.valueOf turns a null exception message into the text "null".
                FreePlatform.freeCallback.onResult(FreeCallback.INIT_FAILED, String.valueOf(e.getMessage()));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                FreePlatform.freeCallback.onResult(FreeCallback.INIT_FAILED, "" + code);
            }
        });
    }

    /**
     * 更新提示; optional 时可跳过, 跳过后 callback 收到 20
     */
    public static void showUpdate(final Activity activity, boolean optional, final FreeCallback callback, final String url, String content) {
        // Back presses and outside taps cannot dismiss the dialog; the update button opens url and
        // never calls callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(content)
                .setCancelable(false).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        // Only an optional update gets the skip button, and only that button reports
        // UPDATE_CONTINUE.
        if (optional) {
            builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onResult(FreeCallback.UPDATE_CONTINUE, "");
                }
            });
        }
        builder.show();
    }

    public static void showActivityIndicator(Activity activity, String msg) {
        hideActivityIndicator(activity);
        // The dialog is indeterminate and the user cannot cancel it, so it stays until it is
        // hidden or replaced.
        indicator = ProgressDialog.show(activity, null, msg, true, false);
    }

    public static void hideActivityIndicator(Activity activity) {
        if (indicator != null) {
            indicator.dismiss();
            indicator = null;
        }
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    // 本机标识, 首次生成后保存
    public static String getUUID(Context context) {
        String uuid = YLSPUtil.getSPString(context, "uuid");
        // An empty string means no id has been saved yet; the new random UUID is stored so later
        // calls return the same value.
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            YLSPUtil.putSPString(context, "uuid", uuid);
        }
        return uuid;
    }

    public static String getPhoneID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is null, falls back to the saved UUID with its dashes removed, which
        // leaves 32 hex characters.
        return id != null ? id : getUUID(context).replace("-", "");
    }

    // 追加写入文件
    public static void writeFile(String path, String content) {
        // Opens the file in append mode; IO errors are printed, not thrown.
        try (FileWriter writer = new FileWriter(path, true)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
