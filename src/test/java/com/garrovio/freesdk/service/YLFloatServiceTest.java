/*
 * Follows the float window from login to logout. A password login for a real-named user starts
 * YLFloatService, and the test then builds that service from the recorded intent to reach its
 * view. It drags the icon to each half of the screen and toggles visibility through onPause,
 * onResume and hideFloat. It then presses the upgrade, customer-service and logout buttons, found
 * by tag. YLUtil.isService is shared static state that tracks whether the service is alive, so it
 * is reset before the login.
 */
package com.garrovio.freesdk.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garrovio.freesdk.LoginTestBase;
import com.garrovio.freesdk.activity.YLPhoneNumBindingActivity;
import com.garrovio.freesdk.activity.LoginScreensTest;
import com.garrovio.freesdk.activity.YLLoginActivity;
import com.garrovio.freesdk.port.FreePlatform;
import com.garrovio.freesdk.util.YLDensityUtil;
import com.garrovio.freesdk.util.YLUtil;
import com.h5heibang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The float window, started once logged in, shown and hidden by broadcast, and its menu. */
public class YLFloatServiceTest extends LoginTestBase {

    /**
     * Runs everything queued on the main looper, so the show and hide requests have taken effect
     * before the view is checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginStartsTheFloatWhichShowsAndHidesAndItsMenuUpgradesServesAndLogsOut() throws Exception {
        init();
        server.passwords.put("u1", "p1");
        server.realNamed.add("u1");
        // Reset so the assertion after create shows that creating the service set the flag.
        YLUtil.isService = false;
        Activity screen = Robolectric.buildActivity(YLLoginActivity.class).setup().get();
        LoginScreensTest.type(screen, R.id.yl_account, "u1");
        LoginScreensTest.type(screen, R.id.yl_password, "p1");
        screen.findViewById(R.id.yl_login).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedService()) != null);
        // Robolectric only records the started service intent, so the service is created from it
        // here to get its view.
        ServiceController<YLFloatService> controller = Robolectric.buildService(YLFloatService.class, started[0]).create();
        YLFloatService service = controller.get();
        View view = service.myview;
        assertTrue(YLUtil.isService);
        // dragged to the right half, then back to the left: the icon leaves the right edge again
        View icon = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        // Releasing near the right edge must align the icon to the parent's right. Releasing at x
        // 20 must remove that rule again, and getRule then returns 0.
        for (float to : new float[]{YLDensityUtil.getScreenWidth(activity) - 5, 20}) {
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 100, 0));
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 300, 0));
            assertEquals(to > 20 ? RelativeLayout.TRUE : 0, ((RelativeLayout.LayoutParams) icon.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        }
        // Marked as shown so that onResume brings the float back after onPause has hidden it.
        FreePlatform.isFloatShow = true;
        FreePlatform.getInstance().onPause();
        idle();
        assertEquals(View.GONE, view.getVisibility());
        FreePlatform.getInstance().onResume();
        idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        // After hideFloat, onResume leaves the float hidden.
        FreePlatform.getInstance().hideFloat();
        FreePlatform.getInstance().onResume();
        idle();
        assertEquals(View.GONE, view.getVisibility());

        view.findViewWithTag("ivUpgrade").performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(YLPhoneNumBindingActivity.class.getName(), bind.getComponent().getClassName());
        // The binding screen receives the account and password that were typed at login.
        assertEquals("u1", bind.getStringExtra("username"));
        assertEquals("p1", bind.getStringExtra("password"));

        view.findViewWithTag("ivServer").performClick();
        assertEquals("请联系游戏客服", ShadowToast.getTextOfLatestToast());

        view.findViewWithTag("ivLogout").performClick();
        assertTrue(codes.contains(7));
        assertEquals(YLFloatService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // Destroying the service must clear the shared flag that creating it set.
        controller.destroy();
        assertFalse(YLUtil.isService);
    }
}
