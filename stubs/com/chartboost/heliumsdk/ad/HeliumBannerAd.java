// Stand-in for Chartboost Mediation (Helium), an ad service not to be had here.
// The banner is a view; load() answers onAdCached on the main looper with the winning bid
// ({"price": ...}) for a non-empty placement, else a no-fill error; a click on it reports
// onAdClicked.
package com.chartboost.heliumsdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.HashMap;
import java.util.Map;

public class HeliumBannerAd extends View {

    public enum HeliumBannerSize {
        STANDARD
    }

    private final String mPlacementName;
    private HeliumBannerAdListener mListener;

    public HeliumBannerAd(Context context, String placementName, HeliumBannerSize size, HeliumBannerAdListener listener) {
        super(context);
        mPlacementName = placementName;
        mListener = listener;
        setBackgroundColor(Color.rgb(0xf0, 0xa0, 0x30));
        setMinimumHeight(50);
        setOnClickListener(v -> mListener.onAdClicked(mPlacementName));
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            Map<String, String> winningBidInfo = new HashMap<>();
            if (mPlacementName == null || mPlacementName.isEmpty()) {
                mListener.onAdCached(mPlacementName, null, winningBidInfo, new ChartboostMediationAdException("no fill"));
            } else {
                winningBidInfo.put("price", HeliumInterstitialAd.PRICE);
                mListener.onAdCached(mPlacementName, "request-" + mPlacementName, winningBidInfo, null);
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
