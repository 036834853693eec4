// Stand-in for Facebook Audience Network (an ad service, not to be had here): the load shared by
// its interstitial and native ads. A load answers on the main looper: loaded for a non-empty
// placement id, else the no-fill error. A destroyed ad reports nothing more.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class LoadableAd implements Ad {

    final String mPlacementId;
    AdListener mListener;
    boolean mLoaded = false;

    LoadableAd(String placementId) {
        mPlacementId = placementId;
    }

    void load() {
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

    public void destroy() {
        mListener = null;
        mLoaded = false;
    }
}
