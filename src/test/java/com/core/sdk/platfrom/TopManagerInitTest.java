/*
 * Checks TopManager's init and login-result handling. initTopSDK posts to SdkBackendServer and
 * reports 1 on success or 2 on a server error or an unreachable server. onLoginResult keeps the
 * token in memory and in SharedPreferences and passes it to every registered listener.
 */
package com.core.sdk.platfrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.SdkBackendServer;

import com.core.sdk.SdkTestBase;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.utils.SDKSharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class TopManagerInitTest extends SdkTestBase {

    @Test
    public void initPostsToBackendAndKeepsConfig() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is registered first so that the init result is recorded.
        TopManager.getInstance().setSDKListener(recorder);
        TopManager.getInstance().initTopSDK(activity);
        awaitEvent("1");
        assertTrue(TopManager.getInstance().isInit());
        // The kept config comes from the server's init answer, so its visitor_popup value is 1.
        assertEquals("1", TopManager.getInstance().getSDKConfig().getData().getVisitor_popup());
    }

    @Test
    public void loginResultKeepsTokenAndTellsEachListenerOnce() {
        TopManager tm = TopManager.getInstance();
        tm.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        TopToken t = new TopToken();
        t.setUsername("ann");
        t.setToken("tk1");
        // Called with no listener registered yet, so only storage is checked: the same object is
        // returned and tk1 is saved under KEY_TOKEN.
        tm.onLoginResult(4, t);
        assertSame(t, tm.getToken());
        assertEquals("tk1", SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_TOKEN, ""));
        // setSDKListener adds rather than replaces: the second onLoginResult reaches both
        // listeners once each, in the order they were registered.
        tm.setSDKListener(recorder);
        tm.setSDKListener(new TopCallbackListener() {
            public void onResult(int code, String msg) { }
            public void onAuthResult(TopToken token) { events.add("second:" + token.getUsername()); }
        });
        tm.onLoginResult(4, t);
        assertEquals(Arrays.asList("auth:ann", "second:ann"), events);
    }

    @Test
    public void initErrorOrServerDownReportsTwo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopManager.getInstance().setSDKListener(recorder);
        // failNext(500) makes init's request fail, which reports 2 and leaves isInit false;
        // stopping the server then covers the unreachable case, which also reports 2.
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
