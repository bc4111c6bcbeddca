/*
 * Callback base for the billing flow. Every method has an empty body or returns true, so a
 * subclass overrides only the events it cares about. A listener that overrides nothing lets every
 * purchased item be consumed.
 */
package com.core.sdk.ui.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Google 内购回调. The last boolean of each call is true for the listener registered for the
 * activity that runs the billing (see GoogleBillingUtil); only that listener's answer counts.
 */
public abstract class OnGoogleBillingListener {

    public void onSetupSuccess(boolean isSelf) {
    }

    public void onQuerySuccess(String skuType, List<SkuDetails> list, boolean isSelf) {
    }

    /** @return true to consume the purchase (when PURCHASED) */
    public boolean onPurchaseSuccess(Purchase purchase, boolean isSelf) {
        // This is the default answer, so a listener that does not override this lets the purchase
        // be consumed.
        return true;
    }

    /** An unfinished purchase found on connecting. @return true to consume it (when PURCHASED) */
    public boolean onRecheck(String skuType, Purchase purchase, boolean isSelf) {
        // As with onPurchaseSuccess, the default true means an unfinished purchase found on
        // connecting is consumed unless a subclass says otherwise.
        return true;
    }

    public void onConsumeSuccess(String purchaseToken, boolean isSelf) {
    }

    public void onAcknowledgePurchaseSuccess(boolean isSelf) {
    }

    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean isSelf) {
    }

    public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelf) {
    }

    /**
     * Unlike the other callbacks, this one carries no isSelf flag, so an override cannot tell
     * whether it belongs to the activity running the billing.
     */
    public void onBillingServiceDisconnected() {
    }
}
