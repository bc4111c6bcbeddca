/*
 * Shows short toasts with SDKManager's application context, so callers need no Activity. One toast
 * is centred on screen, and the login greeting is pinned to the top centre.
 */
package com.core.sdk.widget.alt;

import android.view.Gravity;
import android.widget.Toast;

import com.core.sdk.manager.SDKManager;

/**
 * Toasts shown with the application context.
 */
public class ToastUtil {

    public static void showAtCenter(String message) {
        Toast toast = Toast.makeText(SDKManager.getApplicationContext(), message, Toast.LENGTH_SHORT);
        // Zero x and y offsets place the toast exactly at the gravity point.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The login greeting at the top of the screen, naming the user.
     */
    public static void showLoginSuc(String userName) {
        // A null userName shows as "Welcome, null" because of string concatenation.
        Toast toast = Toast.makeText(SDKManager.getApplicationContext(), "Welcome, " + userName, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
