/*
 * Builds a full-screen dialog without a title, entirely in code: a vertical LinearLayout holds a
 * WebView above a single button. The WebView's life is tied to the dialog, because it is destroyed
 * in the dismiss listener. That way it is freed however the dialog closes, whether by the button
 * or by the back key.
 */
package com.core.sdk.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A web page (e.g. the privacy or register protocol) in a dialog, with one button under it that
 * closes the dialog and runs the callback.
 */
public class YZXAltManagerWebDialog {

    public static void showWebDialog(Activity activity, String submitName, String url, final Runnable callback) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        final WebView webView = new WebView(activity);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 lets the page fill all the space the button leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button button = new Button(activity);
        button.setText(submitName);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.run();
                }
            }
        });
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        // getWindow() can be null, so the full-screen size is set only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Destroyed here rather than in the button handler, so a dismissal by the back key
                // also releases the WebView.
                webView.destroy();
            }
        });
        // With a null url the page stays blank, and only the button does anything.
        if (url != null) {
            webView.loadUrl(url);
        }
        dialog.show();
    }
}
