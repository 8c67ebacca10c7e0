/*
 * Drives three account screens, built by Robolectric, against LoginServer. YLNoticeActivity shows
 * a notice and then opens the login screen chosen by the saved login_type.
 * YLPhoneNumBindingActivity sends a code and binds a phone to the account named in its intent.
 * YLAuthenticationActivity submits a name and an id number. Fields are filled with
 * LoginScreensTest.type and buttons clicked, and outcomes are read from toasts, the server's maps,
 * FreePlatform's callback codes and the intents started on the host.
 */
package com.garrovio.freesdk.activity;

import static com.garrovio.freesdk.activity.LoginScreensTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garrovio.freesdk.LoginTestBase;
import com.garrovio.freesdk.bean.YLUser;
import com.garrovio.freesdk.callback.FreeCallback;
import com.garrovio.freesdk.entities.YLNoticeResponedEntity;
import com.garrovio.freesdk.port.FreePlatform;
import com.garrovio.freesdk.service.YLFloatService;
import com.garrovio.freesdk.util.YLJSONUtil;
import com.garrovio.freesdk.util.YLSPUtil;
import com.garrovio.freesdk.util.YLUtil;
import com.h5heibang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The notice, phone binding and real-name check. */
public class AccountScreensTest extends LoginTestBase {

    private static void awaitToast(String text) throws InterruptedException {
        // Toasts from network replies appear later, so the latest toast text is polled rather than
        // read once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noticeScreenShowsTheNoticeThenOpensTheLoginScreenLoginTypeNames() {
        Bundle args = new Bundle();
        // The notice is parsed into YLNoticeResponedEntity and passed as a Serializable in a
        // Bundle under message, and that Bundle is itself put in the intent under message.
        args.putSerializable("message", YLJSONUtil.fromJson("{\"errorcode\":\"1\",\"title\":\"公告\",\"content\":\"停服维护\"}", YLNoticeResponedEntity.class));
        Activity screen = Robolectric.buildActivity(YLNoticeActivity.class,
                new Intent(activity, YLNoticeActivity.class).putExtra("message", args)).setup().get();
        assertEquals("停服维护", ((TextView) screen.findViewById(R.id.yl_notice_content)).getText().toString());
        // login_type is saved before the click because the next screen is chosen on click; value 3
        // leads to YLOldLoginActivity.
        YLSPUtil.putSPString(activity, "login_type", "3");
        screen.findViewById(R.id.yl_notice_ok).performClick();
        assertEquals(YLOldLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bindingScreenGetsACodeThenBindsThePhoneToTheGivenAccount() throws Exception {
        init();
        server.passwords.put("u1", "p1");
        server.tokens.put("u1", "t1");
        // bindPhone checks the token against the account, so YLUser's token must match the one the
        // server holds for u1.
        YLUser.getInstance().setToken("t1");
        Activity screen = Robolectric.buildActivity(YLPhoneNumBindingActivity.class, new Intent(activity, YLPhoneNumBindingActivity.class)
                .putExtra("username", "u1").putExtra("password", "p1").putExtra("in_code", 1)).setup().get();
        String phone = "13800000000";
        type(screen, R.id.yl_phone, "1380000");
        screen.findViewById(R.id.yl_get_code).performClick();
        // A seven-digit number is refused locally: the toast is there at once, with no await.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.yl_phone, phone);
        screen.findViewById(R.id.yl_get_code).performClick();
        awaitToast("验证码已发送");
        type(screen, R.id.yl_code, "000000");
        screen.findViewById(R.id.yl_bind).performClick();
        // A wrong code is rejected by the server, and the screen stays open for another try.
        awaitToast("验证码错误");
        assertFalse(screen.isFinishing());
        // server.code returns the code the server last issued for this phone.
        type(screen, R.id.yl_code, server.code(phone));
        screen.findViewById(R.id.yl_bind).performClick();
        await(() -> codes.contains(FreeCallback.BIND_SUCCESS));
        // The server now maps the phone to u1, the username from the intent.
        assertEquals("u1", server.phones.get(phone));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void authScreenChecksNameAndIdThenStartsTheFloatAsAFailedCheckDoes() throws Exception {
        init();
        // YLUtil.isService is set false before each run that is expected to start YLFloatService.
        YLUtil.isService = false;
        server.passwords.put("u1", "p1");
        // The account being checked is taken from the saved account key, u1 here.
        YLSPUtil.putSPString(activity, "account", "u1");
        Activity screen = Robolectric.buildActivity(YLAuthenticationActivity.class).setup().get();
        type(screen, R.id.yl_name, "张三");
        // A four-character id number ends in the error toast; the 18-character one then succeeds,
        // marks u1 real-named on the server, closes the screen and starts the float service on the
        // host.
        type(screen, R.id.yl_id_card, "1101");
        screen.findViewById(R.id.yl_auth).performClick();
        awaitToast("身份信息有误");
        type(screen, R.id.yl_id_card, "110101199001011234");
        screen.findViewById(R.id.yl_auth).performClick();
        awaitToast("认证成功");
        assertTrue(server.realNamed.contains("u1"));
        assertTrue(screen.isFinishing());
        assertEquals(YLFloatService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        YLUtil.isService = false;
        // With check_mystery pointing at a refused port, the check cannot connect, yet auth still
        // starts YLFloatService as after a successful check.
        YLSPUtil.putSPString(activity, "check_mystery", deadUrl());
        FreePlatform.getInstance().auth();
        Intent[] started = new Intent[1];
        // The service start follows the failed request, so it is polled.
        await(() -> (started[0] = shadowOf(activity).getNextStartedService()) != null);
        assertEquals(YLFloatService.class.getName(), started[0].getComponent().getClassName());
    }
}
