/*
 * Exercises TopSDKPresenter directly against SdkBackendServer, with a plain Activity as the game
 * and no SDK screen. The attached view is seen::put, so each success arrives as a tag plus a JSON
 * string; answer waits for a tag and removes it, so the same tag can be awaited again. Failures
 * arrive as toasts instead, which toast waits for, while recorder collects the result codes
 * TopManager reports.
 */
package com.core.sdk.manager.mvp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import backend.SdkBackendServer;

import com.core.sdk.SdkTestBase;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.TopRoleModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKSharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TopSDKPresenterTest extends SdkTestBase {
    final Map<String, String> seen = new ConcurrentHashMap<>();
    Activity game;
    TopSDKPresenter p;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        TopManager.getInstance().setActivity(game);
        TopManager.getInstance().setSDKListener(recorder);
        p = new TopSDKPresenter(game);
        // The view receives a tag and its data; only the latest answer per tag is kept until
        // answer removes it.
        p.attachView(seen::put);
    }

    /**
     * Builds a request map from alternating keys and values, e.g. m("token", "t") gives {token=t};
     * an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String answer(String tag) throws Exception {
        await(() -> seen.containsKey(tag));
        return seen.remove(tag);
    }

    private void toast(String t) throws Exception {
        await(() -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Logs in as a guest through the presenter and parses the RESULT_GUEST JSON into a
     * TopUserBean.
     */
    private TopUserBean guest() throws Exception {
        p.topGuestLogin();
        return SDKGsonUtil.GsonToBean(answer("RESULT_GUEST"), TopUserBean.class);
    }

    @Test
    public void submitBeforeLoginSendsNothingLogoutReports8() throws Exception {
        TopRoleModule role = new TopRoleModule();
        role.setRoleid("r1");
        role.setServerid("s1");
        // failNext(1, "SENT") makes the next request fail with a SENT toast. Because the guest
        // login that follows is the one showing it, submitInfo before login sent nothing, and
        // events stays empty.
        SdkBackendServer.failNext(1, "SENT");
        TopManager.getInstance().submitInfo(role);
        p.topGuestLogin();
        toast("SENT");
        assertTrue(events.isEmpty());

        // Once a real token is saved, submitInfo reports 39, and 37 has also been reported.
        TopUserBean u = guest();
        TopManager.getInstance().saveUserToken(u);
        TopManager.getInstance().submitInfo(role);
        awaitEvent("39");
        assertTrue(events.contains("37"));
        // logout reports 8 synchronously, drops the in-memory token and stores an empty string
        // under KEY_TOKEN, so the default x is not returned.
        TopManager.getInstance().logout();
        assertTrue(events.contains("8"));
        assertNull(TopManager.getInstance().getToken());
        assertEquals("", SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_TOKEN, "x"));
    }

    @Test
    public void callsWithoutScreenReachViewOrToast() throws Exception {
        TopUserBean u = guest();
        String token = u.getData().getToken();
        // The token travels in the request map, so each guest's user-center answer contains that
        // guest's own openid.
        p.topUserCenterWeb(m("token", token));
        assertTrue(answer("RESULT_USERCENTER_WEB").contains(u.getData().getOpenid()));
        TopUserBean other = guest();
        p.topUserCenterWeb(m("token", other.getData().getToken()));
        assertTrue(answer("RESULT_USERCENTER_WEB").contains(other.getData().getOpenid()));
        p.topAuthentication(m("token", token, "realname", "Li Lei", "idcard", "110101199001011234"));
        assertTrue(answer("RESULT_AUTHENTICATION").contains("\"isauth\":1"));
        // A token the server does not know gets a toast and no answer to the view.
        p.topAuthentication(m("token", "stale"));
        toast("token invalid, please sign in again");

        String mail = "phone@example.com";
        p.topGetCode(m("type", 1, "email", mail));
        answer("RESULT_GET_PHONE_CODE");
        // A wrong code is refused with a toast; codeFor gives the code the server issued for that
        // address, and that one logs in.
        p.topPhoneLogin(m("phone", mail, "code", "000000x"));
        toast("verification code is wrong");
        p.topPhoneLogin(m("phone", mail, "code", SdkBackendServer.codeFor(mail)));
        assertTrue(answer("RESULT_ACCOUNT_PHONE").contains("\"username\":\"phone"));

        // The ordernum from RESULT_ACCOUNT_GET_ORDER feeds topCheckOrder, which answers status 0;
        // an unknown ordernum gets a toast.
        p.topGetOrder(m("openid", u.getData().getOpenid(), "paybill", "99", "currency", "USD"), game);
        String order = SDKGsonUtil.GsonToBean(answer("RESULT_ACCOUNT_GET_ORDER"), com.core.sdk.module.PayOrderModule.class).getData().getOrdernum();
        p.topCheckOrder(m("ordernum", order));
        assertTrue(answer("RESULT_PAY_CHECK_ORDER").contains("\"status\":0"));
        p.topCheckOrder(m("ordernum", "YZX0"));
        toast("order not found");
    }

    @Test
    public void serverDownGivesNetworkDialog() throws Exception {
        // With the server stopped the request fails at network level: an alert shows the
        // top_message_common_net_err2 string and no tag reaches the view.
        SdkBackendServer.stop();
        p.topUserCenterWeb(m());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(game.getString(com.core.sdk.utils.SDKRes.getStringId(game, "top_message_common_net_err2")),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(seen.isEmpty());
    }
}
