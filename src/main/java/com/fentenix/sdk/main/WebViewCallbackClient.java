/*
 * Routes links opened inside the web pay page. Loopback result URLs become a status for
 * WebActivity.callback, other http links load in the same view, and other schemes go to
 * WebActivity.handleCustomUrl.
 */
package com.fentenix.sdk.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentenix.log.Logger;

class WebViewCallbackClient extends WebViewClient {
	final WebActivity webActivity;

	WebViewCallbackClient(WebActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.info(WebActivity.TAG, url);

		if (url == null) {
			webActivity.callback(1);
			return false;
		}

		// 如果是http://或者https://开头，直接在当前WebView打开
		if (url.startsWith("http") || url.startsWith("https")) {
			// The ending of a loopback URL picks the status: SUCCESS or UNKNOWN give 0, CANCEL
			// gives 2, and anything else gives 1, so a URL ending in FAIL yields 1.
			if (url.startsWith("http://127.0.0.1/")) {
				// 本地回调地址：根据结尾标识通知支付结果

				if (url.endsWith("SUCCESS") || url.endsWith("UNKNOWN")) {
					// 通知SDK告诉调用App充值成功
					webActivity.callback(0);
				} else if (url.endsWith("CANCEL")) {
					// 通知SDK告诉调用App充值取消
					webActivity.callback(2);
				} else {
					// 通知SDK告诉调用App充值失败
					webActivity.callback(1);
				}
			} else {
				view.loadUrl(url);
			}
		} else {
			// 处理自定义scheme链接
			return webActivity.handleCustomUrl(url);
		}
		return true;
	}
}
