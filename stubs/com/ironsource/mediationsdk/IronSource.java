// Stand-in for the IronSource demand-only SDK (an ad service, not to be had here).
// One listener per ad unit for the whole app; every callback, on the main looper, names the
// instance id. A load succeeds for a non-empty instance id, else fails with the no-fill code
// (1158 interstitial, 1058 rewarded video). A show of a loaded instance plays out as opened,
// (rewarded,) closed; without one, it is a show failure (509).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashSet;
import java.util.Set;

public class IronSource {

    public enum AD_UNIT {
        INTERSTITIAL, REWARDED_VIDEO
    }

    private static final Set<String> sReadyInterstitials = new HashSet<>();
    private static final Set<String> sReadyVideos = new HashSet<>();
    private static ISDemandOnlyInterstitialListener sInterstitialListener = null;
    private static ISDemandOnlyRewardedVideoListener sVideoListener = null;

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * This does nothing here, so loads answer without any initialization, while the real SDK must
     * first be initialized with the app key and ad units before it loads ads.
     */
    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
    }

    public static void setMediationType(String mediationType) {
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        sVideoListener = listener;
    }

    /**
     * These do nothing here, while the real SDK expects them from each activity's onPause and
     * onResume to follow its lifecycle.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        post(() -> {
            if (instanceId == null || instanceId.isEmpty()) {
                sInterstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(1158, "No ads to show"));
            } else {
                sReadyInterstitials.add(instanceId);
                sInterstitialListener.onInterstitialAdReady(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return sReadyInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        if (!sReadyInterstitials.remove(instanceId)) {
            post(() -> sInterstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(509, "No ads to show")));
            return;
        }
        post(() -> sInterstitialListener.onInterstitialAdOpened(instanceId));
        post(() -> sInterstitialListener.onInterstitialAdClosed(instanceId));
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        post(() -> {
            if (instanceId == null || instanceId.isEmpty()) {
                sVideoListener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(1058, "No ads to show"));
            } else {
                sReadyVideos.add(instanceId);
                sVideoListener.onRewardedVideoAdLoadSuccess(instanceId);
            }
        });
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        if (!sReadyVideos.remove(instanceId)) {
            post(() -> sVideoListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(509, "No ads to show")));
            return;
        }
        post(() -> sVideoListener.onRewardedVideoAdOpened(instanceId));
        post(() -> sVideoListener.onRewardedVideoAdRewarded(instanceId));
        post(() -> sVideoListener.onRewardedVideoAdClosed(instanceId));
    }
}
