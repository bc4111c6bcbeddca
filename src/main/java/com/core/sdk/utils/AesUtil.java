/*
 * Produces the encrypted text for a request body. Each call makes a fresh IV and reads the key
 * from SDKManager again. The 16-byte IV is packed in front of the ciphertext, so the receiver
 * splits those bytes back off before decrypting.
 */
package com.core.sdk.utils;

import android.util.Base64;

import com.core.sdk.manager.SDKManager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request bodies with the aes_key setting: AES/CBC/PKCS5Padding with a random 16-byte IV;
 * the result is Base64 (no wrap) of IV followed by ciphertext.
 */
public class AesUtil {

    public static String encode(String content) {
        try {
            // 16 bytes is the AES block size that CBC needs for its IV, and a new IV per call
            // makes equal plaintexts encrypt differently.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key's UTF-8 bytes must come to 16, 24 or 32 for AES; any other length fails here
            // and surfaces as the IllegalStateException below.
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(SDKManager.getAesKey().getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encode failed", e);
        }
    }
}
