/*
 * Channel analytics contract. YZXSDK creates the implementation from the class name under
 * meta-data YZX_ANALYTICS_PLUGIN, and YZXGameSDK.analyticsEvent calls startEventAnalytics on it.
 */
package com.lanlevio.platfrom.core.plugin.analytics;

import java.util.Map;

/**
 * Analytics plugin of a channel, created by class name from meta-data YZX_ANALYTICS_PLUGIN.
 */
public interface YZXAnalyticsPlugin {
    /**
     * Receives the game's event name and values map unchanged from YZXGameSDK.analyticsEvent.
     */
    void startEventAnalytics(String eventName, Map<String, Object> values);

    void finishTask(String taskId);

    void failTask(String taskId);

    void startTask(String taskId, String taskName);

    void startLevel(String levelName);

    void finishLevel(String levelName);

    void failLevel(String levelName);

    void buy(String item, int itemNumber, double priceInVirtualCurrency);

    void use(String item, int itemNumber, double priceInVirtualCurrency);

    void bonus(String item, int itemNumber, double priceInVirtualCurrency, int bonusType);

    void pay(String productName, double inCurrencyAmount, int reason);

    void payRequest(String productId, String productName, double price, String currencyAmount);

    void levelup(int level);

    void login(String userId);

    boolean isSupportMethod(String methodName);

    void logout();
}
