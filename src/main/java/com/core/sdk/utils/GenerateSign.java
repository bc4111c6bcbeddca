package com.core.sdk.utils;

import android.content.Context;

import com.core.sdk.manager.SDKManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request sign: lower-case hex MD5 of ts + sdkverid + packetid + uuid + app_key.
 */
public class GenerateSign {

    public static String getSign(Context context, long ts, String sdkverid, String packetid, String uuid) {
        return md5(ts + sdkverid + packetid + uuid + SDKManager.getAppKey());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
