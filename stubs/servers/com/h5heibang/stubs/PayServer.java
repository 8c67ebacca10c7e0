package com.h5heibang.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the payment SDK's billing server (the service behind ApiClient). A plain stand-in: it
 * speaks ApiClient's protocol with its own RSA key pair (requests encrypted with the public key, replies
 * encrypted with the private key, PKCS#1 blocks) and answers every ApiClient endpoint from in-memory data.
 * Pricing answers only orders created here; a placed order stays unpaid (WAIT) until the caller's own
 * markPaid/setStatus. Account endpoints keep plain accounts; codes are made per phone, readable through
 * codeFor, and no SMS is sent. Listens on 127.0.0.1 at a free port.
 */
public class PayServer {

	private final HttpServer http;
	private final KeyPair keys;
	private final SecureRandom random = new SecureRandom();
	private int counter;

	/** Order reply settings: OpenType, PayUrl, the plug-in class (PayEx), and a non-zero Code/Msg to refuse */
	public volatile String openType = "NO";
	public volatile String payUrl = "";
	public volatile String plugin = "com.h5heibang.stubs.StubPayChannel";
	public volatile int orderCode = 0;
	public volatile String orderMsg = "";
	/** The next n requests get an empty body */
	public volatile int blankReplies = 0;
	public volatile long configVersion = 1;
	/** A notice that code replies carry instead of sending a code (e.g. a service notice); empty for none */
	public volatile String smsNotice = "";

	/** Pay items shown by pricing, recharge list entries, card rules per PayType */
	public final JSONArray items = new JSONArray();
	public final JSONArray rechargeItems = new JSONArray();
	public final Map<Integer, JSONArray> cards = new ConcurrentHashMap<>();

	private final Map<String, JSONObject> pricings = new ConcurrentHashMap<>(); // TT -> Order block
	private final Map<String, String> cpOrders = new ConcurrentHashMap<>();     // CPOrder -> TT
	private final Map<String, String> status = new ConcurrentHashMap<>();       // OrderID -> status
	private final Map<String, String> extras = new ConcurrentHashMap<>();       // Extra -> OrderID
	private final Map<String, String> lastOrderOf = new ConcurrentHashMap<>();  // TT -> last OrderID
	private volatile String lastOrderId;
	private final Map<String, String> accounts = new ConcurrentHashMap<>();     // name -> password
	private final Map<String, String> vouchers = new ConcurrentHashMap<>();     // name -> voucher
	private final Map<String, String> sessions = new ConcurrentHashMap<>();     // SID -> name
	private final Map<String, String> codes = new ConcurrentHashMap<>();        // phone -> code
	private final Map<String, JSONObject> received = new ConcurrentHashMap<>();
	private final Map<String, byte[]> raw = new ConcurrentHashMap<>();
	private final Map<String, Integer> hits = new ConcurrentHashMap<>();

	public PayServer() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		keys = gen.generateKeyPair();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public String publicKeyBase64() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	public void stop() {
		http.stop(0);
	}

	/** A merchant order (CPOrder) priced by /v4/pricing; returns its transaction id (TT) */
	public synchronized String createOrder(String cpOrder, String name, long price) throws JSONException {
		String tt = "T" + (++counter);
		pricings.put(tt, new JSONObject().put("ID", cpOrder).put("GName", name).put("Price", price).put("TT", tt));
		cpOrders.put(cpOrder, tt);
		return tt;
	}

	public void addAccount(String name, String password) {
		accounts.put(name, password);
	}

	public String password(String name) {
		return accounts.get(name);
	}

	public String codeFor(String phone) {
		return codes.get(phone);
	}

	public String lastOrderId() {
		return lastOrderId;
	}

	public void markPaid(String orderId) {
		setStatus(orderId, "PAY_OK");
	}

	public void setStatus(String orderId, String value) {
		status.put(orderId, value);
	}

	/** The last decrypted request (H and Data) that reached path, its raw bytes, and the number of requests */
	public JSONObject last(String path) {
		return received.get(path);
	}

	public byte[] lastRaw(String path) {
		return raw.get(path);
	}

	public int hits(String path) {
		return hits.getOrDefault(path, 0);
	}

	/** Decrypts a password field sent through PasswordEncrypter */
	private String decryptPassword(String base64) throws Exception {
		return new String(rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), Base64.getDecoder().decode(base64), 128), StandardCharsets.UTF_8);
	}

	private static byte[] rsa(int mode, Key key, byte[] data, int chunk) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int off = 0; off < data.length; off += chunk) {
			out.write(cipher.doFinal(data, off, Math.min(chunk, data.length - off)));
		}
		return out.toByteArray();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] reply;
		try (InputStream in = ex.getRequestBody()) {
			byte[] body = in.readAllBytes();
			raw.put(path, body);
			hits.merge(path, 1, Integer::sum);
			if (blankReplies > 0) {
				blankReplies--;
				reply = new byte[0];
			} else {
				JSONObject req = new JSONObject(new String(rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), body, 128), StandardCharsets.UTF_8));
				received.put(path, req);
				JSONObject data = req.optJSONObject("Data");
				JSONObject h = req.optJSONObject("H");
				String text = answer(path, data == null ? new JSONObject() : data, h == null ? "" : h.optString("SID")).toString();
				reply = rsa(Cipher.ENCRYPT_MODE, keys.getPrivate(), text.getBytes(StandardCharsets.UTF_8), 117);
			}
		} catch (Exception e) {
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply);
		}
	}

	private static JSONObject reply(int code, String msg) throws JSONException {
		return new JSONObject().put("Code", code).put("Msg", msg);
	}

	private static JSONObject ok(JSONObject data) throws JSONException {
		return reply(0, "").put("Data", data);
	}

	private synchronized JSONObject answer(String path, JSONObject d, String sid) throws Exception {
		switch (path) {
		case "/v4/pricing": {
			JSONObject order = pricings.get(cpOrders.getOrDefault(d.optString("CPOrder"), ""));
			if (order == null) return reply(2001, "订单不存在");
			JSONObject data = new JSONObject().put("Order", order).put("Items", items)
					.put("Product", new JSONObject().put("cfgversion", String.valueOf(configVersion)));
			return login(d.optJSONObject("Login"), data) ? ok(data) : reply(2002, "账号或密码错误");
		}
		case "/v4/u/login": {
			JSONObject data = new JSONObject();
			return d.has("Login") && login(d.optJSONObject("Login"), data) ? ok(data) : reply(2002, "账号或密码错误");
		}
		case "/v4/pay":
		case "/v4/rechr/pay": {
			if (orderCode != 0) return reply(orderCode, orderMsg);
			String tt = d.optString("TT");
			if (!pricings.containsKey(tt)) return reply(2001, "订单不存在");
			String id = "P" + (++counter);
			status.put(id, "WAIT");
			extras.put("X" + id, id);
			lastOrderOf.put(tt, id);
			lastOrderId = id;
			return ok(new JSONObject().put("OpenType", openType).put("OrderID", id).put("Extra", "X" + id)
					.put("PayUrl", payUrl).put("PayEx", plugin));
		}
		case "/v4/qr":
		case "/v4/rechr/qr": {
			String tt = d.optString("TT");
			String id = status.containsKey(tt) ? tt : extras.getOrDefault(d.optString("OT"), lastOrderOf.get(tt));
			if (id == null) return reply(2003, "订单不存在");
			String st = status.get(id);
			boolean failed = !"PAY_OK".equals(st) && !"WAIT".equals(st) && !"PAY_ING".equals(st);
			return reply(0, failed ? "支付失败" : "")
					.put("Data", new JSONObject().put("Status", st).put("PayData", id));
		}
		case "/v4/rechr/ls":
			return ok(new JSONObject().put("Details", rechargeItems));
		case "/v4/cards":
		case "/v4/rechr/cards": {
			JSONArray list = cards.get(d.optInt("PayType"));
			return list == null ? reply(2004, "无卡类信息") : ok(new JSONObject().put("Cards", list));
		}
		case "/v4/u/regcode": {
			String phone = d.optString("Phone");
			if (phone.isEmpty()) return reply(3001, "手机号不能为空");
			if (!smsNotice.isEmpty()) return ok(new JSONObject().put("Notice", smsNotice));
			codes.put(phone, String.format("%06d", random.nextInt(1000000)));
			return ok(new JSONObject().put("Status", "OK").put("Countdown", 60));
		}
		case "/v4/u/reg": {
			JSONObject reg = d.optJSONObject("Reg");
			String name = reg == null ? "" : reg.optString("LName");
			if (!codeOk(name, reg == null ? "" : reg.optString("VCode"))) return reply(3002, "验证码错误");
			if (accounts.containsKey(name)) return reply(3003, "账号已存在");
			accounts.put(name, decryptPassword(reg.optString("Pwd")));
			return ok(new JSONObject());
		}
		case "/v4/u/resetpwd": {
			String phone = d.optString("Phone");
			if (!codeOk(phone, d.optString("VCode"))) return reply(3002, "验证码错误");
			if (!accounts.containsKey(phone)) return reply(3004, "账号不存在");
			accounts.put(phone, decryptPassword(d.optString("NewPwd")));
			return ok(new JSONObject());
		}
		case "/v4/u/mlpwd": {
			String name = sessions.get(sid);
			if (name == null) return reply(3005, "未登录");
			if (!accounts.get(name).equals(d.has("Pwd") ? decryptPassword(d.optString("Pwd")) : null)) return reply(3006, "原密码错误");
			accounts.put(name, decryptPassword(d.optString("NewPwd")));
			return ok(new JSONObject());
		}
		default:
			return reply(404, "未知接口");
		}
	}

	private boolean codeOk(String phone, String code) {
		return !code.isEmpty() && code.equals(codes.get(phone));
	}

	/** No Login block: a guest. LP checks the password, LV the voucher; a good one adds Account and Session to data */
	private boolean login(JSONObject login, JSONObject data) throws JSONException {
		if (login == null) return true;
		String name = login.optString("Name");
		Map<String, String> secrets = "LP".equals(login.optString("Type")) ? accounts : vouchers;
		if (!login.optString("Pwd").equals(secrets.get(name))) return false;
		String sid = "S" + (++counter);
		String voucher = Long.toHexString(random.nextLong());
		sessions.put(sid, name);
		vouchers.put(name, voucher);
		data.put("Account", new JSONObject().put("SID", sid));
		data.put("Session", new JSONObject().put("LName", name).put("UID", name.hashCode() & 0xffff).put("Voucher", voucher));
		return true;
	}
}
