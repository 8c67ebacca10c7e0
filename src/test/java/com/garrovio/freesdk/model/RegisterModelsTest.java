/*
 * Runs the registration, phone-code, password-recovery and login models against LoginServer after
 * init, wrapping each call in run so that its Result is awaited. The register tests check the
 * password the server stores and what the models save locally: the account keys in preferences,
 * the account and phone lists, and the account.txt file. The error test points each model's
 * endpoint key first at an unknown path and then at a refused port, and requires a failure report
 * in both cases.
 */
package com.garrovio.freesdk.model;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.garrovio.freesdk.LoginTestBase;
import com.garrovio.freesdk.util.YLSPUtil;
import com.garrovio.freesdk.util.YLUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

/** The registration, recovery and login models against the stand-in. */
public class RegisterModelsTest extends LoginTestBase {

    /**
     * run gives the call a fresh Result and blocks until success or failure is reported, so each
     * step sees the effects of the previous one.
     */
    private Result run(Consumer<Result> call) throws InterruptedException {
        Result r = new Result();
        call.accept(r);
        await(r::done);
        return r;
    }

    @Test
    public void captchaImageThenRegister() throws Exception {
        init();
        YLNormalRegisterModel model = new YLNormalRegisterModel(activity);
        Bitmap[] image = new Bitmap[1];
        // The captcha arrives as a 40-pixel-wide Bitmap, and the server files its code under this
        // device's phone id.
        model.getAuthCodeImage(b -> image[0] = b);
        await(() -> image[0] != null);
        assertEquals(40, image[0].getWidth());
        String code = server.code(YLUtil.getPhoneID(activity));

        // A wrong code fails with the server's message; the right one stores the password on the
        // server and saves the account and password in preferences.
        assertEquals("验证码错误", run(r -> model.finishRegister(r, "player1", "pw123", "0")).fail);
        Result ok = run(r -> model.finishRegister(r, "player1", "pw123", code));
        assertEquals("player1", ok.ok[0]);
        assertEquals("pw123", server.passwords.get("player1"));
        assertEquals("player1", sp("account"));
        assertEquals("pw123", sp("token_access"));
        // account.txt in the internal files dir holds the name and password lines; nothing is
        // written to the external files dir.
        String saved = new String(Files.readAllBytes(new File(activity.getFilesDir(), "account.txt").toPath()));
        assertTrue(saved.contains("username:player1\npassword:pw123"));
        assertFalse(new File(activity.getExternalFilesDir(""), "account.txt").exists());
    }

    /** The login models tell their callback of an HTTP error, a refused connection and a refused guest account. */
    @Test
    public void loginModelsReportServerErrorsAndNetworkFailures() throws Exception {
        init();
        YLLoginModel login = new YLLoginModel(activity);
        YLOldLoginModel old = new YLOldLoginModel(activity);
        YLYoukeLoginModel youke = new YLYoukeLoginModel(activity);
        // keys and calls are parallel: each key is the preference that holds the endpoint for the
        // call at the same index, and onekeyRegister and loginAction are shared by three models
        // each.
        String[] keys = {"onekeyRegister", "onekeyRegister", "onekeyRegister", "loginAction", "loginAction", "loginAction",
                "phone_login", "checkAuthCode", "checkAuthCode", "anti_mystery"};
        List<Consumer<Result>> calls = List.of(old::touristAccount, youke::touristAccount, login::touristAccount,
                r -> old.login(r, "u", "p"), r -> youke.login(r, "u", "p"), r -> login.login(r, "u", "p"),
                r -> login.phoneLogin(r, "13900000002"), r -> login.getAuthCode(r, "13900000002", "1"),
                r -> new YLPhoneNumRegisterModel(activity).getAuthCode(r, "13900000002", "1"),
                r -> new YLAuthModel().auth(r, activity, "u", "1", "n"));
        // First an address the server answers with an HTTP error, then one that refuses the
        // connection.
        for (String url : new String[]{server.url("nosuch"), deadUrl()}) {
            for (int i = 0; i < keys.length; i++) {
                // Each key is set just before its own call, so every call reads the address for
                // the current pass.
                YLSPUtil.putSPString(activity, keys[i], url);
                assertNotNull(keys[i] + " " + url, run(calls.get(i)).fail);
            }
        }
        // Pointing onekeyRegister at loginAction gives the three touristAccount calls a login
        // reply with the bad-credentials message, which they pass on as a failure.
        YLSPUtil.putSPString(activity, "onekeyRegister", server.url("loginAction"));
        for (int i = 0; i < 3; i++) assertEquals("账号或密码错误", run(calls.get(i)).fail);
    }

    @Test
    public void phoneRegisterThenCodeLoginThenPasswordBack() throws Exception {
        init();
        String phone = "13900000001";
        YLPhoneRegisterModel register = new YLPhoneRegisterModel(activity);
        assertNotNull(run(r -> register.getAuthCode(r, phone)).ok);
        // A code with an extra character is refused; the issued code registers the phone with
        // password pw1.
        assertEquals("验证码错误", run(r -> register.finishRegister(r, phone, "000000x", "pw1")).fail);
        assertNotNull(run(r -> register.finishRegister(r, phone, server.code(phone), "pw1")).ok);
        assertEquals("pw1", server.passwords.get(phone));

        // YLPhoneNumRegisterModel: the code logs the phone in and keeps its token
        run(r -> register.getAuthCode(r, phone));
        Result login = run(r -> new YLPhoneNumRegisterModel(activity).getAuthCode(r, phone, server.code(phone)));
        assertEquals(phone, login.ok[0]);
        // Logging in by code saves the server's token, not a password, under token_access, and
        // adds the phone-token pair to phonelist.
        assertEquals(server.tokens.get(phone), sp("token_access"));
        assertEquals(phone, sp("account"));
        assertEquals(phone + "-" + server.tokens.get(phone), sp("phonelist"));

        YLPwBackModel back = new YLPwBackModel(activity);
        run(r -> register.getAuthCode(r, phone));
        // Recovery with a wrong code is refused; with the issued code the server's stored password
        // becomes pw9.
        assertEquals("验证码错误", run(r -> back.present(r, phone, "x", "pw9")).fail);
        run(r -> register.getAuthCode(r, phone));
        assertNotNull(run(r -> back.present(r, phone, server.code(phone), "pw9")).ok);
        assertEquals("pw9", server.passwords.get(phone));
    }
}
