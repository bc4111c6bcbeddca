/*
 * Builds the signature by string concatenation, so ts is written as its decimal digits and any
 * null argument becomes the text "null" inside the hashed string.
 */
package com.core.sdk.utils;

import android.content.Context;

import com.core.sdk.manager.SDKManager;
import com.lanlevio.platfrom.utils.SDKMD5;

import java.nio.charset.StandardCharsets;

/**
 * Request sign: lower-case hex MD5 of ts + sdkverid + packetid + uuid + app_key.
 */
public class GenerateSign {

    public static String getSign(Context context, long ts, String sdkverid, String packetid, String uuid) {
        return SDKMD5.getMD5((ts + sdkverid + packetid + uuid + SDKManager.getAppKey()).getBytes(StandardCharsets.UTF_8));
    }
}
