package com.belvalix.um;

import android.content.Context;

/**
 * The game's UM channel: the install referrer's source (DJDBroadcastReceiver.pidOfTrack) when
 * one is stored, else the default channel the game starts with.
 */
public class UM {

    private static Context mContext = null;
    private static String mDefaultChannel = "";
    private static String mUmChannel = "";

    public static void init(Context context, String defaultChannel) {
        mContext = context.getApplicationContext();
        mDefaultChannel = defaultChannel;
        updateUmChannel();
    }

    public static void updateUmChannel() {
        String pid = DJDBroadcastReceiver.pidOfTrack(mContext);
        mUmChannel = pid.equals("") ? mDefaultChannel : pid;
    }

    public static String getUmChannel() {
        return mUmChannel;
    }
}
