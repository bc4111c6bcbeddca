/*
 * Persists one guest login as a Gson-serialized TopGuestUser in a private file. setUserInfo
 * overwrites or removes the file, and getUserInfo reads it all back and decodes it. Write errors
 * reach the caller as IOException. Read and parse errors are logged and reported as no account.
 */
package com.core.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.core.sdk.module.TopGuestUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The guest account (name and password) kept as JSON in a file in the app's files dir.
 */
public class SDKGuestAccount {

    private static final String FILE_NAME = "yzx_guest_account.json";

    /**
     * Saves the guest account; null deletes it.
     */
    public static void setUserInfo(Context context, TopGuestUser user) throws IOException {
        File file = new File(context.getFilesDir(), FILE_NAME);
        // A missing file already means no account, so deletion is only tried when the file exists;
        // a failed delete is reported because the old account would otherwise come back on the
        // next read.
        if (user == null) {
            if (file.exists() && !file.delete()) {
                throw new IOException("cannot delete " + file);
            }
            return;
        }
        // FileOutputStream truncates the file, so each save fully replaces the previous JSON.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(SDKGsonUtil.GsonString(user).getBytes("UTF-8"));
        } finally {
            // Closing in finally releases the file even when write throws; JSON that cannot be
            // parsed later is caught in getUserInfo as a RuntimeException and treated as no
            // account.
            out.close();
        }
    }

    /**
     * @return the saved guest account, or null when there is none
     */
    public static TopGuestUser getUserInfo(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                // Reads in 1 KB chunks until EOF, so the file size need not be known in advance.
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                // An empty file decodes to null through Gson, which is the same as the no-account
                // result.
                return SDKGsonUtil.GsonToBean(bytes.toString("UTF-8"), TopGuestUser.class);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.e("SDKGuestAccount", "cannot read " + file, e);
            return null;
        }
    }
}
