/*
 * Drives each ad adapter under Robolectric, records every listener event in order and checks the
 * event sequence, plus state, price, message, noFill and views. Callbacks may be posted to the
 * main looper, so events() idles it before copying and clearing the list. Each assertion therefore
 * covers only what happened since the previous events() call. Interstitials and videos go through
 * preload, show and close. Bidding adapters add a price query, and IronSource units are reached
 * through a platform adapter that routes by instance id.
 */
package com.facebook.appevents.a.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.facebook.ads.MediaView;
import com.facebook.appevents.a.adapter.applovin.AdAdapterInterstitialApplovin;
import com.facebook.appevents.a.adapter.chartboost.bidding.AdAdapterBannerChartboostBid;
import com.facebook.appevents.a.adapter.chartboost.bidding.AdAdapterInterstitialChartboostBid;
import com.facebook.appevents.a.adapter.chartboost.bidding.AdAdapterVideoChartboostBid;
import com.facebook.appevents.a.adapter.facebook.AdAdapterInterstitialFacebook;
import com.facebook.appevents.a.adapter.facebook.AdAdapterNativeFacebook;
import com.facebook.appevents.a.adapter.iron_source.AdAdapterInterstitialIronSource;
import com.facebook.appevents.a.adapter.iron_source.AdAdapterIronSource;
import com.facebook.appevents.a.adapter.iron_source.AdAdapterVideoIronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import org.cocos2dx.lib.Cocos2dxNativeViewHelper;
import org.cocos2dx.lib.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {

    /**
     * A fully set-up activity is needed because banners add views to its content and interstitials
     * set pending transitions on it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /**
     * Every adapter gets the same key and type 0, and only adId varies. In these tests an empty
     * adId makes loads fail, bids fail and IronSource loads come back as no fill.
     */
    private <T extends AdAdapter> T adapter(T adapter, String adId) {
        adapter.init(activity, "key", adId, 0);
        adapter.setAdAdapterListener((a, event) -> events.add(event));
        return adapter;
    }

    private List<String> events() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = new ArrayList<>(events);
        events.clear();
        return got;
    }

    @Test
    public void applovinInterstitialLoadsShowsAndCloses() {
        AdAdapterInterstitialApplovin ad = adapter(new AdAdapterInterstitialApplovin(), "zone");
        ad.preload();
        // The second preload, made while Loading or Loaded, adds nothing; only one start and
        // loaded pair follows.
        ad.preload();
        assertEquals(List.of("onSdkAdStartLoading", "onSdkAdLoaded"), events());
        assertTrue(ad.isReady());
        ad.show();
        // Showing, then the pause request, then close; the state ends Closed, so isReady is false
        // again.
        assertEquals(List.of("onSdkAdShowing", "onPauseGameByAd", "onSdkAdClosed"), events());
    }

    @Test
    public void applovinIgnoresCallbacksForAnotherAd() throws Exception {
        AdAdapterInterstitialApplovin ad = adapter(new AdAdapterInterstitialApplovin(), "zone");
        ad.preload();
        events();
        ad.show();
        // The pause and close callbacks arrive through the looper. Nulling the private _currentAd
        // first makes them refer to a different ad, and the adapter drops them, so only
        // onSdkAdShowing remains.
        Field currentAd = AdAdapterInterstitialApplovin.class.getDeclaredField("_currentAd");
        currentAd.setAccessible(true);
        currentAd.set(ad, null);
        assertEquals(List.of("onSdkAdShowing"), events());
    }

    @Test
    public void applovinFailsOnAndroid44() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static, so it is set to 19 here and restored in finally; later tests in the
        // same JVM then see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            AdAdapterInterstitialApplovin ad = adapter(new AdAdapterInterstitialApplovin(), "zone");
            ad.preload();
            ad.show();
            // With API level 19 rejected, preload reports a load error, and show, having nothing
            // loaded, reports only a close.
            assertEquals(List.of("onSdkAdLoadError", "onSdkAdClosed"), events());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void facebookInterstitialShowsWithAlpha() {
        AdAdapterInterstitialFacebook ad = adapter(new AdAdapterInterstitialFacebook(), "placement");
        ad.preload();
        assertEquals(List.of("onSdkAdStartLoading", "onSdkAdLoaded"), events());
        ad.show();
        assertEquals(List.of("onSdkAdShowing", "onPauseGameByAd", "onSdkAdClosed"), events());
        // A plain show uses the system fade_in as its enter animation.
        assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        // Each alpha duration picks an enter animation: 800 gives in1000, 2600 gives in2500 and
        // 5000 gives in3250, each with out as the exit animation.
        float[] durations = {800, 2600, 5000};
        int[] anims = {R.anim.in1000, R.anim.in2500, R.anim.in3250};
        for (int i = 0; i < durations.length; i++) {
            ad.preload();
            events();
            ad.showWithAlpha(durations[i]);
            events();
            assertEquals(anims[i], shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        }
        // Checks the resource itself: in2500 lasts 2500 ms.
        assertEquals(2500, AnimationUtils.loadAnimation(activity, R.anim.in2500).getDuration());
    }

    @Test
    public void showWhenNotReadyReportsOneClose() {
        // Six adapters that are not ready. One was never loaded, one had a failed load and one
        // video was never loaded. The IronSource unit was never loaded either, and the last two
        // had failed bids. The IronSource unit is registered so that its platform knows it.
        AdAdapter[] ads = {adapter(new AdAdapterInterstitialApplovin(), "zone"),
                adapter(new AdAdapterInterstitialFacebook(), ""),
                adapter(new AdAdapterVideoChartboostBid(), "placement"),
                adapter(new AdAdapterInterstitialIronSource(), "is-unloaded"),
                adapter(new AdAdapterInterstitialChartboostBid(), ""),
                adapter(new AdAdapterVideoChartboostBid(), "")};
        ironSource().addAdapter(ads[3]);
        ads[1].preload();
        ((AdAdapterInterstitialChartboostBid) ads[4]).bidQueryPrice();
        ((AdAdapterVideoChartboostBid) ads[5]).bidQueryPrice();
        // Only the Facebook preload produces load events, and each of the two bids fails with one
        // price error.
        assertEquals(List.of("onSdkAdStartLoading", "onSdkAdLoadError", "OnSdkPriceError", "OnSdkPriceError"), events());
        for (AdAdapter ad : ads) {
            ad.show();
            // Each show on an adapter that is not ready emits exactly one onSdkAdClosed and
            // nothing else.
            assertEquals(List.of("onSdkAdClosed"), events());
        }
    }

    @Test
    public void facebookNativeAdShowsClicksAndCloses() throws Exception {
        Cocos2dxNativeViewHelper.init(activity);
        AdAdapterNativeFacebook ad = adapter(new AdAdapterNativeFacebook(), "native");
        ad.preload();
        assertEquals(List.of("onSdkAdStartLoading", "onSdkAdLoaded"), events());
        JSONObject content = new JSONObject(ad.getNatvieAdContentJson());
        // The icon field is the image URL's String hashCode followed by .png, not the URL itself.
        assertEquals("https://ads.example/native/icon.png".hashCode() + ".png", content.getString("icon"));

        ad.nativeAdShow();
        // nativeAdShow places a MediaView somewhere under the content root, so findMediaView
        // searches the tree for it.
        View mediaView = findMediaView(activity.findViewById(android.R.id.content));
        assertEquals(View.VISIBLE, mediaView.getVisibility());
        ad.nativeAdClicked();
        ad.nativeAdChoiceClicked();
        // The AdChoices click starts a view intent, which the shadow keeps instead of starting it.
        Intent adChoices = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, adChoices.getAction());
        ad.nativeAdClosed();
        // Traced against the list below: nativeAdClicked gives a click and a pause, the AdChoices
        // click gives only a pause, close gives onSdkAdClosed, and this click after close gives
        // nothing.
        ad.nativeAdClicked();
        assertEquals(List.of("onSdkAdShowing", "onSdkAdClicked", "onPauseGameByAd", "onPauseGameByAd",
                "onSdkAdClosed"), events());
        // Closing hides the same MediaView instead of removing it.
        assertEquals(View.GONE, mediaView.getVisibility());
    }

    /**
     * Depth-first search of the view tree; returns the first MediaView found, or null when there
     * is none.
     */
    private static View findMediaView(View view) {
        if (view instanceof MediaView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findMediaView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void chartboostBannerBidsSwapsAndShows() {
        AdAdapterBannerChartboostBid ad = adapter(new AdAdapterBannerChartboostBid(), "banner");
        // The banner container stays hidden until an ad is shown.
        assertEquals(View.GONE, ad.adLayout.getVisibility());
        ad.bidQueryPrice();
        assertEquals(List.of("OnSdkPriceReady"), events());
        assertEquals(1.25f, ad.price, 0);
        ad.preloadCacheAd();
        // The load events come out only through this preload, swap and show sequence. After it,
        // the container is visible and bannerAd is the first child of adViewLayout.
        ad.swap();
        ad.showCurrentAd();
        assertEquals(View.VISIBLE, ad.adLayout.getVisibility());
        assertEquals(ad.bannerAd, ad.adViewLayout.getChildAt(0));
        ad.bannerAd.performClick();
        assertEquals(List.of("onSdkAdStartLoading", "onSdkAdLoaded", "onSdkAdShowing", "onSdkAdClicked",
                "onPauseGameByAd"), events());
        ad.onDestroy();

        AdAdapterBannerChartboostBid withImage = new AdAdapterBannerChartboostBid();
        // BANNER_WITH_BACKGROUND_IMAGE sends the banner view into adViewBgLayout and leaves
        // adViewLayout empty.
        withImage.init(activity, "banner", "banner", AdAdapterBanner.BANNER_WITH_BACKGROUND_IMAGE);
        withImage.bidQueryPrice();
        events();
        // Here preloadCacheAd is skipped, yet swap and showCurrentAd still place bannerAd.
        withImage.swap();
        withImage.showCurrentAd();
        assertEquals(withImage.bannerAd, withImage.adViewBgLayout.getChildAt(0));
        assertEquals(0, withImage.adViewLayout.getChildCount());
    }

    @Test
    public void chartboostInterstitialBidsAndShows() {
        AdAdapterInterstitialChartboostBid ad = adapter(new AdAdapterInterstitialChartboostBid(), "interstitial");
        ad.bidQueryPrice();
        ad.preload();
        // The bid is issued first, yet the recorded order puts the price event after both load
        // events.
        assertEquals(List.of("onSdkAdStartLoading", "onSdkAdLoaded", "OnSdkPriceReady"), events());
        ad.show();
        assertEquals(List.of("onSdkAdShowing", "onPauseGameByAd", "onSdkAdClosed"), events());

        AdAdapterInterstitialChartboostBid noFill = adapter(new AdAdapterInterstitialChartboostBid(), "");
        noFill.bidQueryPrice();
        // With an empty adId the bid fails with one price error and no load events.
        assertEquals(List.of("OnSdkPriceError"), events());
    }

    @Test
    public void chartboostVideoRewardsOnClose() {
        AdAdapterVideoChartboostBid ad = adapter(new AdAdapterVideoChartboostBid(), "video");
        ad.bidQueryPrice();
        ad.preload();
        events();
        ad.show();
        // A rewarded video ends with onSdkVideoAdRewardGot instead of onSdkAdClosed.
        assertEquals(List.of("onSdkAdShowing", "onPauseGameByAd", "onSdkVideoAdRewardGot"), events());
        ad.onDestroy();
    }

    @Test
    public void chartboostPriceAndRewardRules() {
        AdAdapterVideoChartboostBid ad = adapter(new AdAdapterVideoChartboostBid(), "video");
        HashMap<String, String> bid = new HashMap<>();
        bid.put("price", "0.8");
        // isQueryingPrice is set by hand, and the price answer clears it. The two later onAdCached
        // calls, one with no price and one with an exception, each give OnSdkPriceError.
        ad.isQueryingPrice = true;
        ad.onAdCached("video", null, bid, null);
        assertFalse(ad.isQueryingPrice);
        ad.onAdCached("video", null, Collections.emptyMap(), null);
        ad.onAdCached("video", null, Collections.emptyMap(), new com.chartboost.heliumsdk.domain.ChartboostMediationAdException("timeout"));
        assertEquals(List.of("OnSdkPriceReady", "OnSdkPriceError", "OnSdkPriceError"), events());
        // The price string 0.8 is parsed to 0.8f, and message holds the last error's text,
        // timeout.
        assertEquals(0.8f, ad.price, 0);
        assertEquals("timeout", ad.message);

        // After destructCallback, a cached bid no longer produces a price event, but a close still
        // reaches the listener.
        ad.destructCallback();
        ad.onAdCached("video", null, bid, null);
        ad.onAdClosed("video", null);
        assertEquals(List.of("onSdkAdClosed"), events());

        ad.bidQueryPrice();
        ad.destructCallback();
        ad.bidQueryPrice();
        // Of the two queries made around a destructCallback, only one price reaches the listener.
        assertEquals(List.of("OnSdkPriceReady"), events());
    }

    /**
     * Each call gives a new platform adapter; tests register their units on it with addAdapter,
     * keyed by adId.
     */
    private AdAdapterIronSource ironSource() {
        AdAdapterIronSource platform = new AdAdapterIronSource();
        platform.init(activity, 4, "appKey");
        return platform;
    }

    @Test
    public void ironSourceInterstitialThroughThePlatform() {
        AdAdapterIronSource platform = ironSource();
        AdAdapterInterstitialIronSource ad = adapter(new AdAdapterInterstitialIronSource(), "is1");
        platform.addAdapter(ad);
        ad.preload();
        assertEquals(List.of("onSdkAdStartLoading", "onSdkAdLoaded"), events());
        ad.show();
        // Unlike the AppLovin and Facebook adapters, IronSource reports the pause request before
        // showing.
        assertEquals(List.of("onPauseGameByAd", "onSdkAdShowing", "onSdkAdClosed"), events());
        platform.onPause();
        // These lifecycle calls only need to finish without throwing.
        platform.onResume();
    }

    @Test
    public void ironSourceVideoThroughThePlatform() {
        AdAdapterIronSource platform = ironSource();
        AdAdapterVideoIronSource ad = adapter(new AdAdapterVideoIronSource(), "rv1");
        platform.addAdapter(ad);
        ad.preload();
        assertEquals(List.of("onSdkAdStartLoading", "onSdkAdLoaded"), events());
        ad.show();
        assertEquals(List.of("onPauseGameByAd", "onSdkAdShowing", "onSdkVideoAdRewardGot"), events());
    }

    @Test
    public void ironSourceForwardingAndNoFill() {
        AdAdapterIronSource platform = ironSource();
        AdAdapterInterstitialIronSource interstitial = adapter(new AdAdapterInterstitialIronSource(), "");
        AdAdapterVideoIronSource video = adapter(new AdAdapterVideoIronSource(), "rv2");
        platform.addAdapter(interstitial);
        platform.addAdapter(video);
        // Callbacks are looked up by instance id. An unknown id is ignored, and a video unit's id
        // given to an interstitial callback reaches nothing either.
        platform.onInterstitialAdClicked("unknown");
        platform.onInterstitialAdClicked("rv2");
        assertEquals(List.of(), events());

        interstitial.preload();
        events();
        // An empty adId makes the load fail as no fill.
        assertTrue(interstitial.noFill);
        interstitial.onInterstitialAdLoadFailed("", new IronSourceError(509, "other"));
        // A later failure with error code 509 sets noFill back to false, so noFill reflects only
        // the latest failure.
        assertFalse(interstitial.noFill);
        platform.onRewardedVideoAdLoadFailed("rv2", new IronSourceError(1058, "no fill"));
        assertTrue(video.noFill);
        // Routed through the platform by id rv2, error code 1058 marks the video as no fill and
        // moves it to Error.
        assertEquals(AdAdapter.State.Error, video.state);
    }
}
