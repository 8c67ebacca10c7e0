package com.garrovio.freesdk.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garrovio.freesdk.LoginTestBase;
import com.garrovio.freesdk.activity.YLPhoneNumBindingActivity;
import com.garrovio.freesdk.bean.YLUserLocalData;
import com.garrovio.freesdk.port.FreePlatform;
import com.garrovio.freesdk.util.YLUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** G10: the float window, shown and hidden by broadcast, and its menu. */
public class YLFloatServiceTest extends LoginTestBase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void floatShowsAndHidesAndItsMenuUpgradesServesAndLogsOut() {
        ServiceController<YLFloatService> controller = Robolectric.buildService(YLFloatService.class).create();
        YLFloatService service = controller.get();
        View view = service.myview;
        assertTrue(YLUtil.isService);
        FreePlatform.isFloatShow = true;
        FreePlatform.getInstance().onPause();
        idle();
        assertEquals(View.GONE, view.getVisibility());
        FreePlatform.getInstance().onResume();
        idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        FreePlatform.getInstance().hideFloat();
        FreePlatform.getInstance().onResume();
        idle();
        assertEquals(View.GONE, view.getVisibility());

        YLUserLocalData.setUserList(activity, "u1", "p1");
        view.findViewWithTag("ivUpgrade").performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(YLPhoneNumBindingActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("u1", bind.getStringExtra("username"));
        assertEquals("p1", bind.getStringExtra("password"));

        view.findViewWithTag("ivServer").performClick();
        assertEquals("请联系游戏客服", ShadowToast.getTextOfLatestToast());

        view.findViewWithTag("ivLogout").performClick();
        assertTrue(codes.contains(7));
        assertEquals(YLFloatService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertFalse(YLUtil.isService);
    }
}
