// Stand-in for Chartboost Mediation (Helium), an ad service not to be had here.
package com.chartboost.heliumsdk.ad;

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.Map;

public interface HeliumFullscreenAdListener {

    void onAdCached(String placementName, String requestIdentifier, Map<String, String> winningBidInfo,
                    ChartboostMediationAdException error);

    void onAdShown(String placementName, ChartboostMediationAdException error);

    void onAdRewarded(String placementName);

    void onAdImpressionRecorded(String placementName);

    void onAdClicked(String placementName);

    void onAdClosed(String placementName, ChartboostMediationAdException error);
}
