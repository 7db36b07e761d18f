/*
 * Encrypts text with a key made from the UTF-8 bytes of key, so the key must encode to 16, 24 or
 * 32 bytes to be accepted.
 */
package com.quarovio.android.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption (ECB, PKCS5 padding) of UTF-8 text, returned as Base64.
 */
public class AESUtils {

    /**
     * Returns null when the key is not a valid AES key.
     */
    public static String encryptByAES(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            // NO_WRAP keeps the Base64 on one line with no newline characters.
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
