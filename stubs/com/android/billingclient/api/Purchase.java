// Stand-in for Google Play Billing (com.android.billingclient): only what GoogleBillingUtil and its callers use.
// Nothing makes a Purchase by itself: a test builds one and hands it to BillingClient.setNextPurchase /
// BillingClient.addUnfinishedPurchase.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String packageName;
    private final String orderId;
    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;
    /**
     * BillingClient.acknowledgePurchase sets this in place, while a real Purchase never changes,
     * so seeing the flag there needs a new query.
     */
    boolean acknowledged;

    public Purchase(String packageName, String orderId, String sku, String purchaseToken, int purchaseState) {
        this.packageName = packageName;
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase{" + orderId + ", " + sku + ", state " + purchaseState + ", " + purchaseToken + "}";
    }

    /**
     * Holds only the list, while the real result also carries a response code.
     */
    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
