/*
 * Runs an Audience Network interstitial through the AdAdapter lifecycle: preload swaps in a fresh
 * InterstitialAd for adId and forwards its load, error, click, display and dismiss events to the
 * base class callbacks. show and showWithAlpha display the loaded ad and then override the
 * activity transition. A display pauses the game and a dismissal reports the ad closed. If there
 * is no ad yet or the base class state forbids showing, both show methods report closed instead.
 */
package com.facebook.appevents.a.adapter.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.cyvebex.tool.Tool;

import org.cocos2dx.lib.R;

public class AdAdapterInterstitialFacebook extends AdAdapter {

    private InterstitialAd interstitialAd = null;


    public void preload() {
        Tool.log_v("【ad】", "facebookBug_preload_lastState:" + this.state);
        // Builds a new InterstitialAd and listener on every accepted preload; the previous
        // instance is destroyed.
        if (isAdCanPreload()) {
            Tool.log_v("【ad】", "facebookBug_preload_开始加载");
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            interstitialAd = new InterstitialAd(activity, adId);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    onPauseGameByAd();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    onSdkAdClosed();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Load failures are reported as the code in 【】 brackets followed by the
                    // message, so code 7 with message "x" gives "【7】x".
                    AdAdapterInterstitialFacebook.this.onSdkAdLoadError("【" + adError.getErrorCode() + "】" + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdAdapterInterstitialFacebook.this.onSdkAdLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdAdapterInterstitialFacebook.this.onSdkAdClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // The loading state is set before the request is issued.
            onSdkAdStartLoading();
            interstitialAd.loadAd();
        } else {
            Tool.log_v("【ad】", "facebookBug_preload_没有加载等待超时");
        }
    }

    public void show() {
        super.show();
        // Requires a created ad and a base class state that allows showing; otherwise the attempt
        // is reported as closed.
        if (interstitialAd != null && isAdCanShow()) {
            onSdkAdShowing();
            interstitialAd.show();
            // Applied right after show, so the interstitial's activity opens with the platform
            // fade in and fade out.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            onSdkAdClosed();
        }
    }

    /**
     * Like show, but picks an enter animation from screenAlphaDuration, in steps of 250 from 1000
     * to 3250.
     */
    public void showWithAlpha(float screenAlphaDuration) {
        if (interstitialAd != null && isAdCanShow()) {
            onSdkAdShowing();
            interstitialAd.show();
            // This initial value is always replaced by the chain below.
            int inType = R.anim.in3250;
            // The first threshold the duration reaches wins: 2600 fails 3250, 3000 and 2750, then
            // matches 2500 and gives in2500; anything at or above 3250 gives in3250, and anything
            // below 1250, including zero or negative values, gives in1000.
            if (screenAlphaDuration >= 3250)
                inType = R.anim.in3250;
            else if (screenAlphaDuration >= 3000)
                inType = R.anim.in3000;
            else if (screenAlphaDuration >= 2750)
                inType = R.anim.in2750;
            else if (screenAlphaDuration >= 2500)
                inType = R.anim.in2500;
            else if (screenAlphaDuration >= 2250)
                inType = R.anim.in2250;
            else if (screenAlphaDuration >= 2000)
                inType = R.anim.in2000;
            else if (screenAlphaDuration >= 1750)
                inType = R.anim.in1750;
            else if (screenAlphaDuration >= 1500)
                inType = R.anim.in1500;
            else if (screenAlphaDuration >= 1250)
                inType = R.anim.in1250;
            else inType = R.anim.in1000;

            // The exit animation is the fixed R.anim.out whatever the duration.
            activity.overridePendingTransition(inType, R.anim.out);
        } else {
            onSdkAdClosed();
        }
    }
}
