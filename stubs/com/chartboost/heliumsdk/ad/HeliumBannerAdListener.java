// Stand-in for Chartboost Mediation (Helium), an ad service not to be had here.
package com.chartboost.heliumsdk.ad;

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.Map;

public interface HeliumBannerAdListener {

    void onAdCached(String placementName, String requestIdentifier, Map<String, String> winningBidInfo,
                    ChartboostMediationAdException error);

    void onAdClicked(String placementName);

    void onAdImpressionRecorded(String placementName);
}
