/*
 * Writes a bitmap into the gallery through MediaStore.insertImage. The entry is titled with the
 * current time in milliseconds and described with the app's label. Only failure is reported,
 * through a callback.
 */
package com.core.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Saves a picture (the guest account screenshot) to the device's photo gallery.
 */
public class SDKSharePictureAction {

    private static final String TAG = "SDKSharePictureAction";

    /**
     * Saves bitmap through MediaStore; runs failed (at once, on this thread) when that did not
     * work.
     */
    public static void saveBitmap2file(Context context, Bitmap bitmap, Runnable failed) {
        String name = "account_" + System.currentTimeMillis();
        String uri = null;
        try {
            // insertImage returns the new item's content URI as a string, or null when it cannot
            // store the image; that null and a thrown exception both lead to failed.
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name,
                    SDKTools.getApplicationName(context));
        } catch (Exception e) {
            Log.e(TAG, "MediaStore did not take the picture", e);
        }
        // A null failed is allowed; failure then shows only in the log.
        if (uri == null && failed != null) {
            failed.run();
        }
    }
}
