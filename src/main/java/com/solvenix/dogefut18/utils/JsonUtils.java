/*
 * Reads a whole asset file into one String by copying it in 8 KB chunks and decoding once at the
 * end.
 */
package com.solvenix.dogefut18.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonUtils {

    /**
     * Reads the whole asset as UTF-8 text.
     */
    public static String jsonToStringFromAssetFolder(String fileName, Context context) throws IOException {
        InputStream is = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream and may fill only part of the buffer, so exactly n
            // bytes are copied on each pass.
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps multi-byte UTF-8 characters that straddle two chunks
            // intact.
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}
