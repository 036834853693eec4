/*
 * Keeps the application context that sendGoogleAdIdForUUID2 hands to its worker thread; init must
 * run first, because the context starts null.
 */
package com.cyvebex.all;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class RedData {

    private static Context mContext = null;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Reads the Google advertising id on a worker thread and stores it for the game as uuid2.
     */
    public static void sendGoogleAdIdForUUID2() {
        final Context context = mContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    // commit blocks until the write is done, which happens here off the main
                    // thread. A failed id lookup throws before this line and leaves uuid2 as it
                    // was.
                    context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit().putString("uuid2", adId).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
