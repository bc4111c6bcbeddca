// Stand-in for Google Play Billing (com.android.billingclient): only what GoogleBillingUtil and its callers use.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> skusList;

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            // The type is dropped here, while the real params keep it.
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
