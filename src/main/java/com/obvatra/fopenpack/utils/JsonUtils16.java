/*
 * Reads a named asset fully into memory and returns it as a UTF-8 string, closing the asset stream
 * on both success and failure.
 */
package com.obvatra.fopenpack.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonUtils16 {

    /**
     * Reads a whole file from the assets folder as UTF-8 text.
     */
    public static String jsonToStringFromAssetFolder(String fileName, Context context) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after every chunk is collected keeps a multi-byte character that
            // straddles two 8192-byte reads intact.
            return out.toString("UTF-8");
        } finally {
            // In the finally block, so a failed read still closes the stream before the
            // IOException reaches the caller.
            in.close();
        }
    }
}
