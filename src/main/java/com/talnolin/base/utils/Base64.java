package com.talnolin.base.utils;

/**
 * Standard Base64, without line breaks.
 */
public class Base64 {

    public static String encode(byte[] data, int off, int len) {
        return android.util.Base64.encodeToString(data, off, len, android.util.Base64.NO_WRAP);
    }
}
