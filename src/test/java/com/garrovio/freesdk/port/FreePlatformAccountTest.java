/*
 * Checks the two account actions on the FreePlatform singleton. Switching account must report code
 * 9 and start the login screen. Logging out must do several things: wipe the stored token and
 * phone number, clear the user token, reset the float flag, stop the float service and report code
 * 7.
 */
package com.garrovio.freesdk.port;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garrovio.freesdk.LoginTestBase;
import com.garrovio.freesdk.activity.YLLoginActivity;
import com.garrovio.freesdk.bean.YLUser;
import com.garrovio.freesdk.service.YLFloatService;
import com.garrovio.freesdk.util.YLSPUtil;

import org.junit.Test;

/** switchAccount and logout. */
public class FreePlatformAccountTest extends LoginTestBase {

    @Test
    public void switchAccountReports9AndOpensTheLoginScreen() {
        FreePlatform.getInstance().switchAccount(activity);
        // The main looper is drained so that anything switchAccount queued on the main thread has
        // run before the code and the started activity are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(9), codes.get(0));
        assertEquals(YLLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionAndReports7() {
        YLSPUtil.putSPString(activity, "token_access", "t1");
        YLSPUtil.putSPString(activity, "phoneNumber", "13800000000");
        YLUser.getInstance().setToken("t1");
        // This is set to true beforehand so the later assertion shows that logout reset it, rather
        // than finding it already false.
        FreePlatform.isFloatShow = true;
        FreePlatform.getInstance().logout();
        assertEquals("", sp("token_access"));
        assertEquals("", sp("phoneNumber"));
        assertNull(YLUser.getInstance().getToken());
        assertFalse(FreePlatform.isFloatShow);
        assertEquals(YLFloatService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(Integer.valueOf(7), codes.get(0));
    }
}
