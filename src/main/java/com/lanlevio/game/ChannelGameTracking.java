/*
 * Forwards two kinds of game analytics events to AppsFlyer and Facebook App Events.
 * startEventAnalytics is the only method with a body: it matches the event name by substring and
 * sends one AppsFlyer event and one Facebook event per map value. Every other callback ignores its
 * input, and isSupportMethod reports false for every name.
 */
package com.lanlevio.game;

import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsPlugin;

import java.util.HashMap;
import java.util.Map;

/**@description 渠道数统实现类
 */
public class ChannelGameTracking implements YZXAnalyticsPlugin {

  @Override
  public void startEventAnalytics(String eventName, Map<String, Object> values) {
    Log.d("事件追踪","startEventAnalytics: "+values);
    Log.d("事件追踪","startEventAnalytics: "+eventName);
    // Each map value is used, not its key; the loop variable only carries that name. An empty map
    // sends nothing.
    if(eventName.contains("fb_mobile_achievement_unlocked")){
      for(Object key:values.values()){
        AppEventsLogger logger = AppEventsLogger.newLogger(YZXSDK.getInstance().getActivity());
        Bundle parameters = new Bundle();
        parameters.putString("fb_description",key.toString());
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_achievement_unlocked", key.toString());
        // This is a substring test on the value's text, so "61" and "610" both take the plain-name
        // branch. A value of "12" instead produces "af_achievement_unlocked12" and
        // "fb_mobile_achievement_unlocked12".
        if(key.toString().contains("61")){
          AppsFlyerLib.getInstance().trackEvent(YZXSDK.getInstance().getActivity(),
                  "af_achievement_unlocked", eventValue);
          logger.logEvent("fb_mobile_achievement_unlocked", parameters);
        }else {
          AppsFlyerLib.getInstance().trackEvent(YZXSDK.getInstance().getActivity(),
                  "af_achievement_unlocked"+key.toString(), eventValue);

          logger.logEvent("fb_mobile_achievement_unlocked"+key.toString(), parameters);
        }
      }

    }

    // This is a separate if, not an else, so an event name containing both substrings fires both
    // groups of events.
    if (eventName.contains("fb_mobile_tutorial_completion")){
      for(Object key:values.values()){
        AppEventsLogger logger = AppEventsLogger.newLogger(YZXSDK.getInstance().getActivity());
        Bundle parameters = new Bundle();
        parameters.putString("fb_content", key.toString());
        parameters.putString("fb_content_id", key.toString());
        // fb_success is always sent as 1. Each value is placed in both the content and content-id
        // fields of both SDKs' events.
        parameters.putInt("fb_success", 1);
        logger.logEvent("fb_mobile_tutorial_completion", parameters);
        // AF
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_content", key.toString());
        eventValue.put("af_content_id", key.toString());
        AppsFlyerLib.getInstance().trackEvent(YZXSDK.getInstance().getActivity(),
                "af_tutorial_completion", eventValue);
      };
    }
  }



  @Override
  public void finishTask(String taskId) {}



  @Override
  public void failTask(String taskId) {}



  @Override
  public void startTask(String taskId, String taskName) {}



  @Override
  public void startLevel(String levelName) {}



  @Override
  public void finishLevel(String levelName) {}



  @Override
  public void failLevel(String levelName) {}



  @Override
  public void buy(String item, int itemNumber, double priceInVirtualCurrency) {}



  @Override
  public void use(String item, int itemNumber, double priceInVirtualCurrency) {}



  @Override
  public void bonus(String item, int itemNumber, double priceInVirtualCurrency,
      int bonusType) {}



  @Override
  public void pay(String productName, double inCurrencyAmount, int reason) {}



  @Override
  public void payRequest(String productId, String productName, double price,
      String currencyAmount) {}



  @Override
  public void levelup(int level) {}



  @Override
  public void login(String userId) {}



  /**
   * Returns false whatever the method name.
   */
  @Override
  public boolean isSupportMethod(String methodName) {
    return false;
  }

  @Override
  public void logout() {

  }

}
