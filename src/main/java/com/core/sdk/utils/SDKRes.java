/*
 * Maps resource names to ids in the app's package. Every lookup is delegated to
 * com.facebook.SDKUtils.getResId with a type such as "id", "string" or "layout"; the typed helpers
 * only fix that type argument.
 */
package com.core.sdk.utils;

import android.content.Context;

import com.core.sdk.manager.SDKManager;

/**
 * Resource ids looked up by name in the app's package.
 */
public class SDKRes {

    public static int getResId(Context context, String name, String type) {
        return com.facebook.SDKUtils.getResId(context, name, type);
    }

    /**
     * Looks the name up with the application context from SDKManager.
     */
    public static int getResId(String name, String type) {
        // Lets code with no Context at hand resolve an id; the result is whatever the Context form
        // returns for SDKManager's context.
        return getResId(SDKManager.getApplicationContext(), name, type);
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }
}
