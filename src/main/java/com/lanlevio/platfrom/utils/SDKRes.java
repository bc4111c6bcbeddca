/*
 * Looks up an Android resource id by name and type in the running app's own package.
 */
package com.lanlevio.platfrom.utils;

import android.content.Context;

public class SDKRes {

    /** A resource id looked up by name and type ("layout", "id", "string" ...) in the app's package. */
    public static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
