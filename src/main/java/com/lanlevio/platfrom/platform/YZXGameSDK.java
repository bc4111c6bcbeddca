/*
 * Entry point for the game: a lazily created singleton with no state of its own, where every call
 * fetches the current plugin or proxy list from YZXSDK at the time of the call. init must run
 * first, because the plugin getters return null until YZXSDK.init creates the plugins, and any
 * other game call would fail before then. The lifecycle methods loop over YZXSDK's registered
 * proxies, so the game's activity has to forward each of its lifecycle callbacks here for channel
 * plugins to see them.
 */
package com.lanlevio.platfrom.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.lanlevio.platfrom.core.ActivityProxyImlp;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.core.plugin.user.YZXUserPlugin;

import java.util.Map;
import java.util.function.Consumer;

/**
 * What a game calls. Game calls go to the channel's user, pay or analytics plugin; lifecycle calls go
 * to every registered ActivityProxyImlp. The plugins act on the activity given to init.
 */
public class YZXGameSDK {

    private static YZXGameSDK instance;

    public static YZXGameSDK getInstance() {
        if (instance == null) {
            instance = new YZXGameSDK();
        }
        return instance;
    }

    /**
     * Looked up on every call, so the plugin created by the first init is the one always used.
     */
    private YZXUserPlugin user() {
        return YZXSDK.getInstance().getUserPlugin();
    }

    public void init(Activity activity, YZXInitCallback callback) {
        YZXSDK.getInstance().init(activity, callback);
    }

    public void login(Activity activity) {
        user().login();
    }

    public void swithAccount(Activity activity) {
        user().switchLogin();
    }

    public void logOut() {
        user().logout();
    }

    public void exit() {
        user().exit();
    }

    public void pay(Activity activity, YZXPayParams params) {
        YZXSDK.getInstance().getPayPlugin().pay(params);
    }

    public void submitExtraData(YZXAnalyticsParams params) {
        user().submitExtraData(params);
    }

    public void analyticsEvent(String eventName, Map<String, Object> values) {
        YZXSDK.getInstance().getAnalyticsPlugin().startEventAnalytics(eventName, values);
    }

    public void openFaq(Activity activity) {
        user().openFaq();
    }

    /** Shares the game's Google Play page. */
    public void shareGoogleLink(Activity activity) {
        // Builds the store details page address from the running app's package name; how it is
        // shared is up to the plugin.
        user().shareLink("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    public void openFacebookHome(Activity activity) {
        user().openFacebookHome();
    }

    public void showUserCenter() {
        // The boolean returned by showAccountCenter is dropped.
        user().showAccountCenter();
    }

    /**
     * Calls each proxy in list order on the caller's thread; an exception from one proxy ends the
     * loop, and later proxies are not called.
     */
    private void forEachProxy(Consumer<ActivityProxyImlp> call) {
        for (ActivityProxyImlp proxy : YZXSDK.getInstance().getActivityProxies()) {
            call.accept(proxy);
        }
    }

    public void onStart() {
        forEachProxy(ActivityProxyImlp::onStart);
    }

    public void onPause() {
        forEachProxy(ActivityProxyImlp::onPause);
    }

    public void onResume() {
        forEachProxy(ActivityProxyImlp::onResume);
    }

    public void onStop() {
        forEachProxy(ActivityProxyImlp::onStop);
    }

    public void onRestart() {
        forEachProxy(ActivityProxyImlp::onRestart);
    }

    public void onDestroy() {
        forEachProxy(ActivityProxyImlp::onDestroy);
    }

    public void onNewIntent(Intent intent) {
        forEachProxy(proxy -> proxy.onNewIntent(intent));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        forEachProxy(proxy -> proxy.onActivityResult(requestCode, resultCode, data));
    }

    public void attachBaseContext() {
        forEachProxy(ActivityProxyImlp::attachBaseContext);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        forEachProxy(proxy -> proxy.onConfigurationChanged(newConfig));
    }

    public void onBackPressed() {
        forEachProxy(ActivityProxyImlp::onBackPressed);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the raw arrays on unchanged; any split into granted and denied is left to each
        // proxy.
        forEachProxy(proxy -> proxy.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }
}
