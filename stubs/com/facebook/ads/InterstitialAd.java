// Stand-in for Facebook Audience Network (an ad service, not to be had here). It loads as
// LoadableAd; a show of a loaded ad plays out as displayed, impression, dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd extends LoadableAd {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        load();
    }

    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        Handler handler = new Handler(Looper.getMainLooper());
        final InterstitialAdListener listener = (InterstitialAdListener) mListener;
        handler.post(() -> listener.onInterstitialDisplayed(this));
        handler.post(() -> listener.onLoggingImpression(this));
        handler.post(() -> listener.onInterstitialDismissed(this));
        return true;
    }
}
