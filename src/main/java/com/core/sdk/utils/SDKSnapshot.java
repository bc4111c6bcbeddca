/*
 * Captures a view by drawing it onto a new ARGB_8888 bitmap the size of its current layout, and
 * returns that bitmap to the caller.
 */
package com.core.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A picture of a view as it is drawn now.
 */
public class SDKSnapshot {

    private final View view;

    public SDKSnapshot(View view) {
        this.view = view;
    }

    public Bitmap apply() {
        // a view not laid out yet has no size; a 1x1 bitmap keeps createBitmap from throwing
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        // draw renders the view and its children in their current state; a view that was never
        // laid out gives a blank 1x1 image.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
