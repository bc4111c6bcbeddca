/*
 * Tests the payment path from YZXGameSDK.pay through order creation on SdkBackendServer to
 * GoogleBillingUtil and BillingClient, with the H5 MainActivity as the game. Each test starts the
 * game and waits for init, logs in as a guest through TopSDKModule, then pays and waits for
 * listener codes: 10 on delivery, 11 on failure, 33 for a pending purchase. BillingClient's next
 * purchase and unfinished purchases are set up before each pay.
 */
package com.core.sdk.platfrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.SdkBackendServer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.core.sdk.SdkTestBase;
import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.ui.billing.GoogleBillingUtil;
import com.core.sdk.utils.SDKGsonUtil;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.platform.YZXGameSDK;
import com.teldedor.game.h5.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

public class TopManagerPayTest extends SdkTestBase {

    private MainActivity game;

    /**
     * Waits for either init result, since one test makes init fail on purpose.
     */
    private void start() throws Exception {
        TopManager.getInstance().setSDKListener(recorder);
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> events.contains("1") || events.contains("2"));
    }

    /**
     * Saving the token in onSuccess is what logs the guest in; waiting for YZXSDK's NTToken shows
     * it reached the platform layer. events is then cleared so pay sees only its own codes.
     */
    private void login() throws Exception {
        TopSDKModule.create().topGuestLogin(game, new IResultCallback<String>() {
            public void onSuccess(String s) {
                TopManager.getInstance().saveUserToken(SDKGsonUtil.GsonToBean(s, TopUserBean.class));
            }
            public void onError(String m) { }
            public void onFail(String m) { }
        }, new HashMap<>());
        await(() -> YZXSDK.getInstance().getNTToken() != null);
        events.clear();
    }

    /**
     * Pays price in USD for one item and waits until every listed code has been reported, in any
     * order.
     */
    private void pay(int price, String... until) throws Exception {
        events.clear();
        YZXPayParams p = new YZXPayParams();
        p.setProductName(price + " gems");
        p.setPrice(price);
        p.setBuyNum(1);
        p.setCurrency("USD");
        YZXGameSDK.getInstance().pay(game, p);
        await(() -> events.containsAll(Arrays.asList(until)));
    }

    /**
     * The order id is GPA. followed by the token, and the sku picks which product the purchase
     * matches.
     */
    private Purchase bought(String sku, String token, int state) {
        return new Purchase(game.getPackageName(), "GPA." + token, sku, token, state);
    }

    /**
     * Clicks the game's own button with id name pay and expects 11.
     */
    private void clickPay() throws Exception {
        events.clear();
        game.findViewById(game.getResources().getIdentifier("pay", "id", game.getPackageName())).performClick();
        awaitEvent("11");
    }

    @Test
    public void payBeforeLoginUnpaidOrRefusedReportsEleven() throws Exception {
        start();
        // Before login the click fails with the failure toast. After login it still fails, but
        // sku_99 is now first in GoogleBillingUtil's in-app list, so the click reached billing.
        clickPay();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        login();
        clickPay();
        assertEquals("sku_99", GoogleBillingUtil.getInstance().getInAppSkuByPosition(0));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // An order the server refuses with 1007 reports 11 and leaves sku_99 first, so no product
        // query for 499 was made.
        SdkBackendServer.failNext(1007, "order refused");
        pay(499, "11");
        assertEquals("sku_99", GoogleBillingUtil.getInstance().getInAppSkuByPosition(0));
    }

    @Test
    public void payWithoutInitConfigReportsEleven() throws Exception {
        // Init fails, so there is no config: paying 599 reports 11 and sku_599 never becomes the
        // first in-app sku.
        SdkBackendServer.failNext(500, "busy");
        start();
        login();
        pay(599, "11");
        assertFalse("sku_599".equals(GoogleBillingUtil.getInstance().getInAppSkuByPosition(0)));
    }

    @Test
    public void purchaseIsConsumedAndDelivered() throws Exception {
        start();
        login();
        Purchase p = bought("sku_499", "tokA", Purchase.PurchaseState.PURCHASED);
        // The billing flow returns p; a PURCHASED state is delivered with 10 and the success
        // toast, and p is not acknowledged.
        BillingClient.setNextPurchase(p);
        pay(499, "10");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isAcknowledged());
    }

    @Test
    public void recheckNoadsPendingBadDeliveryAndDisconnect() throws Exception {
        start();
        login();
        Purchase old = bought("sku_99", "tokOld", Purchase.PurchaseState.PURCHASED);
        // An unfinished sku_99 purchase is picked up by the 99 payment and delivered with 10.
        BillingClient.addUnfinishedPurchase(old);
        pay(99, "10");
        Purchase noads = bought("noads", "tokN", Purchase.PurchaseState.PURCHASED);
        Purchase other = bought("sku_7", "tok7", Purchase.PurchaseState.PURCHASED);
        // With noads and sku_7 left unfinished, paying 99 reports 11; afterwards both are
        // acknowledged while the earlier sku_99 purchase is not.
        BillingClient.addUnfinishedPurchase(noads);
        BillingClient.addUnfinishedPurchase(other);
        pay(99, "11");
        assertTrue(noads.isAcknowledged() && other.isAcknowledged() && !old.isAcknowledged());
        // Paying 7 then reports 10 exactly once and nothing else.
        pay(7, "10");
        assertEquals(Arrays.asList("10"), events);
        // A PENDING purchase reports 33; a purchase whose sku_1 does not match the 299 order
        // reports 11 and never 10.
        BillingClient.setNextPurchase(bought("sku_199", "tokP", Purchase.PurchaseState.PENDING));
        pay(199, "33");
        BillingClient.setNextPurchase(bought("sku_1", "tokW", Purchase.PurchaseState.PURCHASED));
        pay(299, "11");
        assertFalse(events.contains("10"));

        events.clear();
        BillingClient.setNextPurchase(bought("sku_399", "tokD", Purchase.PurchaseState.PURCHASED));
        // The connection ends mid-flow: the loop waits up to 5 s (500 × 10 ms) for the main looper
        // to get a task, runs only that one, ends the billing connection, and the payment must
        // still report 11.
        YZXGameSDK.getInstance().pay(game, new YZXPayParams() {{ setPrice(399); setCurrency("USD"); }});
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; looper.isIdle() && i < 500; i++) {
            Thread.sleep(10);
        }
        looper.runOneTask();
        GoogleBillingUtil.endConnection();
        awaitEvent("11");
    }
}
