/*
 * Loads and shows an ironSource demand-only rewarded video for adId, receiving callbacks through
 * the platform adapter's routing. onRewardedVideoAdRewarded records the reward in isAdRewardGot,
 * and onRewardedVideoAdClosed uses it to report either a reward or a plain close. preload clears
 * the flag for each new ad.
 */
package com.facebook.appevents.a.adapter.iron_source;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class AdAdapterVideoIronSource extends AdAdapter implements ISDemandOnlyRewardedVideoListener {
    public boolean isAdRewardGot = false;

    @Override
    public void preload() {
        // Cleared here so a reward from the previous video cannot turn this video's close into a
        // reward report.
        isAdRewardGot = false;
        onSdkAdStartLoading();
        IronSource.loadISDemandOnlyRewardedVideo(activity, adId);
    }

    @Override
    public void show() {
        // No readiness check is made; a failed show comes back through
        // onRewardedVideoAdShowFailed, which reports a close.
        IronSource.showISDemandOnlyRewardedVideo(adId);
    }

    /**
     * 激励广告加载失败
     */
    @Override
    public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
        // The first argument is true only for error code 1058, not the 1158 the interstitial
        // adapter checks.
        onSdkAdLoadError(ironSourceError.getErrorCode() == 1058, ironSourceError.getErrorMessage());
    }

    /**
     * 激励广告加载成功
     */
    @Override
    public void onRewardedVideoAdLoadSuccess(String instanceId) {
        onSdkAdLoaded();
    }

    /**
     * 激励广告无法显示
     */
    @Override
    public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        onSdkAdClosed();
    }

    /**
     * 激励广告展现
     */
    @Override
    public void onRewardedVideoAdOpened(String instanceId) {
        onPauseGameByAd();
        onSdkAdShowing();
    }

    /**
     * 激励广告被关闭
     */
    @Override
    public void onRewardedVideoAdClosed(String instanceId) {
        // A reward followed by a close reports only onSdkVideoAdRewardGot, and a close with no
        // reward reports onSdkAdClosed.
        if (isAdRewardGot) {
            onSdkVideoAdRewardGot();
        } else {
            onSdkAdClosed();
        }
    }

    /**
     * 激励广告被用户点击
     */
    @Override
    public void onRewardedVideoAdClicked(String instanceId) {
        onSdkAdClicked();
        onPauseGameByAd();
    }

    /**
     * 激励广告返回给用户的奖励
     */
    @Override
    public void onRewardedVideoAdRewarded(String instanceId) {
        isAdRewardGot = true;
    }
}
