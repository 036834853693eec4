/*
 * Platform adapter for AppLovin; it adds to the shared base only a static API-level check, which
 * is false on levels 19 and 20.
 */
package com.facebook.appevents.a.adapter.applovin;

import android.os.Build;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;

public class AdAdapterApplovin extends AdPlatformAdapter {

    /** AppLovin crashes often on Android 4.4 (API 19 and 20). */
    public static boolean isSupportAndroidAPI() {
        return Build.VERSION.SDK_INT != 19 && Build.VERSION.SDK_INT != 20;
    }
}
