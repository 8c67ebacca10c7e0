/*
 * Hosts one WebView created in code. onCreate applies the saved orientation, turns on JavaScript,
 * installs a WebViewCallbackClient bound to this activity and loads the URL taken from the intent.
 * callback and handleCustomUrl are this page's package-visible entry points, and the back key goes
 * through a confirm dialog instead of closing right away.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.fentenix.ui.widget.dialog.DialogBuilder;

/**
 * 网页支付页：加载 PARAM_URL，WebViewCallbackClient 把本地回调地址转成状态（0 成功、1 失败、2 取消），
 * callback 经 PaymentManager.notifyResult 上报后关闭本页。
 */
public class WebActivity extends Activity {

	static final String TAG = "WebActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation comes from the mark_landscape preference in fentenix_config; with nothing
		// saved, the default leaves orientation unspecified.
		setRequestedOrientation(getSharedPreferences("fentenix_config", MODE_PRIVATE).getInt("mark_landscape", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewCallbackClient(this));
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("PARAM_URL"));
	}

	/** 上报支付状态并关闭页面 **/
	void callback(int status) {
		PaymentManager.getInstance().notifyResult(status);
		// finish runs right after reporting, so the page closes whichever status was sent.
		finish();
	}

	/** 自定义scheme交给对应的应用打开；没有能打开的应用时交回 WebView **/
	boolean handleCustomUrl(String url) {
		try {
			// true means another app took the URL; only ActivityNotFoundException is caught, so
			// other failures propagate to the caller.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/** 返回键先询问，确定后按取消上报 **/
	@Override
	public void onBackPressed() {
		// The negative button has no listener, so it only closes the dialog and the payment page
		// stays open.
		new DialogBuilder(this).setCancelable(true).setMessage("确定放弃本次支付吗？")
				.setPositiveButton("确定", new WebCloseClickListener(this)).setNegativeButton("取消", null).show();
	}
}
