// Stand-in for Facebook Audience Network (an ad service, not to be had here). A load answers on
// the main looper: loaded for a non-empty placement id, else the no-fill error. A show of a
// loaded ad plays out as displayed, impression, dismissed. A destroyed ad reports nothing more.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded = false;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            mLoaded = mPlacementId != null && !mPlacementId.isEmpty();
            if (mLoaded) {
                mListener.onAdLoaded(this);
            } else {
                mListener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        Handler handler = new Handler(Looper.getMainLooper());
        final InterstitialAdListener listener = mListener;
        handler.post(() -> listener.onInterstitialDisplayed(this));
        handler.post(() -> listener.onLoggingImpression(this));
        handler.post(() -> listener.onInterstitialDismissed(this));
        return true;
    }

    public void destroy() {
        mListener = null;
        mLoaded = false;
    }
}
