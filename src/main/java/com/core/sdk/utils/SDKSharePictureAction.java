package com.core.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture (the guest account screenshot) to the device's photo gallery.
 */
public class SDKSharePictureAction {

    private static final String TAG = "SDKSharePictureAction";

    /**
     * Saves bitmap through MediaStore, or else as a PNG in the public Pictures folder; runs
     * failed (at once, on this thread) when neither worked.
     */
    public static void saveBitmap2file(Context context, Bitmap bitmap, Runnable failed) {
        String name = "account_" + System.currentTimeMillis();
        String uri = null;
        try {
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name,
                    SDKTools.getApplicationName(context));
        } catch (Exception e) {
            Log.e(TAG, "MediaStore did not take the picture", e);
        }
        if (uri == null && !saveToPictures(context, bitmap, name) && failed != null) {
            failed.run();
        }
    }

    private static boolean saveToPictures(Context context, Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, name + ".png");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return false;
                }
            } finally {
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot write " + file, e);
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }
}
