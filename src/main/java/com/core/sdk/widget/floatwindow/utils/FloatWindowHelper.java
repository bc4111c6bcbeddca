/*
 * Keeps one user-center button per process, attached to the current game activity. Call
 * initFloatWindow with the activity first; showFloatWindow and hideFloatWindow then only toggle
 * visibility. Calling initFloatWindow with a different activity detaches the old button before
 * building a new one. The helper holds both the activity and the button until destroyFloatWindow
 * releases them.
 */
package com.core.sdk.widget.floatwindow.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.core.sdk.ui.YZXUserCenterActivity;

/**
 * The user-center button over the game screen after login: a plain Button added to the game
 * activity's content (not a system overlay). A click opens YZXUserCenterActivity.
 */
public class FloatWindowHelper {

    private static FloatWindowHelper instance;

    private Activity activity;
    private Button floatButton;

    public static FloatWindowHelper getInstance() {
        if (instance == null) {
            instance = new FloatWindowHelper();
        }
        return instance;
    }

    /**
     * Adds the (hidden) button to activity; does nothing if it is already there.
     */
    public void initFloatWindow(final Activity activity) {
        // The same activity with a live button returns early, so repeated calls do not add
        // duplicate buttons.
        if (activity == null || (floatButton != null && this.activity == activity)) {
            return;
        }
        // Detaches any button left on a previous activity first, so only one button exists at a
        // time.
        destroyFloatWindow();
        this.activity = activity;
        floatButton = new Button(activity);
        floatButton.setText("User");
        // The button starts hidden and appears only after showFloatWindow.
        floatButton.setVisibility(View.GONE);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, YZXUserCenterActivity.class));
            }
        });
        // addContentView adds the button on top of the activity's existing layout, at the start
        // edge and vertically centred.
        activity.addContentView(floatButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void showFloatWindow() {
        if (floatButton != null) {
            floatButton.setVisibility(View.VISIBLE);
            // bringToFront raises the button above views added to the content later, which would
            // otherwise cover it.
            floatButton.bringToFront();
        }
    }

    public void hideFloatWindow() {
        if (floatButton != null) {
            floatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the button from the screen.
     */
    public void destroyFloatWindow() {
        // The parent is checked because a button that is already detached has no ViewGroup to be
        // removed from.
        if (floatButton != null && floatButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
        }
        // Clearing both fields turns later show and hide calls into no-ops and lets
        // initFloatWindow start over.
        floatButton = null;
        activity = null;
    }
}
