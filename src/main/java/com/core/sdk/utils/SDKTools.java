/*
 * Starts and ends the SDK's host activity. Every SDK screen is reached by launching
 * YZXCoreActivity with an ACTION string naming the screen and an optional data string. Leaving
 * means finishing that activity.
 */
package com.core.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.ui.YZXCoreActivity;

/**
 * Opening the SDK screen and leaving it.
 */
public class SDKTools {

    /**
     * Opens YZXCoreActivity on the screen named by action (its "ACTION" extra).
     */
    public static void openActivity(Activity activity, String action) {
        openActivity(activity, action, null);
    }

    /**
     * As above, with data passed as the KEY_DATA extra.
     */
    public static void openActivity(Activity activity, String action, String data) {
        // Built from an Activity context, so no NEW_TASK flag is needed and the screen stacks over
        // the caller.
        Intent intent = new Intent(activity, YZXCoreActivity.class);
        intent.putExtra("ACTION", action);
        // When data is null the KEY_DATA extra is left out entirely rather than set to null.
        if (data != null) {
            intent.putExtra(SDKEntity.KEY_DATA, data);
        }
        activity.startActivity(intent);
    }

    /**
     * Back into the game: closes the SDK screen.
     */
    public static void inGame(Activity activity) {
        activity.finish();
    }

    public static String getApplicationName(Context context) {
        // loadLabel returns the app's label from its manifest, resolved for the current locale.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
