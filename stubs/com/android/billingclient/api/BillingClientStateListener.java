// Stand-in for Google Play Billing (com.android.billingclient): only what GoogleBillingUtil and its callers use.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
