/*
 * Hashes a byte array with MD5 and renders the 16-byte digest as 32 lower-case hex characters.
 */
package com.lanlevio.platfrom.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SDKMD5 {

    /** Lower-case hex MD5 of the bytes. */
    public static String getMD5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
