/*
 * Resolves a layout resource id by name through SDKRes.getResId.
 */
package com.lanlevio.platfrom.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return SDKRes.getResId(context, name, "layout");
    }
}
