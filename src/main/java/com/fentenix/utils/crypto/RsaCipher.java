/*
 * Parses the key once in the constructor and works out the modulus length in bytes. encrypt and
 * decrypt share run, which cuts the input into chunks, processes each one with its own doFinal and
 * joins the outputs.
 */
package com.fentenix.utils.crypto;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用服务端公钥（X.509 编码）做 RSA/PKCS#1 分块加解密：请求用公钥加密，
 * 服务端用私钥加密的应答用同一公钥解密。
 */
public class RsaCipher {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	private final RSAPublicKey key;
	private final int blockSize;

	/**
	 * @param keyVersion 调用方标注的密钥版本号，分块与填充不随它变化
	 */
	public RsaCipher(int keyVersion, byte[] publicKey) {
		try {
			key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
		} catch (Exception e) {
			throw new CryptoException(e);
		}
		// Example: a 1024-bit modulus gives (1024 + 7) / 8 = 128 bytes, so encrypt uses 117-byte
		// chunks and decrypt uses 128-byte chunks.
		blockSize = (key.getModulus().bitLength() + 7) / 8;
	}

	public byte[] encrypt(byte[] data) {
		// PKCS#1 v1.5 填充占 11 字节
		return run(Cipher.ENCRYPT_MODE, data, blockSize - 11);
	}

	public byte[] decrypt(byte[] data) {
		return run(Cipher.DECRYPT_MODE, data, blockSize);
	}

	private byte[] run(int mode, byte[] data, int chunk) {
		try {
			// A new Cipher on every call means no cipher state is shared between calls or threads.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, key);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The last chunk may be shorter; empty input skips the loop and returns an empty
			// array.
			for (int off = 0; off < data.length; off += chunk) {
				out.write(cipher.doFinal(data, off, Math.min(chunk, data.length - off)));
			}
			return out.toByteArray();
		} catch (Exception e) {
			throw new CryptoException(e);
		}
	}
}
