/*
 * Bids and shows a Chartboost Mediation interstitial through a single HeliumInterstitialAd.
 * bidQueryPrice replaces that ad with a new one and loads it, onAdCached converts the winning bid
 * info into a price report or a price error, and show then plays the loaded ad. preload calls no
 * SDK and only reports start and loaded. The SDK's show, click and close callbacks map onto the
 * base class's showing, click and closed reports, and a close is reported whenever nothing can be
 * shown.
 */
package com.facebook.appevents.a.adapter.chartboost.bidding;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;

import java.util.Map;

public class AdAdapterInterstitialChartboostBid extends AdAdapter implements IAdBidding, HeliumFullscreenAdListener {
    public HeliumInterstitialAd heliumInterstitialAd;

    /**
     * Set while a bid load is pending so repeat bidQueryPrice calls return early; cleared by
     * onAdCached and destructCallback.
     */
    public boolean isQueryingPrice = false;
    /**
     * Set by destructCallback and cleared by preload and bidQueryPrice; while it is set,
     * onAdCached ignores results.
     */
    public boolean isHangUp = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
    }

    @Override
    public void destructCallback() {
        isHangUp = true;
        isQueryingPrice = false;
    }

    @Override
    public void preload() {
        // The ad itself is loaded by bidQueryPrice, so start and loaded are reported back to back
        // without calling the SDK.
        isHangUp = false;
        onSdkAdStartLoading();
        onSdkAdLoaded();
    }

    @Override
    public void show() {
        super.show();

        // With no ad from an earlier bid, a close is reported at once and the SDK is not called,
        // so the show still ends with a close.
        if (heliumInterstitialAd == null) {
            onSdkAdClosed();
            return;
        }

        heliumInterstitialAd.show();
    }

    @Override
    public void bidQueryPrice() {
        // isHangUp is cleared before the in-flight check, so even a call that returns early lets
        // onAdCached act again.
        isHangUp = false;
        if (isQueryingPrice) {
            return;
        }
        isQueryingPrice = true;
        // The previous ad is destroyed, so a load that destructCallback left pending reports nothing.
        if (heliumInterstitialAd != null) {
            heliumInterstitialAd.destroy();
        }
        // The placement is adId, as in the banner and video adapters.
        heliumInterstitialAd = new HeliumInterstitialAd(activity, adId, this);
        heliumInterstitialAd.load();
    }

    @Override
    public void notifyWin(float price) {

    }

    @Override
    public void notifyLoss(float price) {

    }

    @Override
    public void onAdCached(@NonNull String placementName, @Nullable String requestIdentifier,
                           @NonNull Map<String, String> winningBidInfo,
                           @Nullable ChartboostMediationAdException error) {
        if (isHangUp) {
            return;
        }

        isQueryingPrice = false;
        if (null != error) {
            OnSdkPriceError(error.getMessage());
        } else {
            // Example: {price=1.2} reports 1.2f, an empty map gives -1 and the error message, and
            // a price of exactly 0 passes as ready.
            double price = winningBidInfo.size() == 0 ? -1 : Double.parseDouble(winningBidInfo.get("price"));

            if (price < 0) {
                OnSdkPriceError("chartboost interstitial price is 0");
            } else {
                OnSdkPriceReady((float)price);
            }
        }

        for (String k : winningBidInfo.keySet()) {
            String val = winningBidInfo.get(k);
            System.out.println(k+" : "+val);
        }
    }

    @Override
    public void onAdShown(@NonNull String placementName, @Nullable ChartboostMediationAdException error) {
        // A set error means the show failed and no close follows, so the failure is reported as a
        // close.
        if (null != error) {
            onSdkAdClosed();
            return;
        }
        onSdkAdShowing();
        onPauseGameByAd();
    }

    @Override
    public void onAdRewarded(@NonNull String placementName) {

    }

    @Override
    public void onAdImpressionRecorded(@NonNull String placementName) {

    }

    @Override
    public void onAdClicked(@NonNull String placementName) {
        // A click pauses the game as well, the same as a successful show.
        onSdkAdClicked();
        onPauseGameByAd();
    }

    @Override
    public void onAdClosed(@NonNull String placementName, @Nullable ChartboostMediationAdException error) {
        // The error argument is not read, so every close callback sends the same closed report.
        onSdkAdClosed();
    }

    @Override
    public void onDestroy() {
        // Releases the ad held from the last bid.
        if (heliumInterstitialAd != null) {
            heliumInterstitialAd.destroy();
        }
    }
}
