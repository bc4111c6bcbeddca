/*
 * Stores SDK settings in one private preferences file. setParam and getParam use putInt and getInt
 * for Integer values and string storage for everything else. A value must therefore be read back
 * with a default of the same kind it was written with. Maps are kept as JSON strings under a key.
 */
package com.core.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.core.sdk.manager.SDKManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK values in one SharedPreferences file. getParam/setParam pick the stored type from the value
 * (Integer, else String); the forms without a Context use the application context.
 */
public class SDKSharedPreferenceUtils {

    private static final String FILE_NAME = "yzx_top_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object value) {
        setParam(SDKManager.getApplicationContext(), key, value);
    }

    public static Object getParam(String key, Object defaultValue) {
        return getParam(SDKManager.getApplicationContext(), key, defaultValue);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Any non-Integer, such as a Boolean or Long, is stored as its toString text; for example
        // true becomes "true", and reading it back needs a String default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // In SharedPreferences, putString with null removes the key, so setParam(key, null)
            // clears it.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, while reads through the same preferences see the
        // new value at once.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // The default's type picks the getter; reading a key stored as a String with an Integer
        // default throws ClassCastException inside SharedPreferences.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // Returns the stored text or the default's toString, so the result is a String (or null)
        // whenever the default is not an Integer.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /** Stores the map as JSON, keeping its order. */
    public static void putHashMapData(Context context, String key, Map<String, String> map) {
        prefs(context).edit().putString(key, new Gson().toJson(map)).apply();
    }

    /** The stored map in its stored order; an empty map when nothing is stored. */
    public static Map<String, String> getHashMapData(Context context, String key) {
        String json = prefs(context).getString(key, null);
        Map<String, String> map = null;
        if (json != null) {
            // The LinkedHashMap TypeToken keeps the JSON's key order when the map is read back.
            map = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        }
        // Gson can return null, for instance when the stored text is "null" from saving a null
        // map, and that case also becomes an empty map.
        return map != null ? map : new LinkedHashMap<String, String>();
    }
}
