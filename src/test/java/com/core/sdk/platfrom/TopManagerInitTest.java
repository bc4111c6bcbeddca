package com.core.sdk.platfrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.SdkBackendServer;

import com.core.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TopManagerInitTest extends SdkTestBase {

    @Test
    public void initPostsToBackendAndKeepsConfig() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopManager.getInstance().setSDKListener(recorder);
        TopManager.getInstance().initTopSDK(activity);
        awaitEvent("1");
        assertTrue(TopManager.getInstance().isInit());
        assertEquals("1", TopManager.getInstance().getSDKConfig().getData().getVisitor_popup());
    }

    @Test
    public void initErrorOrServerDownReportsTwo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopManager.getInstance().setSDKListener(recorder);
        SdkBackendServer.failNext(500, "busy");
        TopManager.getInstance().initTopSDK(activity);
        awaitEvent("2");
        assertFalse(TopManager.getInstance().isInit());

        events.clear();
        SdkBackendServer.stop();
        TopManager.getInstance().initTopSDK(activity);
        awaitEvent("2");
    }
}
