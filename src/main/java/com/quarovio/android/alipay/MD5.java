/*
 * Hashes bytes with the platform MD5 digest and prints each of the 16 result bytes as two hex
 * digits.
 */
package com.quarovio.android.alipay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of bytes as 32 lower-case hex digits.
 */
public class MD5 {

    public static String md5(byte[] data) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking maps each byte to 0 to 255: byte -1 becomes ff and byte 10 becomes 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
