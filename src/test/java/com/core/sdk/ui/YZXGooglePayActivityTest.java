/*
 * Runs YZXGooglePayActivity against the stub billing client and backend after a real guest login,
 * and checks which listener events each purchase outcome produces. login initializes the SDK on a
 * plain activity, guest-logs-in through TopSDKModule, saves the token and waits for both init and
 * login. screen clears events and creates the pay screen with a serialized PayModule, and run
 * waits for the expected events and requires that the screen finished.
 */
package com.core.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.SdkBackendServer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.core.sdk.SdkTestBase;
import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

public class YZXGooglePayActivityTest extends SdkTestBase {

    private Activity game;

    private void login() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        TopManager.getInstance().setSDKListener(recorder);
        TopManager.getInstance().initTopSDK(game);
        // The token is saved only in onSuccess; errors and failures are ignored, so a failed login
        // makes the await time out.
        TopSDKModule.create().topGuestLogin(game, new IResultCallback<String>() {
            public void onSuccess(String s) {
                TopManager.getInstance().saveUserToken(SDKGsonUtil.GsonToBean(s, TopUserBean.class));
            }
            public void onError(String m) { }
            public void onFail(String m) { }
        }, new HashMap<>());
        await(() -> TopManager.getInstance().isInit() && TopManager.getInstance().isLogin());
    }

    private ActivityController<YZXGooglePayActivity> screen(String price) {
        // Clearing events here means each run sees only its own events.
        events.clear();
        Intent i = new Intent(game, YZXGooglePayActivity.class);
        // A null price leaves KEY_DATA out of the intent entirely.
        if (price != null) {
            PayModule p = new PayModule();
            p.setWarename(price + " gems");
            p.setPaybill(price);
            i.putExtra(SDKEntity.KEY_DATA, SDKGsonUtil.GsonString(p));
        }
        return Robolectric.buildActivity(YZXGooglePayActivity.class, i).create();
    }

    private void run(String price, String... until) throws Exception {
        ActivityController<YZXGooglePayActivity> c = screen(price);
        await(() -> events.containsAll(Arrays.asList(until)));
        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    private Purchase bought(String sku, int state) {
        // Builds a purchase whose order id and token derive from the sku, for example
        // "GPA.sku_499" and "toksku_499".
        return new Purchase(game.getPackageName(), "GPA." + sku, sku, "tok" + sku, state);
    }

    @Test
    public void payScreenBuysDeliversOrFails() throws Exception {
        login();
        // A purchased item ends with "10", the 99 run with no purchase set ends with "11", and a
        // pending item ends with "33".
        BillingClient.setNextPurchase(bought("sku_499", Purchase.PurchaseState.PURCHASED));
        run("499", "10");
        run("99", "11");
        BillingClient.setNextPurchase(bought("sku_199", Purchase.PurchaseState.PENDING));
        run("199", "33");
    }

    @Test
    public void noDataBackServerErrorAndRecheck() throws Exception {
        login();
        ActivityController<YZXGooglePayActivity> c = screen(null);
        // Without pay data, the screen finishes at once and reports no event.
        assertTrue(c.get().isFinishing() && events.isEmpty());

        // The next backend request fails with 1007; the screen shows its message as a toast and
        // reports "11".
        SdkBackendServer.failNext(1007, "order refused");
        run("99", "11");
        assertTrue(ShadowToast.showedToast("order refused"));

        BillingClient.addUnfinishedPurchase(bought("sku_299", Purchase.PurchaseState.PURCHASED));
        BillingClient.addUnfinishedPurchase(bought("sku_7", Purchase.PurchaseState.PURCHASED));
        run("299", "10");
        // Exactly one "10", so the queued unfinished purchases raise no extra events during the
        // 299 run.
        assertEquals(Arrays.asList("10"), events);
        run("7", "10");

        c = screen("99");
        // Backing out finishes the screen and reports only "11".
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        assertEquals(Arrays.asList("11"), events);
    }
}
