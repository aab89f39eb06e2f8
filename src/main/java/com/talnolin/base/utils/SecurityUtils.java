/*
 * Hashes text with MD5 and encrypts it with DES, wrapping every checked failure in an
 * IllegalStateException so callers need no try blocks.
 */
package com.talnolin.base.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    /**
     * MD5 of the UTF-8 bytes, as 32 lowercase hex digits.
     */
    public static String getMd5(String content) {
        return getMd5(content, "UTF-8");
    }

    public static String getMd5(String content, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(charset));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0 to 255 and %02x pads to two digits, so 10 prints as 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * DES (ECB, PKCS5 padding) with the 8-byte key; the result is Base64 without line breaks.
     */
    public static String desEncrypt(String data, String key) {
        try {
            // ECB encrypts each 8-byte block on its own and PKCS5 pads the last, so 5 bytes of
            // data give 8 bytes, and 8 give 16.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DES"));
            byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
            return Base64.encode(bytes, 0, bytes.length);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
