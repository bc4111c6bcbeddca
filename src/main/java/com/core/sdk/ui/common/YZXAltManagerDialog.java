/*
 * Builds and shows a modal AlertDialog in one static call. The caller's Runnables are the only way
 * to learn the user's choice, and the platform closes the dialog after either button is clicked.
 */
package com.core.sdk.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.core.sdk.utils.SDKRes;

/**
 * The SDK's message dialog: a title, a message, a confirm button and, when withCancel, a cancel
 * button. It closes only through its buttons.
 */
public class YZXAltManagerDialog {

    /**
     * @param button confirm button text; empty uses the "message_sure" string
     * @param sure   run on confirm (may be null)
     * @param no     run on cancel (may be null)
     */
    public static void showDialog(Context context, boolean withCancel, String title, String message,
                                  String button, final Runnable sure, final Runnable no) {
        // A null or empty button text falls back to a localized string that SDKRes looks up by
        // name, so "" shows the message_sure string.
        String sureText = TextUtils.isEmpty(button)
                ? context.getString(SDKRes.getStringId(context, "message_sure")) : button;
        // setCancelable(false) blocks dismissal by the back key or a touch outside, so the dialog
        // can only end through a button and one of the callbacks.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sure != null) {
                            sure.run();
                        }
                    }
                });
        // Without withCancel only the confirm button exists, so no is never run.
        if (withCancel) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (no != null) {
                        no.run();
                    }
                }
            });
        }
        // show() returns at once; sure or no runs later on the UI thread, when a button is tapped.
        builder.show();
    }
}
