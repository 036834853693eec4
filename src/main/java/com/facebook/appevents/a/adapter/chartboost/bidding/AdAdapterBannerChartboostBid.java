/*
 * Bids a Chartboost Mediation banner and shows it inside the layouts inherited from
 * AdAdapterBanner. bidQueryPrice loads a fresh banner into the cache slot, and onAdCached turns
 * its winning bid info into a price report or a price error. swap exchanges the two slots, and
 * showCurrentAd attaches whatever bannerAd holds. isQueryingPrice stops a second bidQueryPrice
 * from starting a load while one is pending, and isHangUp, set by destructCallback, makes
 * onAdCached drop a late result.
 */
package com.facebook.appevents.a.adapter.chartboost.bidding;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;
import com.chartboost.heliumsdk.ad.HeliumBannerAdListener;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;
import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.bidding.IAdBidding;

import java.util.Map;

public class AdAdapterBannerChartboostBid extends AdAdapterBanner implements IAdBidding, HeliumBannerAdListener {
    /**
     * The banner that addView attaches and showCurrentAd shows; it stays null until a swap fills
     * it.
     */
    public HeliumBannerAd bannerAd = null;
    /**
     * Receives each new load from bidQueryPrice; after a swap it holds the previously shown
     * banner, which the next bid destroys.
     */
    public HeliumBannerAd bannerAdCache = null;

    public boolean isQueryingPrice = false;
    public boolean isHangUp = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);

        // The banner stays hidden from init until showBanner or showCurrentAd makes adLayout
        // visible.
        hideBanner();
    }

    @Override
    public void destructCallback() {
        isHangUp = true;
        isQueryingPrice = false;
    }

    /**
     * Clears the chosen layout before adding bannerAd, so only one banner view sits in it; the
     * background-image layout is used when isBannerWithBackgroundImage is true.
     */
    public void addView() {
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
            adViewLayout.addView(bannerAd);
        } else {
            adViewBgLayout.removeAllViews();
            adViewBgLayout.addView(bannerAd);
        }
    }

    @Override
    public void showBanner() {
        adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBanner() {
        adLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCurrentAd() {
        if (bannerAd == null) {
            return;
        }

        addView();
        adLayout.setVisibility(View.VISIBLE);
        onSdkAdShowing();
    }

    @Override
    public void swap() {
        HeliumBannerAd tmp = bannerAd;
        bannerAd = bannerAdCache;
        bannerAdCache = tmp;
    }

    @Override
    public void preloadCacheAd() {
        // No SDK load happens here because bidQueryPrice does the loading, so start and loaded are
        // reported back to back.
        isHangUp = false;
        onSdkAdStartLoading();
        onSdkAdLoaded();
    }

    @Override
    public void bidQueryPrice() {
        isHangUp = false;
        if (isQueryingPrice) {
            return;
        }
        isQueryingPrice = true;
        // The banner left in the cache slot is destroyed, so a load that destructCallback left
        // pending reports nothing.
        if (bannerAdCache != null) {
            bannerAdCache.destroy();
        }
        bannerAdCache = new HeliumBannerAd(activity, adId, HeliumBannerAd.HeliumBannerSize.STANDARD, this);
        bannerAdCache.load();
    }

    @Override
    public void notifyWin(float price) {

    }

    @Override
    public void notifyLoss(float price) {

    }

    @Override
    public void onAdCached(@NonNull String placementName, @Nullable String requestIdentifier, @NonNull Map<String, String> winningBidInfo, @Nullable ChartboostMediationAdException error) {
        // A result that arrives after destructCallback is dropped, and isQueryingPrice stays as
        // destructCallback left it.
        if (isHangUp) {
            return;
        }

        isQueryingPrice = false;
        if (null != error) {
            OnSdkPriceError(error.getMessage());
        } else {
            // An empty bid map gives -1 and the error path; for example {price=0.85} reports
            // 0.85f, and a price of exactly 0 still counts as ready since only negatives fail.
            double price = winningBidInfo.size() == 0 ? -1 : Double.parseDouble(winningBidInfo.get("price"));

            if (price < 0) {
                OnSdkPriceError("chartboost banner price is 0");
            } else {
                OnSdkPriceReady((float)price);
            }
        }

        // Every entry of the bid map is printed, whether the price was ready or in error.
        for (String k : winningBidInfo.keySet()) {
            String val = winningBidInfo.get(k);
            System.out.println(k+" : "+val);
        }
    }

    @Override
    public void onAdClicked(@NonNull String placementName) {
        onSdkAdClicked();
        onPauseGameByAd();
    }

    @Override
    public void onAdImpressionRecorded(@NonNull String placementName) {

    }

    @Override
    public void onDestroy() {
        // Both slots are destroyed and cleared, so a later showCurrentAd returns at its null
        // check.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        if (bannerAdCache != null) {
            bannerAdCache.destroy();
            bannerAdCache = null;
        }
    }
}
