/*
 * Drives YLLoginActivity, YLOldLoginActivity and YLYoukeLoginActivity against LoginServer after
 * init, typing into their fields and clicking their buttons. A wrong password must show the
 * server's message and keep the screen open. A good login or a new guest account must send
 * LOGIN_SUCCESS to FreePlatform's callback, save the account in preferences and finish the screen.
 * type and submit are shared with the other screen tests.
 */
package com.garrovio.freesdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garrovio.freesdk.LoginTestBase;
import com.garrovio.freesdk.callback.FreeCallback;
import com.h5heibang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Each login screen logs in through its model and reports to FreePlatform's callback. */
public class LoginScreensTest extends LoginTestBase {

    /**
     * setText passes through the EditText's filters and watchers, so the screen sees the value as
     * if it had been typed.
     */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void submit(Activity screen, String account, String password) {
        type(screen, R.id.yl_account, account);
        type(screen, R.id.yl_password, password);
        screen.findViewById(R.id.yl_login).performClick();
    }

    @Test
    public void loginScreenShowsTheServersMessageThenReportsTheLoginAndGoesOnToAuth() throws Exception {
        init();
        server.passwords.put("u1", "p1");
        Activity screen = Robolectric.buildActivity(YLLoginActivity.class).setup().get();
        submit(screen, "u1", "bad");
        // The toast carries the message the server returned for the bad password, and it arrives
        // with the asynchronous reply.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        submit(screen, "u1", "p1");
        await(() -> codes.contains(FreeCallback.LOGIN_SUCCESS));
        assertTrue(screen.isFinishing());
        // The logged-in account is saved under the account key.
        assertEquals("u1", sp("account"));
        // FreePlatform.auth(): u1 is not real-named yet (errorcode 1), so the real-name screen opens
        Intent[] next = new Intent[1];
        // The real-name screen is started from the host activity, not from the login screen, once
        // auth's request returns.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(YLAuthenticationActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void oldLoginScreenShowsTheServersMessageAndLogsInAsAGuest() throws Exception {
        init();
        server.passwords.put("u1", "p1");
        Activity screen = Robolectric.buildActivity(YLOldLoginActivity.class).setup().get();
        submit(screen, "u1", "bad");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On this screen the guest button creates a new account on the server and logs it in.
        screen.findViewById(R.id.yl_guest).performClick();
        await(() -> codes.contains(FreeCallback.LOGIN_SUCCESS));
        // Two accounts now exist: u1 and the new guest.
        assertEquals(2, server.passwords.size());
        String guest = sp("account");
        assertTrue(guest.startsWith("yk"));
        // For a guest, token_access holds the password the server stored for it, and userlist ends
        // with the name-password pair.
        assertEquals(server.passwords.get(guest), sp("token_access"));
        assertTrue(sp("userlist").endsWith(guest + "-" + server.passwords.get(guest)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestScreenMakesAnAccountAndLogsIn() throws Exception {
        init();
        Activity screen = Robolectric.buildActivity(YLYoukeLoginActivity.class).setup().get();
        // Building the screen is enough: it requests a guest account on start, with no click.
        await(() -> codes.contains(FreeCallback.LOGIN_SUCCESS));
        assertEquals(1, server.passwords.size());
        String guest = server.passwords.keySet().iterator().next();
        assertEquals(guest, sp("account"));
        // With no earlier entries, userlist is exactly one name-password pair.
        assertEquals(guest + "-" + server.passwords.get(guest), sp("userlist"));
        assertTrue(screen.isFinishing());
    }
}
