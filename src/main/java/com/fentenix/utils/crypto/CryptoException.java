/*
 * Unchecked wrapper so crypto failures need no throws clauses; it keeps only the cause.
 */
package com.fentenix.utils.crypto;

/**
 * 加解密失败。非受检异常，RsaCipher 与 PasswordEncrypter 用它包装底层的安全异常。
 */
public class CryptoException extends RuntimeException {

	public CryptoException(Throwable cause) {
		super(cause);
	}
}
