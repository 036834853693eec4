// Stand-in for the AppLovin SDK (an ad service, not to be had here): showing an ad plays out on
// the main looper as displayed, then hidden. No one clicks the stand-in's ad, so no click comes.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {

    private AppLovinAdDisplayListener mDisplayListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void showAndRender(AppLovinAd ad) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> mDisplayListener.adDisplayed(ad));
        handler.post(() -> mDisplayListener.adHidden(ad));
    }
}
