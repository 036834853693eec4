/*
 * Sets up the ironSource demand-only SDK for the interstitial and rewarded video units and
 * registers itself as the one SDK-wide listener for both. Each callback carries an instance id,
 * which the two find methods look up in mapAdapter, and the event goes to the adapter registered
 * under that id if it implements the matching listener interface. An unknown id, or an adapter of
 * the other ad type, gets a new listener whose methods do nothing, so such events are dropped
 * instead of failing. onPause and onResume forward the activity lifecycle to the SDK.
 */
package com.facebook.appevents.a.adapter.iron_source;

import android.app.Activity;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class AdAdapterIronSource extends AdPlatformAdapter implements ISDemandOnlyInterstitialListener, ISDemandOnlyRewardedVideoListener {
    /**
     * Returns the registered adapter as an interstitial listener, or a no-op listener when the id
     * is missing or its adapter lacks that interface; each miss builds a new no-op object.
     */
    private ISDemandOnlyInterstitialListener findInterstitialListener(String instanceId) {

        // A key mapped to null passes containsKey but fails the instanceof test, so it also falls
        // through to the no-op listener.
        if (mapAdapter.containsKey(instanceId)) {
            AdAdapter adapter = mapAdapter.get(instanceId);
            if (adapter instanceof ISDemandOnlyInterstitialListener) {
                return (ISDemandOnlyInterstitialListener) adapter;
            }
        }
        return new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String s) {
            }

            @Override
            public void onInterstitialAdLoadFailed(String s, IronSourceError ironSourceError) {
            }

            @Override
            public void onInterstitialAdOpened(String s) {
            }

            @Override
            public void onInterstitialAdShowFailed(String s, IronSourceError ironSourceError) {
            }

            @Override
            public void onInterstitialAdClicked(String s) {
            }

            @Override
            public void onInterstitialAdClosed(String s) {
            }
        };
    }

    /**
     * Same lookup as findInterstitialListener, for rewarded video: a missing id or an adapter
     * without the rewarded listener interface gets a no-op listener.
     */
    private ISDemandOnlyRewardedVideoListener findRewardVideoListener(String instanceId) {
        if (mapAdapter.containsKey(instanceId)) {
            AdAdapter adapter = mapAdapter.get(instanceId);
            if (adapter instanceof ISDemandOnlyRewardedVideoListener) {
                return (ISDemandOnlyRewardedVideoListener) adapter;
            }
        }
        return new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoadSuccess(String s) {
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String s, IronSourceError ironSourceError) {
            }

            @Override
            public void onRewardedVideoAdOpened(String s) {
            }

            @Override
            public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
            }

            @Override
            public void onRewardedVideoAdClicked(String s) {
            }

            @Override
            public void onRewardedVideoAdRewarded(String s) {
            }

            @Override
            public void onRewardedVideoAdClosed(String s) {
            }
        };
    }

    @Override
    public void init(Activity activity, int adPlatform, String appKey) {
        // The base init runs first, then both ad units are initialised with the same app key on
        // the application context.
        super.init(activity, adPlatform, appKey);
        IronSource.initISDemandOnly(activity.getApplicationContext(), appKey, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.initISDemandOnly(activity.getApplicationContext(), appKey, IronSource.AD_UNIT.REWARDED_VIDEO);

        IronSource.setMediationType("SampleStudio");

        // With this object as the SDK listener for both units, every demand-only callback passes
        // through the routing methods below, and the per-ad adapters in this package receive
        // events only that way.
        IronSource.setISDemandOnlyInterstitialListener(this);
        IronSource.setISDemandOnlyRewardedVideoListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The SDK hears of the pause after the base class handles it; onResume keeps the same
        // order.
        IronSource.onPause(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(activity);
    }

    @Override
    public void onInterstitialAdReady(String instanceId) {
        // Example: a ready callback for an id mapped to an AdAdapterInterstitialIronSource calls
        // its onInterstitialAdReady, which reports loaded; for an unmapped id nothing happens.
        findInterstitialListener(instanceId).onInterstitialAdReady(instanceId);
    }

    @Override
    public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
        findInterstitialListener(instanceId).onInterstitialAdLoadFailed(instanceId, ironSourceError);
    }

    @Override
    public void onInterstitialAdOpened(String instanceId) {
        findInterstitialListener(instanceId).onInterstitialAdOpened(instanceId);
    }

    @Override
    public void onInterstitialAdClosed(String instanceId) {
        findInterstitialListener(instanceId).onInterstitialAdClosed(instanceId);
    }

    @Override
    public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        findInterstitialListener(instanceId).onInterstitialAdShowFailed(instanceId, ironSourceError);
    }

    @Override
    public void onInterstitialAdClicked(String instanceId) {
        findInterstitialListener(instanceId).onInterstitialAdClicked(instanceId);
    }

    @Override
    public void onRewardedVideoAdLoadSuccess(String instanceId) {
        // Rewarded video callbacks route the same way through findRewardVideoListener, so a video
        // adapter's load success reaches its own onRewardedVideoAdLoadSuccess.
        findRewardVideoListener(instanceId).onRewardedVideoAdLoadSuccess(instanceId);
    }

    @Override
    public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
        findRewardVideoListener(instanceId).onRewardedVideoAdLoadFailed(instanceId, ironSourceError);
    }

    @Override
    public void onRewardedVideoAdOpened(String instanceId) {
        findRewardVideoListener(instanceId).onRewardedVideoAdOpened(instanceId);
    }

    @Override
    public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        findRewardVideoListener(instanceId).onRewardedVideoAdShowFailed(instanceId, ironSourceError);
    }

    @Override
    public void onRewardedVideoAdClicked(String instanceId) {
        findRewardVideoListener(instanceId).onRewardedVideoAdClicked(instanceId);
    }

    @Override
    public void onRewardedVideoAdRewarded(String instanceId) {
        // When the SDK sends the reward before the close, the video adapter's flag is already set
        // by the time its close callback reads it.
        findRewardVideoListener(instanceId).onRewardedVideoAdRewarded(instanceId);
    }

    @Override
    public void onRewardedVideoAdClosed(String instanceId) {
        findRewardVideoListener(instanceId).onRewardedVideoAdClosed(instanceId);
    }
}
