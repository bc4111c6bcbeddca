/*
 * Robolectric tests of the demo app: a splash activity requests permissions, then starts
 * MainActivity, which inits the SDK and opens the login screen, and whose buttons call YZXGameSDK.
 * Login is completed through YZXCoreActivity's facebook button with an AccessToken set beforehand,
 * so each fbId stands for a separate account. Outcomes are read from toasts, started intents,
 * tokens, AppsFlyer log lines, dialogs and lifecycle callbacks. SdkBackendServer.failNext forces
 * one backend error where a failure path is tested.
 */
package com.teldedor.game.h5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import backend.SdkBackendServer;

import com.core.sdk.SdkTestBase;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.ui.YZXCoreActivity;
import com.core.sdk.ui.YZXUserCenterActivity;
import com.core.sdk.ui.fragment.FragmentWeb;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.facebook.AccessToken;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lanlevio.platfrom.core.ActivityProxyImlp;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.platform.YZXGameSDK;
import com.lanlevio.platfrom.platform.YZXInitCallback;
import com.lanlevio.platfrom.utils.SDKMD5;
import com.lanlevio.platfrom.verify.NTToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DemoAppTest extends SdkTestBase {

    ActivityController<MainActivity> mc;
    MainActivity main;

    /**
     * Consumes started intents until it finds one with a component, and returns it or null.
     * Implicit intents before it are dropped, which is why the Facebook-page test reads the shadow
     * directly.
     */
    static Intent next(Activity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) ;
        return i;
    }

    /** SPlAsh, permissions granted before any answer arrives, MainActivity; returns the login screen intent. */
    Intent launch() throws Exception {
        SPlAsh s = Robolectric.buildActivity(SPlAsh.class).create().get();
        // The permission request the splash made in create().
        ShadowActivity.PermissionsRequest r = shadowOf(s).getLastRequestedPermission();
        shadowOf(s.getApplication()).grantPermissions(r.requestedPermissions);
        // An all-zero results array means PERMISSION_GRANTED for every permission; the grant at
        // the application level comes first so a later check agrees.
        s.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        mc = Robolectric.buildActivity(MainActivity.class, next(s)).setup();
        main = mc.get();
        // peek rather than get, so the login intent stays queued for next() to return.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }

    void login(Intent i, String fbId) throws Exception {
        assertEquals("ACTION_LOGIN_GOOGLE", i.getStringExtra("ACTION"));
        Activity c = Robolectric.buildActivity(YZXCoreActivity.class, i).setup().get();
        // The token is set before the click so the Facebook login uses this id.
        AccessToken.setCurrentAccessToken(new AccessToken("t" + fbId, fbId));
        click(c, "facebook");
        // The login activity finishing is the sign that login is complete.
        await(c::isFinishing);
    }

    static void click(Activity a, String id) {
        // Views are resolved by resource name at run time.
        a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
    }

    static boolean afLogged(String event) {
        return ShadowLog.getLogsForTag("AppsFlyerLib").stream().anyMatch(l -> l.msg.contains(event));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Three splashes share one application. Pass 0 answers the request with denials, and pass 1
     * grants. The grant at pass 1 persists, so pass 2 finds the permissions held and makes no
     * request at all. Every pass must start MainActivity exactly once and finish.
     */
    @Test
    public void splashGoesOnToMainOnceAfterAnyAnswerOrWhenGranted() {
        for (int k = 0; k < 3; k++) {
            SPlAsh s = Robolectric.buildActivity(SPlAsh.class).setup().get();
            ShadowActivity.PermissionsRequest r = shadowOf(s).getLastRequestedPermission();
            assertEquals(k == 2, r == null);
            if (k < 2) {
                int[] res = new int[r.requestedPermissions.length];
                // k - 1 fills -1 (PERMISSION_DENIED) for pass 0 and 0 (PERMISSION_GRANTED) for
                // pass 1.
                Arrays.fill(res, k - 1);
                if (k == 1) shadowOf(s.getApplication()).grantPermissions(r.requestedPermissions);
                s.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, res);
            }
            assertEquals(MainActivity.class.getName(), next(s).getComponent().getClassName());
            assertNull(next(s));
            assertTrue(s.isFinishing());
        }
    }

    @Test
    public void initLogsInOnceAndLoginGivesTheToken() throws Exception {
        login(launch(), "fbA");
        assertEquals("登录成功", toast());
        NTToken t = YZXSDK.getInstance().getNTToken();
        TopToken top = TopManager.getInstance().getToken();
        assertEquals(top.getUsername(), t.getExtension());
        assertEquals(top.getOpenid(), t.getSdkUserID());
        assertEquals(top.getOpenid(), t.getOpenid());
        assertEquals("2001", t.getChannelid());
        // The sign is the MD5 of openid + timestamp + app key, matching the value the shell test
        // expects.
        assertEquals(SDKMD5.getMD5((t.getOpenid() + t.getTimeStamp() + "testappkey").getBytes()), t.getSign());
        // Login must not open a second login screen.
        assertNull(next(main));

        List<String> game = new ArrayList<>();
        YZXInitCallback cb = (YZXInitCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{YZXInitCallback.class}, (p, m, a) -> game.add(m.getName() + a[0]));
        // The next backend POST answers with an error, so the second init must report code 2 to
        // the game.
        SdkBackendServer.failNext(500, "busy");
        YZXGameSDK.getInstance().init(main, cb);
        await(() -> game.contains("onInitResult2"));
    }

    @Test
    public void switchAndLogoutLogInAgainAndAStaleTokenFails() throws Exception {
        login(launch(), "fbA");
        String first = YZXSDK.getInstance().getNTToken().getExtension();
        click(main, "switchs");
        assertEquals("渠道登出成功 CP可进行操作", toast());
        assertNull(YZXSDK.getInstance().getNTToken());
        login(next(main), "fbB");
        assertNotEquals(first, YZXSDK.getInstance().getNTToken().getExtension());

        YZXGameSDK.getInstance().logOut();
        assertNull(TopManager.getInstance().getToken());
        assertEquals("ACTION_LOGIN_GOOGLE", next(main).getStringExtra("ACTION"));
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "stale");
        YZXGameSDK.getInstance().login(main);
        await(() -> "登录失败".equals(toast()));
    }

    /**
     * Submitting role data before login starts nothing. After login, the click sends codes 37 and
     * 39, opens the FAQ in the user center with a visible FragmentWeb, and logs tutorial
     * completion.
     */
    @Test
    public void submitSendsRoleAndOpensFaq() throws Exception {
        Intent i = launch();
        click(main, "submit");
        assertNull(next(main));
        login(i, "fbA");
        TopManager.getInstance().setSDKListener(recorder);
        click(main, "submit");
        awaitEvent("39");
        assertEquals(Arrays.asList("37", "39"), events);
        Intent faq = next(main);
        assertEquals("faq", faq.getStringExtra("ACTION"));
        YZXUserCenterActivity uc = Robolectric.buildActivity(YZXUserCenterActivity.class, faq).setup().get();
        Fragment shown = null;
        for (Fragment f : uc.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown = f;
        assertTrue(shown instanceof FragmentWeb);
        assertTrue(afLogged("af_tutorial_completion"));
    }

    /**
     * onBackPressed shows a confirmation dialog. Negative leaves the activity running with no
     * toast, and positive shows the exit toast and finishes. The looper is idled after each click
     * so posted work runs before the checks.
     */
    @Test
    public void backAsksFirstAndOnlyOkExits() throws Exception {
        launch();
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertNull(toast());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("渠道退出成功 CP可进行操作", toast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void facebookHomeAndShareUseTheirStandIns() throws Exception {
        launch();
        click(main, "logout");
        Intent fb = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        assertEquals("fb://facewebmodal/f?href=" + TopManager.getInstance().getSDKConfig().getData().getFacebookurl(),
                fb.getDataString());
        assertTrue(fb.getDataString().endsWith("127.0.0.1:18766/facebook"));
        YZXGameSDK.getInstance().shareGoogleLink(main);
        assertEquals("https://play.google.com/store/apps/details?id=com.teldedor.game.h5",
                ((ShareLinkContent) ShareDialog.getLastShared()).getContentUrl().toString());
    }

    /**
     * The proxy is registered after launch, so the first start and resume are not seen and the
     * list begins with "pause". restart() produces restart, start, resume.
     */
    @Test
    public void lifecycleReachesProxiesAndTheFloatButton() throws Exception {
        Intent i = launch();
        List<String> seen = new ArrayList<>();
        YZXSDK.getInstance().registerActivity(new ActivityProxyImlp() {
            public void onStart() { seen.add("start"); }
            public void onPause() { seen.add("pause"); }
            public void onResume() { seen.add("resume"); }
            public void onStop() { seen.add("stop"); }
            public void onRestart() { seen.add("restart"); }
            public void onDestroy() { seen.add("destroy"); }
            public void onNewIntent(Intent x) { seen.add("intent"); }
            public void onActivityResult(int c, int r, Intent x) { seen.add("result" + c); }
            public void onConfigurationChanged(android.content.res.Configuration c) { seen.add("config"); }
            public void onRequestPermissionsResult(int c, String[] p, int[] r) { seen.add("perm" + c); }
        });
        login(i, "fbA");
        // The float button is read by reflection once login has created it.
        View fw = ReflectionHelpers.getField(com.core.sdk.widget.floatwindow.utils.FloatWindowHelper.getInstance(), "floatButton");
        mc.pause();
        assertEquals(View.GONE, fw.getVisibility());
        mc.resume();
        assertEquals(View.VISIBLE, fw.getVisibility());
        // Stopping hides the button as pausing does.
        mc.pause().stop();
        assertEquals(View.GONE, fw.getVisibility());
        mc.restart().resume().newIntent(new Intent()).configurationChange(new android.content.res.Configuration());
        main.startActivityForResult(new Intent("x"), 7);
        // -1 is RESULT_OK; the result reaches the proxy with request code 7.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), -1, null);
        main.onRequestPermissionsResult(3, new String[0], new int[0]);
        mc.pause().stop().destroy();
        // After destroy the button is detached from its parent.
        assertNull(fw.getParent());
        assertEquals(Arrays.asList("pause", "resume", "pause", "stop", "restart", "start", "resume", "intent", "config",
                "result7", "perm3", "pause", "stop", "destroy"), seen);
    }

    /**
     * Pay before login fails with a toast right away. After login the pay flow runs and also ends
     * in the failure toast.
     */
    @Test
    public void payBeforeLoginFailsQuietlyAndAfterLoginReachesThePayFlow() throws Exception {
        Intent i = launch();
        click(main, "pay");
        assertEquals("支付失败", toast());
        login(i, "fbA");
        click(main, "pay");
        // Three toasts in all: the first pay failure, the login success, then the second pay
        // failure.
        await(() -> toast().equals("支付失败") && ShadowToast.shownToastCount() == 3);
        assertTrue(afLogged("af_initiated_checkout"));
    }
}
