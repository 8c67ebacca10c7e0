/*
 * Saves two lists in shared preferences: accounts with passwords under "userlist", and phones with
 * tokens under "phonelist". Both are stored as "-"-joined name/secret pairs, and add rebuilds the
 * string on every save.
 */
package com.garrovio.freesdk.bean;

import android.content.Context;

import com.garrovio.freesdk.util.YLSPUtil;

/**
 * 本地保存的账号列表: "账号-密码" 依次以 "-" 相连, 最后两项是最近登录的账号
 */
public class YLUserLocalData {

    public static void setPhoneList(Context context, String phone, String token) {
        YLSPUtil.putSPString(context, "phonelist", add(YLSPUtil.getSPString(context, "phonelist"), phone, token));
    }

    public static void setUserList(Context context, String account, String password) {
        YLSPUtil.putSPString(context, "userlist", add(YLSPUtil.getSPString(context, "userlist"), account, password));
    }

    // 去掉同名账号后追加到最后
    private static String add(String list, String name, String secret) {
        StringBuilder sb = new StringBuilder();
        String[] split = list.split("-");
        // Walks the list in pairs and drops the pair with this name. For example, add("a","3") on
        // "a-1-b-2" keeps only "b-2-" and returns "b-2-a-3". An empty list splits into one
        // element, so the loop is skipped and the result is just "name-secret". Names and secrets
        // must not contain "-".
        for (int i = 0; i + 1 < split.length; i += 2) {
            if (!split[i].equals(name)) {
                sb.append(split[i]).append('-').append(split[i + 1]).append('-');
            }
        }
        return sb.append(name).append('-').append(secret).toString();
    }
}
