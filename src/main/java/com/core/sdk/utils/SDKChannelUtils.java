/*
 * Finds the channel by opening the installed APK as a zip and scanning its entry names for the
 * prefix. The text after the prefix is returned as it stands, the first matching entry wins, and
 * the zip is closed on every path.
 */
package com.core.sdk.utils;

import android.app.Activity;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Channel id written into the installed APK as an empty entry "META-INF/yzxchannel_<id>";
 * "" when the APK carries none.
 */
public class SDKChannelUtils {

    private static final String PREFIX = "META-INF/yzxchannel_";

    public static String getChannel(Activity activity) {
        if (activity == null) {
            return "";
        }
        ZipFile apk = null;
        try {
            apk = new ZipFile(activity.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    // Example: the entry "META-INF/yzxchannel_abc" yields "abc"; an entry named
                    // exactly the prefix yields "".
                    return name.substring(PREFIX.length());
                }
            }
        } catch (IOException | RuntimeException e) {
            // no readable APK: no channel
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }
}
