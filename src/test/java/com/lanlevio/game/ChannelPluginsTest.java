/*
 * Tests YZXGameSDK's channel layer as the game sees it. A dynamic proxy records each
 * YZXInitCallback call as method name plus first argument in the game list. The tests check that
 * TopManager result codes reach the game as the mapped callbacks, that level and analytics events
 * are logged under the AppsFlyer tag with af_ names, and that init fails with an
 * IllegalStateException naming a missing or unknown plugin meta-data key.
 */
package com.lanlevio.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.core.sdk.SdkTestBase;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.platform.YZXGameSDK;
import com.lanlevio.platfrom.platform.YZXInitCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelPluginsTest extends SdkTestBase {

    final List<String> game = new ArrayList<>();
    /**
     * Methods without arguments such as onLogout arrive with a null array and are recorded by name
     * alone; others get their first argument appended, for example "onPayResult10".
     */
    final YZXInitCallback cb = (YZXInitCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{YZXInitCallback.class}, (p, m, a) -> game.add(m.getName() + (a == null ? "" : a[0])));

    Activity init() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        YZXGameSDK.getInstance().init(a, cb);
        // Waits until init has reported code 1 to the game.
        await(() -> game.contains("onInitResult1"));
        return a;
    }

    @Test
    public void channelCodesReachTheGameMapped() throws Exception {
        init();
        TopToken t = new TopToken();
        t.setUsername("ann");
        t.setOpenid("op1");
        TopManager tm = TopManager.getInstance();
        tm.onLoginResult(4, t);
        // The channel token's username becomes the NTToken extension, and its openid becomes the
        // sdkUserID.
        assertEquals("ann", YZXSDK.getInstance().getNTToken().getExtension());
        assertEquals("op1", YZXSDK.getInstance().getNTToken().getSdkUserID());
        // Trace from the expected list: 5 goes to onLoginResult5, 10 to onPayResult10, both 11 and
        // 33 to onPayResult11, 8 to onLogout, and 37 and 38 to onSubmitExtraDataResult.
        for (int code : new int[]{5, 10, 11, 33, 8, 37, 38}) tm.onResult(code);
        assertEquals(Arrays.asList("onInitResult1", "onLoginResult4", "onLoginResult5", "onPayResult10",
                "onPayResult11", "onPayResult11", "onLogout", "onSubmitExtraDataResult37",
                "onSubmitExtraDataResult38"), game);
    }

    @Test
    public void levelSwitchAndAnalyticsEventNames() throws Exception {
        init();
        // Each entry is "type:level"; the submissions use type 4 at levels 10, 20 and 21, then
        // type 2.
        for (String tl : new String[]{"4:10", "4:20", "4:21", "2:1"}) {
            YZXAnalyticsParams r = new YZXAnalyticsParams();
            r.setType(tl.split(":")[0]);
            r.setRolelevel(tl.split(":")[1]);
            YZXGameSDK.getInstance().submitExtraData(r);
        }
        // A LinkedHashMap keeps "a" before "b", so whatever values the SDK appends come in a fixed
        // order.
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("a", "61");
        v.put("b", "5");
        YZXGameSDK.getInstance().analyticsEvent("fb_mobile_achievement_unlocked", v);
        YZXGameSDK.getInstance().analyticsEvent("fb_mobile_tutorial_completion", v);
        List<String> af = new ArrayList<>();
        // The second space-separated word of each log message is the event name, with any appended
        // value.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("AppsFlyerLib")) af.add(l.msg.split(" ")[1]);
        assertEquals(Arrays.asList("af_level_achieved10", "af_level_achieved", "af_complete_registration",
                "af_achievement_unlocked", "af_achievement_unlocked5", "af_tutorial_completion", "af_tutorial_completion"), af);
    }

    /**
     * Two passes, resetting the YZXSDK singleton before each so init really runs. In the first
     * pass both keys are bad and the message must name the pay key, so the pay plugin is checked
     * first. The pass then gives that key a valid class, and the second init must fail naming the
     * analytics key.
     */
    @Test
    public void missingOrUnknownPluginStopsInitNamingIt() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The mutable package info is the one the package manager serves, so edits to its
        // meta-data are seen by init.
        Bundle md = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData;
        md.remove("YZX_PAY_PLUGIN");
        md.putString("YZX_ANALYTICS_PLUGIN", "com.lanlevio.game.NoSuchTracking");
        for (String key : new String[]{"YZX_PAY_PLUGIN", "YZX_ANALYTICS_PLUGIN"}) {
            ReflectionHelpers.setStaticField(YZXSDK.class, "instance", null);
            assertTrue(assertThrows(IllegalStateException.class, () -> YZXGameSDK.getInstance().init(a, cb))
                    .getMessage().contains(key));
            md.putString(key, "com.lanlevio.game.ChannelGamePay");
        }
    }
}
