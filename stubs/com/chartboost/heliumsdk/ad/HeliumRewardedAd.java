// Stand-in for Chartboost Mediation (Helium), an ad service not to be had here.
// A rewarded ad: as HeliumInterstitialAd, with onAdRewarded before the close.
package com.chartboost.heliumsdk.ad;

import android.content.Context;

public class HeliumRewardedAd extends HeliumInterstitialAd {

    public HeliumRewardedAd(Context context, String placementName, HeliumFullscreenAdListener listener) {
        super(context, placementName, listener);
    }

    @Override
    boolean isRewarded() {
        return true;
    }
}
