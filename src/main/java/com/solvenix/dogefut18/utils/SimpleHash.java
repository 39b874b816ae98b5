/*
 * Turns a string into a fixed-length hex digest through one static method.
 */
package com.solvenix.dogefut18.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SimpleHash {

    /**
     * SHA-1 of the UTF-8 text, as 40 lower-case hex characters.
     */
    public static String calcHash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a signed byte such as -1 into 255, printed as ff, and %02x pads
                // 10 to 0a, so every byte takes exactly two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both checked exceptions are rethrown unchecked, because every Java platform must
            // provide SHA-1 and UTF-8.
            throw new RuntimeException(e);
        }
    }
}
