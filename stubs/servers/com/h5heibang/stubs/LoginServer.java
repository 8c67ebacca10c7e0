/*
 * handle answers every request: the query string and the form body are merged into one parameter
 * map (a body value replaces a query value of the same name), and the path without its leading
 * slash picks the case in the synchronized answer method, while verify_c alone returns a PNG
 * instead of JSON. The maps are shared state that tests may fill before a run, as AppHost does
 * with passwords and realNamed. Each login, checkAuthCode and registerAction replaces the
 * account's token, and a code that matches in checkCode is removed at once.
 */
package com.h5heibang.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the login platform's server (a sign-in service, not rebuilt): answers GET_URL with the
 * endpoint list pointing at itself, and each endpoint from in-memory accounts. Codes are made per phone
 * or device id and read back through {@link #code}; no SMS is sent. Update and notice answer "none"
 * unless a test sets one. Listens on 127.0.0.1 at a free port.
 */
public class LoginServer {
    static final String[] ENDPOINTS = {"update_state", "get_notice", "check_mystery", "anti_mystery", "phone_login",
            "loginAction", "getAuthCode", "onekeyRegister", "checkAuthCode", "getPhoneCode", "bindPhone",
            "phoneRegister", "findPhonePwd", "verify_c", "check_andriod", "registerAction"};

    public final Map<String, String> passwords = new ConcurrentHashMap<>(); // account -> password
    public final Map<String, String> phones = new ConcurrentHashMap<>();    // phone -> account
    public final Map<String, String> tokens = new ConcurrentHashMap<>();    // account -> token
    private final Map<String, String> codes = new ConcurrentHashMap<>();    // phone or device id -> code
    public final Set<String> realNamed = new HashSet<>();
    private volatile String update, notice;
    private final Random random = new Random();
    private final HttpServer server;

    public LoginServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public String code(String phoneOrId) {
        return codes.get(phoneOrId);
    }

    /** state 1 forced, 0 optional */
    public void setUpdate(int state, String url, String content) {
        update = "{\"errorcode\":1,\"errordesc\":\"有新版本\",\"state\":" + state + ",\"url\":\"" + url + "\",\"content\":\"" + content + "\"}";
    }

    public void setNotice(String title, String content) {
        notice = "{\"errorcode\":\"1\",\"title\":\"" + title + "\",\"content\":\"" + content + "\"}";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String name = ex.getRequestURI().getPath().substring(1);
        if (name.equals("verify_c")) {
            send(ex, 200, "image/png", captcha(p.get("id")));
            return;
        }
        String json = answer(name, p);
        if (json == null) { // 403: a token that is not the account's current one; 404: no such endpoint
            boolean known = name.equals("bindPhone");
            send(ex, known ? 403 : 404, "text/plain", (known ? "token expired" : "no such endpoint").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized String answer(String name, Map<String, String> p) {
        String account = p.get("account"), phone = p.get("phone"), password = p.get("password");
        switch (name) {
            case "getUrl": {
                StringBuilder sb = new StringBuilder("{\"login_type\":\"2\"");
                for (String e : ENDPOINTS) sb.append(",\"").append(e).append("\":\"").append(url(e)).append('"');
                return sb.append('}').toString();
            }
            case "update_state":
                return update != null ? update : "{\"errorcode\":0,\"errordesc\":\"无更新\"}";
            case "get_notice":
                return notice != null ? notice : "{\"errorcode\":\"0\"}";
            case "check_mystery":
                return "{\"errorcode\":" + (realNamed.contains(account) ? 0 : 1) + "}";
            case "anti_mystery": {
                boolean ok = passwords.containsKey(account) && p.get("card_id") != null && p.get("card_id").length() == 18
                        && p.get("rolename") != null && !p.get("rolename").isEmpty();
                if (ok) realNamed.add(account);
                return "{\"errorcode\":" + (ok ? 1 : 0) + ",\"errordesc\":\"" + (ok ? "认证成功" : "身份信息有误") + "\"}";
            }
            case "loginAction":
                if (password == null || !password.equals(passwords.get(account))) return fail("账号或密码错误");
                return login(account);
            case "phone_login":
                account = phones.get(phone);
                if (account == null || password == null || !password.equals(tokens.get(account))) return fail("登录已过期");
                return login(account);
            case "onekeyRegister": {
                account = "yk" + (100000 + random.nextInt(900000));
                password = Integer.toString(100000 + random.nextInt(900000));
                passwords.put(account, password);
                return "{\"errorcode\":\"1\",\"account\":\"" + account + "\",\"password\":\"" + password + "\"}";
            }
            case "getAuthCode":
            case "getPhoneCode":
                if (phone == null || !phone.matches("1[0-9]{10}")) return fail("手机号错误");
                codes.put(phone, Integer.toString(100000 + random.nextInt(900000)));
                return "{\"errorcode\":\"1\",\"errordesc\":\"验证码已发送\"}";
            case "checkAuthCode": {
                if (!checkCode(phone, p.get("authcode"))) return fail("验证码错误");
                if (!phones.containsKey(phone)) {
                    phones.put(phone, phone);
                    passwords.putIfAbsent(phone, "");
                }
                String token = newToken(phones.get(phone));
                return "{\"errorcode\":\"1\",\"errordesc\":\"登录成功\",\"phoneNum\":\"" + phone + "\",\"token\":\"" + token + "\"}";
            }
            case "bindPhone":
                if (p.get("token") != null && !p.get("token").isEmpty() && !p.get("token").equals(tokens.get(account))) return null;
                if (password == null || !password.equals(passwords.get(account))) return fail("账号或密码错误");
                if (phones.containsKey(phone)) return fail("手机号已绑定");
                if (!checkCode(phone, p.get("code"))) return fail("验证码错误");
                phones.put(phone, account);
                return ok("绑定成功");
            case "phoneRegister":
                if (phones.containsKey(phone) || passwords.containsKey(phone)) return fail("手机号已注册");
                if (!checkCode(phone, p.get("code"))) return fail("验证码错误");
                passwords.put(phone, password);
                phones.put(phone, phone);
                return ok("注册成功");
            case "findPhonePwd":
                if (!phones.containsKey(phone)) return fail("手机号未注册");
                if (!checkCode(phone, p.get("code"))) return fail("验证码错误");
                passwords.put(phones.get(phone), password);
                return ok("密码已重置");
            case "check_andriod":
                return checkCode(p.get("id"), p.get("verify")) ? ok("") : fail("验证码错误");
            case "registerAction": {
                if (account == null || account.isEmpty() || passwords.containsKey(account)) return fail("账号已存在");
                passwords.put(account, password);
                return "{\"errorcode\":\"1\",\"account\":\"" + account + "\",\"password\":\"" + password
                        + "\",\"token\":\"" + newToken(account) + "\"}";
            }
            default:
                return null;
        }
    }

    private String login(String account) {
        String phone = "";
        for (Map.Entry<String, String> e : phones.entrySet()) if (e.getValue().equals(account)) phone = e.getKey();
        return "{\"errorcode\":\"1\",\"errordesc\":\"登录成功\",\"token\":\"" + newToken(account)
                + "\",\"token_expire\":\"" + (System.currentTimeMillis() / 1000 + 86400) + "\",\"phone\":\"" + phone + "\"}";
    }

    private String newToken(String account) {
        String token = Long.toHexString(random.nextLong());
        tokens.put(account, token);
        return token;
    }

    // a code is good once
    private boolean checkCode(String key, String code) {
        return key != null && code != null && codes.remove(key, code);
    }

    private static String ok(String desc) {
        return "{\"errorcode\":\"1\",\"errordesc\":\"" + desc + "\"}";
    }

    private static String fail(String desc) {
        return "{\"errorcode\":\"0\",\"errordesc\":\"" + desc + "\"}";
    }

    private byte[] captcha(String id) throws IOException {
        String code = Integer.toString(1000 + random.nextInt(9000));
        if (id != null) codes.put(id, code);
        BufferedImage img = new BufferedImage(40, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 4; i++) { // one grey bar per digit, its height the digit
            int d = code.charAt(i) - '0';
            for (int x = i * 10 + 2; x < i * 10 + 8; x++) for (int y = 15 - d; y < 16; y++) img.setRGB(x, y, 0xCCCCCC);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
