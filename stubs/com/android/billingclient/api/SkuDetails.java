// Stand-in for Google Play Billing (com.android.billingclient): only what GoogleBillingUtil and its callers use.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails{" + sku + "}";
    }
}
