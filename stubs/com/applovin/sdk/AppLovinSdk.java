// Stand-in for the AppLovin SDK (an ad service, not to be had here). A load answers on the main
// looper: an ad for a non-empty zone id, else the no-fill error 204. It is its own ad service.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    public static final int NO_FILL = 204;

    private static AppLovinSdk sInstance = null;

    public static AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public AppLovinSdk getAdService() {
        return this;
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (zoneId == null || zoneId.isEmpty()) {
                listener.failedToReceiveAd(NO_FILL);
            } else {
                listener.adReceived(new AppLovinAd(zoneId));
            }
        });
    }
}
