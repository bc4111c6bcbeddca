/*
 * Channel pay contract; YZXGameSDK.pay calls pay with the game's params, and ChannelGamePay is one
 * implementation.
 */
package com.lanlevio.platfrom.core.plugin.pay;

/**
 * Pay plugin of a channel, created by class name from meta-data YZX_PAY_PLUGIN.
 */
public interface YZXPayPlugin {
    void pay(YZXPayParams params);
}
