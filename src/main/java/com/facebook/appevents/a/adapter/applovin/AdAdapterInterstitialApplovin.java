/*
 * Runs an AppLovin interstitial zone through the AdAdapter lifecycle: init builds one dialog and
 * attaches display and click listeners, preload fetches the next ad for the zone id in adId and
 * stores it in _currentAd, and show renders that stored ad through the dialog. _currentAd links
 * these steps; it is cleared at the start of each load and on failure, and listener callbacks act
 * only when the reported ad is that same object. Progress goes to the base class through its onSdk
 * callbacks, and init must run before show.
 */
package com.facebook.appevents.a.adapter.applovin;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.cyvebex.tool.Tool;

public class AdAdapterInterstitialApplovin extends AdAdapter {

    /**
     * The ad returned by the last successful load; it is null before any load, while a load runs
     * and after a failure, and that keeps isReady false.
     */
    private AppLovinAd _currentAd = null;

    private AppLovinSdk _appLovinSdk = null;

    /**
     * Created once in init and reused for every show; it stays null when the Android version check
     * fails.
     */
    private AppLovinInterstitialAdDialog interstitialAd = null;

    public void init(Activity activity, String adapterKey ,String adId,int adType) {
        super.init(activity,adapterKey, adId, adType);

        // On unsupported versions init stops before creating the dialog; show still never touches
        // the null dialog, because preload refuses to load there, so _currentAd stays null and
        // isReady is false.
        if(AdAdapterApplovin.isSupportAndroidAPI()==false) {
            Tool.log_v("【ad】", "applovin在4.4系统崩溃率高,设置状态一直在初始化中");
            return;
        }

        Tool.log_v("【ad】AdAdapterApplovin","init:" + this.adId);
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance( activity ), activity);

        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                // Identity comparison: callbacks for any ad other than the one this adapter loaded
                // are only logged.
                if(_currentAd==appLovinAd) {
                    Tool.log_v("【ad】AdAdapterApplovin", "adDisplayed_true:" + AdAdapterInterstitialApplovin.this.adId);
                    onPauseGameByAd();
                }
                else {
                    Tool.log_v("【ad】AdAdapterApplovin", "adDisplayed_false:" + AdAdapterInterstitialApplovin.this.adId);
                }
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                if(_currentAd==appLovinAd) {
                    Tool.log_v("【ad】AdAdapterApplovin", "adHidden_true:" + AdAdapterInterstitialApplovin.this.adId);
                    onSdkAdClosed();
                }
                else {
                    Tool.log_v("【ad】AdAdapterApplovin", "adHidden_false:" + AdAdapterInterstitialApplovin.this.adId);
                }
            }
        });

        interstitialAd.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                // A click on the current ad is reported first and then the game is paused.
                if(_currentAd==appLovinAd) {
                    Tool.log_v("【ad】AdAdapterApplovin", "adClicked_true:" + AdAdapterInterstitialApplovin.this.adId);
                    onSdkAdClicked();
                    onPauseGameByAd();
                }
                else {
                    Tool.log_v("【ad】AdAdapterApplovin", "adClicked_false:" + AdAdapterInterstitialApplovin.this.adId);
                }
            }
        });
    }


    public void preload() {
        // On unsupported versions no request is made; the base class gets a load error at once,
        // with the current state in the message.
        if(AdAdapterApplovin.isSupportAndroidAPI()==false)
        {
            Tool.log_v("【ad】AdAdapterApplovin","请求失败，applovin在4.4系统崩溃率高");
            _currentAd = null;
            onSdkAdLoadError("errorState:" + state);
            return;
        }

        Tool.log_v("【ad】AdAdapterApplovin","preload:" + this.adId + ",state:" + state);


        // Loading starts only when the base class allows a preload; otherwise the call only logs
        // and changes no state.
        if(isAdCanPreload())
        {
            Tool.log_v("【ad】AdAdapterApplovin","onSdkAdStartLoading:" + state);
            onSdkAdStartLoading();

            // Cleared before the request so that a stale ad cannot pass isReady while the new one
            // is loading.
            _currentAd = null;

            AppLovinSdk.getInstance(activity).getAdService().loadNextAdForZoneId(this.adId, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    // Stored before onSdkAdLoaded runs, so any isReady call made from that
                    // callback already finds the ad.
                    AdAdapterInterstitialApplovin.this._currentAd = ad;
                    AdAdapterInterstitialApplovin.this.onSdkAdLoaded();
                    Tool.log_v("【ad】AdAdapterApplovin", "adReceived:" + AdAdapterInterstitialApplovin.this.adId);

                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    // A failed request leaves no ad, and the numeric code is passed on as text,
                    // e.g. 204 becomes "204".
                    _currentAd = null;
                    AdAdapterInterstitialApplovin.this.onSdkAdLoadError(""+errorCode);
                    Tool.log_v("【ad】AdAdapterApplovin", "failedToReceiveAd:" + AdAdapterInterstitialApplovin.this.adId + ",error:" + errorCode);
                }
            });
        }
        else
        {
            Tool.log_v("【ad】AdAdapterApplovin","onSdkAdLoadError:" + this.adId + ",state:" + state);
        }
    }

    public boolean isReady() {
        Tool.log_v("【ad】AdAdapterApplovin","isReady:" + this.adId + ",state:" + this.state);
        // Both the base class state check and a loaded ad are required.
        return isAdCanShow() && _currentAd!=null;
    }


    public void show() {
        if(isReady()) {
            Tool.log_v("【ad】AdAdapterApplovin", "show_onSdkAdShowing:" + this.adId + ",state:" + state);
            onSdkAdShowing();
            // showAndRender receives the stored ad object, which is the one the listeners compare
            // against.
            interstitialAd.showAndRender(_currentAd);
        }
        else {
            Tool.log_v("【ad】AdAdapterApplovin", "show_onSdkAdClosed:" + this.adId + ",state:" + state);
            // When nothing is ready the attempt is reported as closed straight away, without
            // showing anything.
            onSdkAdClosed();
        }
    }
}
