/*
 * Wraps a single BillingClient shared by all activities; its setup, query, purchase, consume and
 * acknowledge results fan out to every registered listener. Shared state lives in static fields
 * and in the eagerly made singleton. It covers the SKU lists and the debug and auto-acknowledge
 * flags set before build, a cache of queried SkuDetails, and current, the activity last passed to
 * build or purchaseInApp. purchaseInApp only works after a query has cached the SKU's details.
 */
package com.core.sdk.ui.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Google Play 内购: one shared BillingClient, one listener per activity.
 * build -> onSetupSuccess, unfinished purchases -> onRecheck, sku query -> onQuerySuccess;
 * purchaseInApp -> onPurchaseSuccess -> consume (onConsumeSuccess) or auto-acknowledge.
 * Every callback goes to every listener; its last boolean is true for the one registered for the
 * activity in use (the one given to build / purchaseInApp).
 */
public class GoogleBillingUtil {

    private static final String TAG = "GoogleBillingUtil";

    public enum GoogleBillingListenerTag {
        SETUP, QUERY, PURCHASE, CONSUME, ACKNOWLEDGE
    }

    private static boolean debug;
    /**
     * Empty by default, so query() skips a type until setSkus supplies ids.
     */
    private static String[] inAppSkus = new String[0];
    private static String[] subsSkus = new String[0];
    /**
     * On by default, so a purchase the current listener chooses not to consume is acknowledged
     * automatically.
     */
    private static boolean autoAcknowledge = true;
    /**
     * Static, so one connection outlives activities until endConnection clears it; the next build
     * then makes a fresh client.
     */
    private static BillingClient billingClient;
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();

    /**
     * Insertion-ordered, so listeners are called in the order they were added. There is one
     * listener per activity; a second put for the same activity replaces the first.
     */
    private final Map<Activity, OnGoogleBillingListener> listeners = new LinkedHashMap<>();
    /**
     * Filled from query results and keyed by sku id; purchaseInApp looks the sku up here.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    /**
     * Compared by identity in each() to decide which listener gets isSelf true.
     */
    private Activity current;

    private interface Call {
        boolean on(OnGoogleBillingListener listener, boolean isSelf);
    }

    private final PurchasesUpdatedListener purchasesUpdated = (result, purchases) -> {
        // Each purchase is settled with the current listener's answer to onPurchaseSuccess: true
        // consumes it, and false keeps it. An OK result with a null list is reported as a failure.
        if (result.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            for (final Purchase p : purchases) {
                settle(p, each((l, self) -> l.onPurchaseSuccess(p, self)));
            }
        } else {
            fail(GoogleBillingListenerTag.PURCHASE, result.getResponseCode());
        }
    };

    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setSkus(String[] inApp, String[] subs) {
        // The arrays are stored as given, so later changes by the caller show up at the next
        // query.
        inAppSkus = inApp;
        subsSkus = subs;
    }

    public static void setIsAutoAcknowledgePurchase(boolean auto) {
        autoAcknowledge = auto;
    }

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public static void endConnection() {
        if (billingClient != null) {
            // Clearing the static client makes the next build() create and connect a new one.
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        // Registering does not set current; only build and purchaseInApp do.
        listeners.put(activity, listener);
        return this;
    }

    public void onDestroy(Activity activity) {
        // Removing the entry drops the map's reference to the activity. Clearing current means no
        // listener is treated as self until the next build or purchase.
        listeners.remove(activity);
        if (current == activity) {
            current = null;
        }
    }

    public String getInAppSkuByPosition(int position) {
        // Out-of-range positions give null; for example, position 3 with two skus returns null.
        return position >= 0 && position < inAppSkus.length ? inAppSkus[position] : null;
    }

    /** 连接 Google Play, then recheck and query the skus. */
    public GoogleBillingUtil build(Activity activity) {
        // current is set before connecting, so setup results mark this activity's listener as
        // self.
        current = activity;
        if (billingClient == null) {
            // Built from the application context because the client is static and outlives this
            // activity.
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(purchasesUpdated).enablePendingPurchases().build();
        }
        // An already connected client skips startConnection and runs the connected steps at once.
        if (billingClient.isReady()) {
            onConnected();
            return this;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    onConnected();
                } else {
                    fail(GoogleBillingListenerTag.SETUP, result.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                log("disconnected");
                // The disconnection is only reported and nothing reconnects here; the next build
                // sees the client is not ready and starts a new connection.
                each((l, self) -> {
                    l.onBillingServiceDisconnected();
                    return false;
                });
            }
        });
        return this;
    }

    public void purchaseInApp(Activity activity, String sku) {
        current = activity;
        SkuDetails details = skuDetails.get(sku);
        // Fails fast when the client is not connected or the sku was never returned by a query;
        // every listener gets onError, with self true for this activity's listener.
        if (billingClient == null || !billingClient.isReady() || details == null) {
            log("cannot buy " + sku);
            each((l, self) -> {
                l.onError(GoogleBillingListenerTag.PURCHASE, self);
                return false;
            });
            return;
        }
        BillingResult result = billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(details).build());
        // A non-OK launch is reported here; an OK launch reports its outcome later through
        // purchasesUpdated.
        if (result.getResponseCode() != BillingResponseCode.OK) {
            fail(GoogleBillingListenerTag.PURCHASE, result.getResponseCode());
        }
    }

    private void onConnected() {
        log("connected");
        each((l, self) -> {
            l.onSetupSuccess(self);
            return false;
        });
        // queryPurchases answers synchronously. Owned purchases are offered to listeners through
        // onRecheck and settled by the current listener's answer.
        Purchase.PurchasesResult owned = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (owned.getPurchasesList() != null) {
            for (final Purchase p : owned.getPurchasesList()) {
                settle(p, each((l, self) -> l.onRecheck(BillingClient.SkuType.INAPP, p, self)));
            }
        }
        query(BillingClient.SkuType.INAPP, inAppSkus);
        query(BillingClient.SkuType.SUBS, subsSkus);
    }

    private void query(final String skuType, String[] skus) {
        // An empty list skips the call entirely, so no onQuerySuccess arrives for that type.
        if (skus.length == 0) {
            return;
        }
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(skus)).setType(skuType).build(), (result, list) -> {
            if (result.getResponseCode() != BillingResponseCode.OK || list == null) {
                fail(GoogleBillingListenerTag.QUERY, result.getResponseCode());
                return;
            }
            for (SkuDetails d : list) {
                // A returned sku replaces its older cached entry, so the cache holds the latest
                // details.
                skuDetails.put(d.getSku(), d);
            }
            each((l, self) -> {
                l.onQuerySuccess(skuType, list, self);
                return false;
            });
        });
    }

    /** Consumes a PURCHASED purchase, or acknowledges it when it is kept and auto-acknowledge is on. */
    private void settle(Purchase p, boolean consume) {
        // Pending or unknown purchases are left alone; only PURCHASED ones are consumed or
        // acknowledged.
        if (billingClient == null || p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // consume is the current listener's answer; with no listener registered for the current
        // activity, it is false.
        if (consume) {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build(),
                    (result, token) -> {
                        if (result.getResponseCode() != BillingResponseCode.OK) {
                            fail(GoogleBillingListenerTag.CONSUME, result.getResponseCode());
                            return;
                        }
                        each((l, self) -> {
                            l.onConsumeSuccess(token, self);
                            return false;
                        });
                    });
        } else if (autoAcknowledge && !p.isAcknowledged()) {
            // Only kept purchases that are not yet acknowledged get here, so rechecking an already
            // acknowledged purchase does nothing.
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(p.getPurchaseToken()).build(), result -> {
                if (result.getResponseCode() != BillingResponseCode.OK) {
                    fail(GoogleBillingListenerTag.ACKNOWLEDGE, result.getResponseCode());
                    return;
                }
                each((l, self) -> {
                    l.onAcknowledgePurchaseSuccess(self);
                    return false;
                });
            });
        }
    }

    private void fail(final GoogleBillingListenerTag tag, final int responseCode) {
        log(tag + " failed: " + responseCode);
        each((l, self) -> {
            l.onFail(tag, responseCode, self);
            return false;
        });
    }

    /** Calls every listener; returns the answer of the one registered for the current activity. */
    private boolean each(Call call) {
        boolean answer = false;
        // Iterates over a copy, so a listener may add or remove listeners during the callback
        // without a ConcurrentModificationException.
        for (Map.Entry<Activity, OnGoogleBillingListener> e : new ArrayList<>(listeners.entrySet())) {
            // Identity check: when current is null or unregistered, every listener gets false and
            // each() returns false.
            boolean self = e.getKey() == current;
            boolean r = call.on(e.getValue(), self);
            if (self) {
                answer = r;
            }
        }
        return answer;
    }

    private static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
