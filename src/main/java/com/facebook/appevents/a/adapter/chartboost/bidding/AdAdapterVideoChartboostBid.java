/*
 * Bids and shows a Chartboost Mediation rewarded ad with the same bid flow as the interstitial
 * adapter: bidQueryPrice loads a fresh HeliumRewardedAd, onAdCached reports its price or an error,
 * and show plays it. onAdRewarded sets isAdRewardGot, and onAdClosed reads that flag to send
 * either a reward report or a plain close, one of the two for each close callback. bidQueryPrice
 * clears the flag for the next ad.
 */
package com.facebook.appevents.a.adapter.chartboost.bidding;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;

import java.util.Map;

public class AdAdapterVideoChartboostBid extends AdAdapter implements IAdBidding, HeliumFullscreenAdListener {
    public HeliumRewardedAd heliumRewardedAd = null;
    /**
     * True once the SDK has granted the reward for the current ad; decides which report onAdClosed
     * sends.
     */
    public boolean isAdRewardGot = false;
    public boolean isHangUp = false;
    /**
     * Set while a bid load is pending so repeat bidQueryPrice calls return early; cleared by
     * onAdCached and destructCallback.
     */
    public boolean isQueryingPrice = false;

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
        // The ad is loaded by bidQueryPrice, so start and loaded are reported back to back without
        // calling the SDK.
        isHangUp = false;
        onSdkAdStartLoading();
        onSdkAdLoaded();
    }

    @Override
    public void show() {
        super.show();

        // With no ad from a bid, a close is reported at once and the SDK is not called.
        if (heliumRewardedAd == null) {
            onSdkAdClosed();
            return;
        }

        heliumRewardedAd.show();
    }

    @Override
    public void bidQueryPrice() {
        isHangUp = false;
        // The reward flag is cleared before the in-flight check, so each call clears it, even one
        // that returns early.
        isAdRewardGot = false;
        if (isQueryingPrice) {
            return;
        }
        isQueryingPrice = true;
        // The previous ad is destroyed, so a load that destructCallback left pending reports nothing.
        if (heliumRewardedAd != null) {
            heliumRewardedAd.destroy();
        }
        heliumRewardedAd = new HeliumRewardedAd(activity, adId, this);
        heliumRewardedAd.load();
    }

    @Override
    public void notifyWin(float price) {

    }

    @Override
    public void notifyLoss(float price) {

    }

    @Override
    public void onAdCached(@NonNull String placementName, @Nullable String requestIdentifier, @NonNull Map<String, String> winningBidInfo, @Nullable ChartboostMediationAdException error) {
        if (isHangUp) {
            return;
        }

        isQueryingPrice = false;
        if (null != error) {
            OnSdkPriceError(error.getMessage());
        } else {
            // Example: {price=2.5} reports 2.5f, an empty map gives -1 and the error message, and
            // a price of exactly 0 passes as ready.
            double price = winningBidInfo.size() == 0 ? -1 : Double.parseDouble(winningBidInfo.get("price"));

            if (price < 0) {
                OnSdkPriceError("chartboost video price is 0");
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
        isAdRewardGot = true;
    }

    @Override
    public void onAdImpressionRecorded(@NonNull String placementName) {

    }

    @Override
    public void onAdClicked(@NonNull String placementName) {
        onSdkAdClicked();
        onPauseGameByAd();
    }

    @Override
    public void onAdClosed(@NonNull String placementName, @Nullable ChartboostMediationAdException error) {
        // A rewarded close sends onSdkVideoAdRewardGot in place of onSdkAdClosed, never both; a
        // reward followed by a close gives only the reward report.
        if (isAdRewardGot) {
            onSdkVideoAdRewardGot();
        } else {
            onSdkAdClosed();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the rewarded ad from the last bid.
        if (heliumRewardedAd != null) {
            heliumRewardedAd.destroy();
        }
    }
}
