/*
 * Singleton shared by YZXGameSDK and the channel plugins. init must come first: it binds the
 * activity and game callback that almost every other method uses, and it creates the three plugins
 * by reflection from class names in meta-data. Channel code reports back through onResult,
 * onLoginResult and onLogout, which turn into calls on the game's YZXInitCallback; a login also
 * completes and keeps the session token. Pay orders get an id and a time here before going back to
 * the channel through its order callback.
 */
package com.lanlevio.platfrom.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lanlevio.platfrom.core.itf.YZXSDKInitCallback;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsPlugin;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayOrderCallback;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayPlugin;
import com.lanlevio.platfrom.core.plugin.user.YZXUserPlugin;
import com.lanlevio.platfrom.platform.YZXInitCallback;
import com.lanlevio.platfrom.utils.SDKMD5;
import com.lanlevio.platfrom.utils.SDKRes;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The platform core: holds the game's activity and callback, the channel's plugins (created by the
 * class names in meta-data) and lifecycle proxies, and turns the channel's results into game callbacks.
 */
public class YZXSDK {

    private static final String TAG = "YZXSDK";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static YZXSDK instance;
    /**
     * Static, so setinitCallback can store it before the instance exists; init is what calls it.
     */
    private static YZXSDKInitCallback initCallback;

    private Activity activity;
    /**
     * Replaced on every init, so results always reach the callback given to the latest init.
     */
    private YZXInitCallback callback;
    /**
     * This class only adds to the list, and getActivityProxies returns the list itself, not a
     * copy.
     */
    private final List<ActivityProxyImlp> activityProxies = new ArrayList<>();
    private YZXUserPlugin userPlugin;
    private YZXPayPlugin payPlugin;
    private YZXAnalyticsPlugin analyticsPlugin;
    private NTToken ntToken;
    /**
     * True from the moment initSuc is called until onResult gets an init code, 1 or 2; while it is
     * true, further init calls skip initSuc.
     */
    private boolean initPending;

    public static YZXSDK getInstance() {
        if (instance == null) {
            instance = new YZXSDK();
        }
        return instance;
    }

    public static void setinitCallback(YZXSDKInitCallback callback) {
        initCallback = callback;
    }

    /**
     * Each init binds the game's activity and callback. The plugins are created on the first init only
     * (the user plugin registers the init callback and its lifecycle proxy); initSuc runs each time, except
     * while an earlier channel init is unanswered: its answer goes to the latest callback.
     */
    public void init(Activity activity, YZXInitCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // userPlugin also serves as the already-created flag, so repeat inits keep the same three
        // plugin objects.
        if (userPlugin == null) {
            userPlugin = (YZXUserPlugin) newPlugin("YZX_USER_PLUGIN");
            payPlugin = (YZXPayPlugin) newPlugin("YZX_PAY_PLUGIN");
            analyticsPlugin = (YZXAnalyticsPlugin) newPlugin("YZX_ANALYTICS_PLUGIN");
        }
        // Example: init A calls initSuc and sets initPending; init B, arriving before the channel
        // answers, skips initSuc; the answer with code 1 then reaches B's callback and clears the
        // flag.
        if (initCallback != null && !initPending) {
            initPending = true;
            initCallback.initSuc();
        }
    }

    private Object newPlugin(String key) {
        try {
            // getMetaData returns null for a missing key, and String.valueOf turns that into the
            // text null, so a missing key fails with ClassNotFoundException and becomes the
            // IllegalStateException below. The class needs an accessible no-argument constructor.
            return Class.forName(String.valueOf(getMetaData(key))).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create plugin " + key, e);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public YZXUserPlugin getUserPlugin() {
        return userPlugin;
    }

    public YZXPayPlugin getPayPlugin() {
        return payPlugin;
    }

    public YZXAnalyticsPlugin getAnalyticsPlugin() {
        return analyticsPlugin;
    }

    public void registerActivity(ActivityProxyImlp proxy) {
        activityProxies.add(proxy);
    }

    public List<ActivityProxyImlp> getActivityProxies() {
        return activityProxies;
    }

    /**
     * Reports a result code (SdkEventStatus) to the game. Login success goes through onLoginResult.
     */
    public void onResult(int code) {
        // Codes not listed here, such as 4 or 33, are only logged and never reach the game.
        switch (code) {
            case 1:
            case 2:
                // Only an init answer clears initPending, which lets the next init call initSuc
                // again.
                initPending = false;
                callback.onInitResult(code, String.valueOf(code));
                break;
            case 5:
                // The token passed here is new and empty and is not stored; only onLoginResult
                // keeps a token.
                callback.onLoginResult(code, new NTToken());
                break;
            case 10:
            case 11:
                callback.onPayResult(code, String.valueOf(code));
                break;
            case 37:
            case 38:
            case 39:
                callback.onSubmitExtraDataResult(code);
                break;
            default:
                Log.d(TAG, "onResult: " + code);
        }
    }

    /**
     * Completes the channel's token (openid, time, channel id from yzx.sdk.packet_id, and
     * sign = MD5(openid + timeStamp + yzx.sdk.app_key)) and reports login success (4).
     */
    public void onLoginResult(NTToken token) {
        // openid is copied from sdkUserID before the sign below is built from it.
        token.setOpenid(token.getSdkUserID());
        // Whole seconds: 12345678 ms becomes "12345".
        token.setTimeStamp(String.valueOf(System.currentTimeMillis() / 1000));
        token.setChannelid(getMetaData("yzx.sdk.packet_id"));
        // The sign input is the plain concatenation with no separators, encoded with the platform
        // default charset by getBytes; a missing app_key adds the text null.
        token.setSign(SDKMD5.getMD5((token.getOpenid() + token.getTimeStamp()
                + getMetaData("yzx.sdk.app_key")).getBytes()));
        // Kept for getNTToken until onLogout clears it.
        ntToken = token;
        callback.onLoginResult(4, token);
    }

    public void onLogout() {
        ntToken = null;
        callback.onLogout();
    }

    public NTToken getNTToken() {
        return ntToken;
    }

    /** Tells the game it exits and closes its activity (the process is left alone). */
    public void toExit() {
        callback.onExit();
        // finish closes only the activity bound by the latest init.
        activity.finish();
    }

    /** Asks the player first; only a confirmed exit runs toExit. */
    public void toExitWithUI() {
        // Title and message are string resources looked up by name through SDKRes; Cancel has no
        // listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(SDKRes.getResId(activity, "yzx_platform_exit_title", "string"))
                .setMessage(SDKRes.getResId(activity, "yzx_platform_exit_message", "string"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toExit();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The platform keeps no role data of its own; the channel plugin sends it on. */
    public void submitInfo(YZXAnalyticsParams params) {
        // Only logs the params through their toString.
        Log.d(TAG, "submitInfo: " + params);
    }

    /** Gives the params a new order id and the order time (seconds), then hands them to the channel. */
    public void onPayOrder(YZXPayParams params, Map<String, Object> extraParams, YZXPayOrderCallback orderCallback) {
        // A random 36-character UUID loses its four dashes, giving a 32-character hex id; every
        // call makes a new one, so repeating onPayOrder for one purchase gives a different id each
        // time.
        params.setOrderID(UUID.randomUUID().toString().replace("-", ""));
        params.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        Log.d(TAG, "onPayOrder: " + params + " extra: " + extraParams);
        // The callback runs on the caller's thread before onPayOrder returns, with the same params
        // object.
        orderCallback.order(params);
    }

    /** An application meta-data value as a string, or null when it is not set. */
    public String getMetaData(String key) {
        try {
            // Reads through the activity bound by init, so a call before init fails with a
            // NullPointerException.
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Any value type is returned as text; an integer meta-data value 100 comes back as
            // "100".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void showToast(String msg) {
        // Uses the bound activity as its context; Toast must be shown from a thread with a Looper,
        // normally the UI thread.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
