/*
 * Read-only model; getData() is null when the answer has no data, so check it before reading sku
 * or ordernum.
 */
package com.core.sdk.module;

/**
 * Answer of /pay/dopay: the server's order number and the store SKU to buy.
 */
public class PayOrderModule {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String sku;
        private String ordernum;

        public String getSku() {
            return sku;
        }

        public String getOrdernum() {
            return ordernum;
        }
    }
}
