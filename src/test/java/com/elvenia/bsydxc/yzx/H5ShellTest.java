/*
 * Robolectric tests of the H5 shell activity MainActivity, driven the way page script would drive
 * it: each test builds the activity, inspects its WebView through shadows, then calls the
 * JavaScript-bridge methods directly and watches the last loaded URL. Two tests walk the SDK path
 * end to end: init with a stale stored token, guest login, the signed game URL, then pay, role
 * data, share, FAQ and logout. The version tests start a loopback JDK HttpServer whose pages and
 * hits maps are shared with its handler thread. They check that a resource map is fetched once per
 * version and that VersionWebClient answers from files kept under ResManager.resPath without new
 * requests. The server is stopped after every test.
 */
package com.elvenia.bsydxc.yzx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.core.sdk.SdkTestBase;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.ui.YZXCoreActivity;
import com.core.sdk.ui.YZXUserCenterActivity;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.elvenia.bsydxc.yzx.ui.VersionWebClient;
import com.elvenia.bsydxc.yzx.version.ResManager;
import com.elvenia.bsydxc.yzx.version.VersionCompare;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.utils.SDKMD5;
import com.lanlevio.platfrom.utils.SDKRes;
import com.lanlevio.platfrom.verify.NTToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5ShellTest extends SdkTestBase {
    /**
     * The asset page loaded when the shell starts; logout returns the WebView to it.
     */
    private static final String PAGE = "file:///android_asset/bin/index.html";
    private MainActivity main;
    private WebView web;
    /**
     * Read on the server's handler thread, hence concurrent maps: pages maps a request path to its
     * body, and a path missing from it gets a 404.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * Counts every request per path, 404s included, because the count is merged before the page
     * lookup.
     */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private String base;
    private HttpServer srv;

    private void start() {
        // setup() runs create, start and resume, so the WebView is configured and its first load
        // has been issued before any assertion.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = main.findViewById(SDKRes.getResId(main, "webView", "id"));
    }

    private String url() {
        // loadUrl calls of "javascript:" URLs are recorded here as well, which is how the tests
        // see the shell calling page callbacks.
        return shadowOf(web).getLastLoadedUrl();
    }

    private Intent started() throws Exception {
        // A one-element array so the polling lambda can keep the intent it took; each poll
        // consumes the next started intent, so a null poll loses nothing.
        Intent[] i = new Intent[1];
        await(() -> (i[0] = shadowOf(main).getNextStartedActivity()) != null);
        return i[0];
    }

    private int id(Activity a, String name) {
        return SDKRes.getResId(a, name, "id");
    }

    /** The login screen the shell opened, completed as a guest. */
    private void guestLogin() throws Exception {
        Intent login = started();
        // The shell asks for the login screen through this ACTION extra.
        assertEquals("ACTION_LOGIN_GOOGLE", login.getStringExtra("ACTION"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity s = Robolectric.buildActivity(YZXCoreActivity.class, login).setup().get();
        // The guest button moves the login activity on to the register screen asynchronously, so
        // its submit button is awaited before it is clicked.
        s.findViewById(id(s, "guest")).performClick();
        await(() -> s.findViewById(id(s, "yzx_top_account_register_submit")) != null);
        s.findViewById(id(s, "yzx_top_account_register_submit")).performClick();
        // A finished login shows up as the shell leaving the file asset page for an https game
        // URL.
        await(() -> url().startsWith("https:"));
    }

    /**
     * A stale token is stored before start, so the login the shell tries during init fails and the
     * toast awaited below appears. Init must still count as done, and a later manual login goes
     * through the guest flow.
     */
    @Test
    public void startInitsLogsInAndLoadsGameUrl() throws Exception {
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "stale");
        start();
        // Tests the FLAG_FULLSCREEN bit in the window flags rather than comparing the whole flags
        // value.
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(shadowOf(web).getWebViewClient() instanceof VersionWebClient);
        assertSame(main, shadowOf(web).getJavascriptInterface("AndroidCall"));
        assertTrue(shadowOf(web).getJavascriptInterface("Version") instanceof VersionCompare);
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(PAGE, url());
        await(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TopManager.getInstance().isInit());
        main.login();
        guestLogin();
        NTToken t = YZXSDK.getInstance().getNTToken();
        String openid = TopManager.getInstance().getToken().getOpenid();
        // Expected URL, built as the shell must build it: openid, the NTToken timestamp, an MD5
        // over openid + timestamp + app key, and channel id 2001.
        assertEquals("https://login.example/sdk/index.php?openid=" + openid + "&timeStamp=" + t.getTimeStamp()
                + "&sign=" + SDKMD5.getMD5((openid + t.getTimeStamp() + "testappkey").getBytes())
                + "&channelid=2001", url());
    }

    /**
     * Replaces the SDK listener with the test recorder so result codes land in events, then drives
     * every bridge call the page can make.
     */
    @Test
    public void bridgeCallsReachSdkAndPayResultReturns() throws Exception {
        start();
        guestLogin();
        TopManager.getInstance().setSDKListener(recorder);
        // Truncated JSON: nothing may be submitted, which is why events holds only the two codes
        // of the valid submit that follows.
        main.submitExtraData("{\"type\":\"2\"");
        main.submitExtraData("{\"type\":\"2\",\"openid\":\"o\",\"serverId\":\"1\",\"serverName\":\"S1\","
                + "\"roleId\":\"9\",\"roleName\":\"hero\",\"roleLevel\":\"1\"}");
        awaitEvent("39");
        // An order missing required fields must stop before any pay module is created.
        main.pay("{\"productId\":\"p1\"}");
        assertNull(TopManager.getInstance().getPayModule());
        main.pay("{\"productId\":\"p1\",\"productName\":\"gem\",\"openid\":\"o\",\"price\":100,\"serverName\":\"S1\","
                + "\"buyNum\":1,\"serverId\":\"1\",\"roleId\":\"9\",\"roleName\":\"hero\",\"roleLevel\":1,"
                + "\"extension1\":\"e\",\"signature\":\"s\",\"currency\":\"USD\"}");
        await(() -> url().startsWith("javascript:"));
        // The pay result reaches the page as a call to its payResult function with code 11.
        assertEquals("javascript:payResult(11)", url());
        // The order is 37 and 39 from the one valid submit, then 11 from pay.
        assertEquals("[37, 39, 11]", events.toString());
        main.analyticsEvent("fb_mobile_tutorial_completion", "step", "3");
        // The Facebook-style event name must be logged under the AppsFlyer tag as its af_
        // counterpart.
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").stream().anyMatch(l -> l.msg.contains("af_tutorial_completion")));
        main.share();
        assertEquals("https://play.google.com/store/apps/details?id=com.teldedor.game.h5",
                ((ShareLinkContent) ShareDialog.getLastShared()).getContentUrl().toString());
        main.attentionOrLikes();
        assertEquals("fb://facewebmodal/f?href=" + TopManager.getInstance().getSDKConfig().getData().getFacebookurl(),
                started().getDataString());
        main.openFaq();
        Intent faq = started();
        assertEquals(YZXUserCenterActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("faq", faq.getStringExtra("ACTION"));
        main.logout();
        // Logout reloads the asset page and immediately asks for the login screen again.
        assertEquals(PAGE, url());
        assertEquals("ACTION_LOGIN_GOOGLE", started().getStringExtra("ACTION"));
    }

    private void serve() throws Exception {
        // Port 0 lets the OS pick a free loopback port, so parallel runs don't collide; base is
        // built from the port actually bound.
        srv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        srv.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            hits.merge(p, 1, Integer::sum);
            byte[] b = pages.containsKey(p) ? pages.get(p).getBytes() : null;
            // Length -1 sends a 404 with no body; the exchange is closed either way.
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            if (b != null) ex.getResponseBody().write(b);
            ex.close();
        });
        srv.start();
        base = "http://127.0.0.1:" + srv.getAddress().getPort();
        // The shell is built only after the server is up, so base is known before any version
        // call.
        start();
    }

    @After
    public void stopServer() {
        if (srv != null) srv.stop(0);
    }

    private void version(int v, String map, String callback) throws Exception {
        // Builds the JSON the page passes, with mapUrl made absolute under base.
        main.initVersionInfo("{\"version\":" + v + ",\"mapUrl\":\"" + base + map + "\",\"callbackName\":\"" + callback + "\"}");
        // The named callback is how the shell reports that version handling is over, whatever its
        // outcome, as the failed-map cases below show.
        await(() -> url().equals("javascript:" + callback + "()"));
    }

    private String res(String name) throws Exception {
        // A fresh client still returns kept files, so the mapping and the downloads must live
        // outside the client instance. Null means the request is not intercepted and the WebView
        // would fetch it itself.
        WebResourceResponse r = new VersionWebClient().shouldInterceptRequest(web, base + name);
        return r == null ? null : new String(r.getData().readAllBytes());
    }

    /**
     * Trace: map m1 sends a.png to the local name a1.png. The first request downloads v1 and keeps
     * it. A second request gets v1 from disk, and hits stays 1 though the server now holds v2.
     * Version 2 maps a.png to a2.png, so the next request downloads v2.
     */
    @Test
    public void newVersionFetchesMapAndServesKeptCopies() throws Exception {
        serve();
        pages.put("/m1", "{\"" + base + "/a.png\":\"a1.png\"}");
        pages.put("/a.png", "v1");
        version(1, "/m1", "ready");
        assertTrue(main.isIntercept);
        // The fetched map is kept as resmap.json next to the resource files.
        assertTrue(new File(ResManager.resPath, "resmap.json").exists());
        assertEquals("v1", res("/a.png"));
        assertTrue(new File(ResManager.resPath, "a1.png").exists());
        pages.put("/a.png", "v2");
        assertEquals("v1", res("/a.png"));
        assertEquals(1, (int) hits.get("/a.png"));
        pages.put("/m2", "{\"" + base + "/a.png\":\"a2.png\"}");
        version(2, "/m2", "again");
        assertEquals("v2", res("/a.png"));
    }

    /**
     * Covers a malformed call, a repeated version, an unmapped path, a map that 404s, and a map
     * that is not JSON followed by a valid map for the same version.
     */
    @Test
    public void sameVersionUnmappedAndFailedMap() throws Exception {
        serve();
        pages.put("/m1", "{\"" + base + "/a.png\":\"a1.png\"}");
        pages.put("/a.png", "v1");
        // Truncated JSON: no callback is awaited, and the checks below show no map was fetched for
        // it.
        main.initVersionInfo("{\"version\":");
        version(1, "/m1", "ready");
        version(1, "/m1", "again");
        // Repeating version 1 must not refetch the map.
        assertEquals(1, (int) hits.get("/m1"));
        assertNull(res("/b.png"));
        // A path absent from the map is neither intercepted nor fetched.
        assertNull(hits.get("/b.png"));
        version(2, "/gone", "ready");
        assertFalse(main.isIntercept);
        assertNull(res("/a.png"));
        // After a failed map fetch, interception is off for every path, even one the previous map
        // covered.
        assertNull(hits.get("/a.png"));
        pages.put("/m3", "not json");
        version(3, "/m3", "bad");
        assertFalse(main.isIntercept);
        pages.put("/m3", "{}");
        version(3, "/m3", "mended");
        assertTrue(main.isIntercept);
        // Version 3 is fetched again after its bad map (two hits), so a failed map must not be
        // recorded as the current version.
        assertEquals(2, (int) hits.get("/m3"));
    }
}
