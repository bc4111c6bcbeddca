/*
 * Callback of YZXSDK.onPayOrder, invoked at once with the same params object, which by then holds
 * orderID and time.
 */
package com.lanlevio.platfrom.core.plugin.pay;

/**
 * Receives the pay params once the platform has given them an order id and time.
 */
public interface YZXPayOrderCallback {
    void order(YZXPayParams params);
}
