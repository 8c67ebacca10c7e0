/*
 * Drives FreePlatform.login against the stub server and checks which screen or dialog results. The
 * login_type preference picks one of three login activities. An update answer shows an optional or
 * a forced update dialog. A notice answer opens the notice screen with its content. Failed update
 * checks end in the exit dialog with no screen started. The helpers poll for the result because it
 * appears only after an asynchronous check has finished.
 */
package com.garrovio.freesdk.port;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garrovio.freesdk.LoginTestBase;
import com.garrovio.freesdk.activity.YLLoginActivity;
import com.garrovio.freesdk.activity.YLNoticeActivity;
import com.garrovio.freesdk.activity.YLOldLoginActivity;
import com.garrovio.freesdk.activity.YLYoukeLoginActivity;
import com.garrovio.freesdk.entities.YLNoticeResponedEntity;
import com.garrovio.freesdk.util.YLSPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Login, from the update check to the screen it opens. */
public class FreePlatformLoginTest extends LoginTestBase {

    /**
     * Starts a login and polls until an activity has been started, then returns its intent. The
     * one-element array lets the lambda pass that intent out.
     */
    private Intent login() throws InterruptedException {
        FreePlatform.getInstance().login(activity);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private AlertDialog updateDialog() throws InterruptedException {
        // The dialog record is reset first so a dialog left over from an earlier call cannot
        // satisfy the wait.
        ShadowAlertDialog.reset();
        FreePlatform.getInstance().login(activity);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void withoutUpdateOpensTheScreenLoginTypeNames() throws Exception {
        init();
        // After init stores login_type 2, the screen is YLLoginActivity. Value 3 picks
        // YLOldLoginActivity and value 1 picks YLYoukeLoginActivity.
        assertEquals(YLLoginActivity.class.getName(), login().getComponent().getClassName());
        YLSPUtil.putSPString(activity, "login_type", "3");
        assertEquals(YLOldLoginActivity.class.getName(), login().getComponent().getClassName());
        YLSPUtil.putSPString(activity, "login_type", "1");
        assertEquals(YLYoukeLoginActivity.class.getName(), login().getComponent().getClassName());
    }

    @Test
    public void optionalUpdateGoesOnAndForcedUpdateDoesNot() throws Exception {
        init();
        server.setUpdate(0, "http://127.0.0.1/app.apk", "修复问题");
        AlertDialog optional = updateDialog();
        assertEquals("修复问题", shadowOf(optional).getMessage().toString());
        // Pressing the negative button dismisses the optional update, and login then continues to
        // the usual screen.
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(YLLoginActivity.class.getName(), next[0].getComponent().getClassName());

        server.setUpdate(1, "http://127.0.0.1/app.apk", "必须更新");
        AlertDialog forced = updateDialog();
        // A forced update hides its negative button, so the only way on is the positive button.
        // That button opens the package URL with ACTION_VIEW.
        assertNotEquals(View.VISIBLE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app.apk", view.getDataString());
    }

    @Test
    public void aNoticeOpensTheNoticeScreen() throws Exception {
        init();
        server.setNotice("公告", "停服维护");
        Intent intent = login();
        assertEquals(YLNoticeActivity.class.getName(), intent.getComponent().getClassName());
        YLNoticeResponedEntity notice = (YLNoticeResponedEntity) intent.getBundleExtra("message").getSerializable("message");
        assertEquals("停服维护", notice.getContent());
        // Pointing get_notice at a path with no notice makes login skip the notice screen and go
        // straight to YLLoginActivity.
        YLSPUtil.putSPString(activity, "get_notice", server.url("nothing"));
        assertEquals(YLLoginActivity.class.getName(), login().getComponent().getClassName());
    }

    @Test
    public void threeFailedUpdateChecksShowTheExitDialog() throws Exception {
        init();
        // Two kinds of failed check are covered: one URL refuses connections and the other answers
        // with nothing useful. Both must show the same message as the init test and start no
        // screen.
        for (String url : new String[]{deadUrl(), server.url("nothing")}) {
            YLSPUtil.putSPString(activity, "update_state", url);
            AlertDialog dialog = updateDialog();
            assertEquals("您的网络异常，请检查网络", shadowOf(dialog).getMessage().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
