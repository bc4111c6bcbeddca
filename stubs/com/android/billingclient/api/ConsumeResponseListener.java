// Stand-in for Google Play Billing (com.android.billingclient): only what GoogleBillingUtil and its callers use.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
