/*
 * Opens one HttpURLConnection per call, writes the whole body, requires status 200 and reads the
 * full reply into memory before returning. disconnect runs in finally on every path. ciphered only
 * selects the Content-Type.
 */
package com.fentenix.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 POST 发送字节并取回应答字节。异常（包括 UnknownHostException）原样抛给调用方。
 */
public class CryptoUtil {

	private static final int TIMEOUT_MS = 15000;

	public static byte[] send(String url, byte[] body, boolean ciphered) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", ciphered ? "application/octet-stream" : "application/json; charset=UTF-8");
			// Must be set before getOutputStream opens the connection; it also dereferences body,
			// so a null body throws here.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, becomes an IOException whose
			// message reads like "HTTP 500".
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) != -1; ) {
				buf.write(chunk, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
