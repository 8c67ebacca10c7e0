package com.garrovio.freesdk.model;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.garrovio.freesdk.LoginTestBase;
import com.garrovio.freesdk.util.YLUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** G12: the registration and recovery models against the stand-in. */
public class RegisterModelsTest extends LoginTestBase {

    private Result run(java.util.function.Consumer<Result> call) throws InterruptedException {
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
        model.getAuthCodeImage(b -> image[0] = b);
        await(() -> image[0] != null);
        assertEquals(40, image[0].getWidth());
        String code = server.code(YLUtil.getPhoneID(activity));

        assertEquals("验证码错误", run(r -> model.finishRegister(r, "player1", "pw123", "0")).fail);
        Result ok = run(r -> model.finishRegister(r, "player1", "pw123", code));
        assertEquals("player1", ok.ok[0]);
        assertEquals("pw123", server.passwords.get("player1"));
        assertEquals("player1", sp("account"));
        assertEquals("pw123", sp("token_access"));
        String saved = new String(Files.readAllBytes(new File(activity.getExternalFilesDir(""), "account.txt").toPath()));
        assertTrue(saved.contains("username:player1\npassword:pw123"));
    }

    @Test
    public void phoneRegisterThenCodeLoginThenPasswordBack() throws Exception {
        init();
        String phone = "13900000001";
        YLPhoneRegisterModel register = new YLPhoneRegisterModel(activity);
        assertNotNull(run(r -> register.getAuthCode(r, phone)).ok);
        assertEquals("验证码错误", run(r -> register.finishRegister(r, phone, "000000x", "pw1")).fail);
        assertNotNull(run(r -> register.finishRegister(r, phone, server.code(phone), "pw1")).ok);
        assertEquals("pw1", server.passwords.get(phone));

        // YLPhoneNumRegisterModel: the code logs the phone in and keeps its token
        run(r -> register.getAuthCode(r, phone));
        Result login = run(r -> new YLPhoneNumRegisterModel(activity).getAuthCode(r, phone, server.code(phone)));
        assertEquals(phone, login.ok[0]);
        assertEquals(server.tokens.get(phone), sp("token_access"));
        assertEquals(phone, sp("account"));
        assertEquals(phone + "-" + server.tokens.get(phone), sp("phonelist"));

        YLPwBackModel back = new YLPwBackModel(activity);
        run(r -> register.getAuthCode(r, phone));
        assertEquals("验证码错误", run(r -> back.present(r, phone, "x", "pw9")).fail);
        run(r -> register.getAuthCode(r, phone));
        assertNotNull(run(r -> back.present(r, phone, server.code(phone), "pw9")).ok);
        assertEquals("pw9", server.passwords.get(phone));
    }
}
