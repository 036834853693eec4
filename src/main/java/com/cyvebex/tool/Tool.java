package com.cyvebex.tool;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Tool {

    public static void log_v(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it; a stream that can't be read
     * gives an empty string.
     */
    public static String getStringForInputStream(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
