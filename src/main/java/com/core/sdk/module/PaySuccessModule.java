/*
 * Read-only model. price is a double in cents, so 499.0 means 4.99; absent fields read as 0.0 and
 * null.
 */
package com.core.sdk.module;

/**
 * Answer of /pay/notifyDeliver: the delivered order's price (in cents) and currency.
 */
public class PaySuccessModule {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private double price;
        private String currency;

        public double getPrice() {
            return price;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
