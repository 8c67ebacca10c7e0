/*
 * Each call builds a fresh RsaCipher from the decoded ApiClient.PUBLIC_KEY, encrypts the
 * password's UTF-8 bytes and encodes them with NO_WRAP, so the text has no line breaks; a null
 * password throws.
 */
package com.fentenix.interfaces.crypto;

import android.util.Base64;

import com.fentenix.interfaces.network.ApiClient;
import com.fentenix.utils.EncodingUtil;
import com.fentenix.utils.crypto.RsaCipher;

import java.nio.charset.StandardCharsets;

/**
 * 密码进入包体前先用服务端公钥单独加密，结果为 Base64 文本。
 */
public class PasswordEncrypter {

	public static String encrypt(String password) {
		RsaCipher cipher = new RsaCipher(29, EncodingUtil.decode(ApiClient.PUBLIC_KEY));
		return Base64.encodeToString(cipher.encrypt(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}
}
