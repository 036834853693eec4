/*
 * Static holder of the application context and channel. handSendRequest reads both, then on a new
 * thread puts packname and channel into a JSON, turns it into a stats URL through HttpRequest,
 * fetches it and logs the parsed answer. init must run before handSendRequest, since mContext
 * starts null.
 */
package com.belvalix.returned;

import android.content.Context;

import com.belvalix.statistics.HttpRequest;
import com.cyvebex.tool.Tool;

import org.json.JSONObject;

/**
 * Reports the game's start, with its channel, to the stats gateway.
 */
public class Return {

    public static final int ACT_RETURN = 102;

    public static boolean inited = false;
    private static Context mContext = null;
    private static String mChannel = "";

    public static void init(Context context, String channel) {
        mContext = context.getApplicationContext();
        mChannel = channel;
        inited = true;
    }

    public static void setChannel(String channel) {
        mChannel = channel;
    }

    public static void handSendRequest() {
        final String packname = mContext.getPackageName();
        // Read on the caller's thread, so a later setChannel does not change a request that has
        // already started.
        final String channel = mChannel;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject();
                    data.put("packname", packname);
                    data.put("channel", channel);
                    String url_str = HttpRequest.getUrlFromParameter(ACT_RETURN, data);
                    JSONObject answer = HttpRequest.getJSONObjectForInputStream(HttpRequest.getInputStreamFromUrl(url_str));
                    Tool.log_v("return", "answer:" + answer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
