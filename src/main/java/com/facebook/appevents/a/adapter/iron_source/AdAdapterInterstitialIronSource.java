/*
 * Loads and shows an ironSource demand-only interstitial for adId, turning the SDK's callbacks
 * into the base class's loading, loaded, error, showing, click and closed reports. The callbacks
 * reach it through the platform adapter, which finds this adapter by the instance id each callback
 * carries.
 */
package com.facebook.appevents.a.adapter.iron_source;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * 插页
 */
public class AdAdapterInterstitialIronSource extends AdAdapter implements ISDemandOnlyInterstitialListener {

    @Override
    public void preload() {
        onSdkAdStartLoading();
        // The result comes back later through onInterstitialAdReady or onInterstitialAdLoadFailed.
        IronSource.loadISDemandOnlyInterstitial(activity, adId);
    }

    @Override
    public void show() {
        // When the ad is not ready, a close is reported and no show call is made, so the SDK's
        // show failure can't report a second close.
        if (!IronSource.isISDemandOnlyInterstitialReady(adId)) {
            onSdkAdClosed();
            return;
        }
        IronSource.showISDemandOnlyInterstitial(adId);
    }

    /**
     * 插页广告加载成功
     */
    @Override
    public void onInterstitialAdReady(String instanceId) {
        onSdkAdLoaded();
    }

    /**
     * 插页广告加载失败
     */
    @Override
    public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
        // The first argument is true only for error code 1158, and the SDK's message is passed on
        // as is.
        onSdkAdLoadError(ironSourceError.getErrorCode() == 1158, ironSourceError.getErrorMessage());
    }

    /**
     * 插页广告展示
     */
    @Override
    public void onInterstitialAdOpened(String instanceId) {
        // The game is paused before showing is reported.
        onPauseGameByAd();
        onSdkAdShowing();
    }

    /**
     * 插页广告无法展示
     */
    @Override
    public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        onSdkAdClosed();
    }

    /**
     * 插页广告被用户点击
     */
    @Override
    public void onInterstitialAdClicked(String instanceId) {
        onSdkAdClicked();
        onPauseGameByAd();
    }

    /**
     * 插页广告被关闭
     */
    @Override
    public void onInterstitialAdClosed(String instanceId) {
        onSdkAdClosed();
    }
}
