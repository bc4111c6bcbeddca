// Stand-in for Google Play Billing (com.android.billingclient): only what GoogleBillingUtil and its callers use.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
