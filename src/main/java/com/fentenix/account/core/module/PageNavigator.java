/*
 * A single static list is the page stack for the whole process, so it outlives any one Activity
 * and holds its pages until close clears it.
 */
package com.fentenix.account.core.module;

import android.app.Activity;
import android.content.Context;

import com.fentenix.account.password.BasePage;

import java.util.ArrayList;

/**
 * 账号页面的前进、后退与关闭。open 显示新页面并记入页面栈，back 回到上一页（没有上一页时关闭），
 * close 清空页面栈并关闭承载页面的 Activity。
 */
public class PageNavigator {

    private static final ArrayList<BasePage> pages = new ArrayList<BasePage>();

    public static void open(BasePage page) {
        pages.add(page);
        page.showPage();
    }

    /**
     * Example: with [A, B], back removes B and shows A; with [A], the stack empties and close
     * runs; an empty stack also closes.
     */
    public static void back(Context context) {
        if (!pages.isEmpty()) {
            pages.remove(pages.size() - 1);
        }
        if (pages.isEmpty()) {
            close(context);
        } else {
            pages.get(pages.size() - 1).showPage();
        }
    }

    public static void close(Context context) {
        pages.clear();
        // A context that is not an Activity only clears the stack and finishes nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
