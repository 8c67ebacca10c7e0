/*
 * Wraps android.util.Base64 with default flags; malformed input throws IllegalArgumentException.
 */
package com.fentenix.utils;

import android.util.Base64;

public class EncodingUtil {

	/** Base64 文本解码为字节 */
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
