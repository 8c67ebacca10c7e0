/*
 * Builds an android.os.Message with the given what and code string as obj, attaching msg under
 * "AppResp" only when non-empty.
 */
package com.fentenix.sdk.main;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

public class MessageFactory {
	public static Message obtainMessage(int what, String code, String msg) {
		Message m = new Message();
		m.what = what;
		m.obj = code;

		if (!TextUtils.isEmpty(msg)) {
			Bundle b = new Bundle();
			b.putString("AppResp", msg);
			m.setData(b);
		}

		return m;
	}
}
