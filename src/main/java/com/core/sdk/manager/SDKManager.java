/*
 * Static store for the application context and five manifest settings, filled once by init from
 * TopApplication.onCreate; until then every getter returns null. A missing entry, or missing
 * meta-data altogether, reads as an empty string rather than null.
 */
package com.core.sdk.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Holds the application context and the SDK settings read from the manifest meta-data
 * (yzx.sdk.base_url, game_id, packet_id, app_key, aes_key).
 */
public class SDKManager {

    private static Context applicationContext;
    private static String baseUrl;
    private static String gameId;
    private static String packetid;
    private static String appKey;
    private static String aesKey;

    public static void init(Context context) {
        // Keeps the application context rather than the given one, so this static field never
        // holds an activity.
        applicationContext = context.getApplicationContext();
        Bundle meta = null;
        try {
            ApplicationInfo info = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SDKManager", "no application info", e);
        }
        // These reads run even when the lookup failed; with meta null, each setting becomes "".
        baseUrl = read(meta, "yzx.sdk.base_url");
        gameId = read(meta, "yzx.sdk.game_id");
        packetid = read(meta, "yzx.sdk.packet_id");
        appKey = read(meta, "yzx.sdk.app_key");
        aesKey = read(meta, "yzx.sdk.aes_key");
    }

    // numeric meta-data values arrive as Integer, so read them as objects
    private static String read(Bundle meta, String key) {
        Object value = meta == null ? null : meta.get(key);
        // String.valueOf turns a numeric entry such as 1001 into "1001", and an absent key gives
        // "".
        return value == null ? "" : String.valueOf(value);
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getGameId() {
        return gameId;
    }

    public static String getPacketid() {
        return packetid;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAesKey() {
        return aesKey;
    }
}
