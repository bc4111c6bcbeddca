// Stand-in for Google Play Billing (com.android.billingclient): only what GoogleBillingUtil and its callers use.
// It connects at once, answers sku queries from the asked ids, and takes no money: a billing flow ends in
// USER_CANCELED unless a test has handed it a purchase with setNextPurchase. Answers come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static Purchase nextPurchase;
    private static final List<Purchase> owned = new ArrayList<>();

    /** Test hook: the next billing flow delivers this purchase (OK) instead of ending USER_CANCELED. */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    /** Test hook: an unfinished in-app purchase that queryPurchases returns until it is consumed. */
    public static void addUnfinishedPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    /** Test hook: forgets the queued and owned purchases. */
    public static void reset() {
        nextPurchase = null;
        owned.clear();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, while the real builder needs it to bind the Play billing
        // service.
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            // A no-op in this stub, while the real build throws unless pending purchases were
            // enabled.
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingResult result(int code) {
        return new BillingResult(ready ? code : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            list.add(new SkuDetails(sku));
        }
        handler.post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK), ready ? list : null));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        int code = BillingResponseCode.USER_CANCELED;
        for (Purchase p : owned) {
            if (p.getSku().equals(params.getSkuDetails().getSku())) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            }
        }
        final Purchase paid = code == BillingResponseCode.USER_CANCELED ? nextPurchase : null;
        if (paid != null) {
            nextPurchase = null;
            owned.add(paid);
            code = BillingResponseCode.OK;
        }
        final BillingResult answer = result(code);
        handler.post(() -> listener.onPurchasesUpdated(answer, paid == null ? null : Collections.singletonList(paid)));
        return result(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // The type is ignored, so INAPP and SUBS queries both get every owned purchase, while the
        // real client returns only that type.
        return new Purchase.PurchasesResult(ready ? new ArrayList<>(owned) : null);
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener l) {
        final String token = params.getPurchaseToken();
        if (ready) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(token)) {
                    it.remove();
                }
            }
        }
        // OK comes back even when no owned purchase has the token, where the real client reports
        // an error.
        final BillingResult answer = result(BillingResponseCode.OK);
        handler.post(() -> l.onConsumeResponse(answer, token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        for (Purchase p : owned) {
            if (ready && p.getPurchaseToken().equals(params.getPurchaseToken())) {
                p.acknowledged = true;
            }
        }
        final BillingResult answer = result(BillingResponseCode.OK);
        handler.post(() -> l.onAcknowledgePurchaseResponse(answer));
    }
}
