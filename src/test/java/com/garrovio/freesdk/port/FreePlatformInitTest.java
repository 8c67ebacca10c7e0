/*
 * Covers FreePlatform.init in three situations. With no active network it must show a dialog and
 * fetch nothing. With the stub server it must copy the manifest meta-data ids into shared
 * preferences and store the endpoint URLs it fetched. When the GET_URL does not answer, it must
 * report INIT_FAILED to the callback.
 */
package com.garrovio.freesdk.port;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.garrovio.freesdk.LoginTestBase;
import com.garrovio.freesdk.callback.FreeCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** FreePlatform.init. */
public class FreePlatformInitTest extends LoginTestBase {

    @Test
    public void withoutNetworkShowsTheExitDialog() {
        // Robolectric's ConnectivityManager shadow reports a null active network as no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FreePlatform.getInstance().setUrl(server.url("getUrl"));
        FreePlatform.getInstance().init(activity, callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的网络异常，请检查网络", shadowOf(dialog).getMessage().toString());
        // An empty update_state shows that init stopped before storing any endpoint.
        assertEquals("", sp("update_state"));
    }

    @Test
    public void storesTheIdsAndFetchesTheEndpoints() throws Exception {
        init();
        Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // Each id is stored as the decimal string of its integer meta-data value, so the expected
        // text is built the same way from the manifest bundle.
        assertEquals(Integer.toString(meta.getInt("yl_appid")), sp("appid"));
        assertEquals(Integer.toString(meta.getInt("yl_channelid")), sp("channelid"));
        assertEquals(Integer.toString(meta.getInt("yl_platform_id")), sp("platformid"));
        assertEquals("2", sp("login_type"));
        assertEquals(server.url("update_state"), sp("update_state"));
        assertEquals(server.url("registerAction"), sp("registerAction"));

        // a GET_URL that does not answer is reported to the host
        FreePlatform.getInstance().setUrl(deadUrl());
        // Cleared so that the await below can only be satisfied by a code from the second init
        // call.
        codes.clear();
        FreePlatform.getInstance().init(activity, callback);
        await(() -> codes.contains(FreeCallback.INIT_FAILED));
    }
}
