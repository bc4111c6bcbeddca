/*
 * Provides an id that stays the same for one install. The first call writes a random UUID to a
 * file unless the file already exists, then reads the file back and caches the text in a static
 * field. Later calls return the cached value without touching disk. The method is synchronized, so
 * two concurrent first calls cannot create and cache different ids.
 */
package com.core.sdk.utils;

import android.content.Context;

import com.core.sdk.manager.SDKManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A random id made on first use and kept in the app's files, so it stays the same per install.
 */
public class SDKInstallations {

    private static final String FILE = "YZX_INSTALLATION";
    private static String sID;

    public static synchronized String id(Context context) {
        if (sID == null) {
            // A null context falls back to SDKManager's application context.
            Context ctx = context != null ? context : SDKManager.getApplicationContext();
            File file = new File(ctx.getFilesDir(), FILE);
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                }
                FileInputStream in = new FileInputStream(file);
                // The file written above holds a 36-character UUID, so the buffer is sized from
                // the file's length.
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                // read may return fewer bytes than asked for, so this loops until the buffer is
                // full or EOF is reached; only the bytes actually read go into the id.
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                in.close();
                sID = new String(bytes, 0, read, StandardCharsets.UTF_8);
            } catch (IOException e) {
                // A failure leaves sID null, so the next call tries the whole sequence again.
                throw new IllegalStateException("installation id", e);
            }
        }
        return sID;
    }
}
