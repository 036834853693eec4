// Stand-in for Chartboost Mediation (Helium), an ad service not to be had here.
// load() answers onAdCached on the main looper with the winning bid ({"price": ...}) for a
// non-empty placement, else a no-fill error. show() of a cached ad plays out as shown,
// impression, (rewarded,) closed; without one, it fails: shown with an error, and no close.
package com.chartboost.heliumsdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.HashMap;
import java.util.Map;

public class HeliumInterstitialAd {

    static final String PRICE = "1.25";

    private final String mPlacementName;
    private HeliumFullscreenAdListener mListener;
    private boolean mCached = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public HeliumInterstitialAd(Context context, String placementName, HeliumFullscreenAdListener listener) {
        mPlacementName = placementName;
        mListener = listener;
    }

    public void load() {
        mHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            Map<String, String> winningBidInfo = new HashMap<>();
            mCached = mPlacementName != null && !mPlacementName.isEmpty();
            if (mCached) {
                winningBidInfo.put("price", PRICE);
                mListener.onAdCached(mPlacementName, "request-" + mPlacementName, winningBidInfo, null);
            } else {
                mListener.onAdCached(mPlacementName, null, winningBidInfo, new ChartboostMediationAdException("no fill"));
            }
        });
    }

    public void show() {
        final HeliumFullscreenAdListener listener = mListener;
        if (listener == null) {
            return;
        }
        if (!mCached) {
            mHandler.post(() -> listener.onAdShown(mPlacementName, new ChartboostMediationAdException("no ad cached")));
            return;
        }
        mCached = false;
        mHandler.post(() -> listener.onAdShown(mPlacementName, null));
        mHandler.post(() -> listener.onAdImpressionRecorded(mPlacementName));
        if (isRewarded()) {
            mHandler.post(() -> listener.onAdRewarded(mPlacementName));
        }
        mHandler.post(() -> listener.onAdClosed(mPlacementName, null));
    }

    boolean isRewarded() {
        return false;
    }

    public void destroy() {
        mListener = null;
        mCached = false;
    }
}
