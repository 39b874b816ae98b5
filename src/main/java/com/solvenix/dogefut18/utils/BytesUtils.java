package com.solvenix.dogefut18.utils;

public class BytesUtils {

    /**
     * Big-endian: the inverse of writing an int as bytes (v >>> 24, v >>> 16, v >>> 8, v).
     */
    public static int fromByteArray(byte[] bytes) {
        return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
    }
}
