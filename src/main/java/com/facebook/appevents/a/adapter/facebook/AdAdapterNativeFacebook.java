/*
 * Shows an Audience Network native ad inside a Cocos2d-x game: preload creates a NativeAd for
 * adId, wraps a blank NativeAdView in a full-screen centred LinearLayout added to the activity,
 * and starts loading with all media cached. The game side then reads the ad's text and image file
 * names as JSON, calls nativeAdShow to register the view and hand the ad to
 * Cocos2dxNativeViewHelper, and routes clicks, closes and AdChoices taps through the native
 * methods. nativeAd and nativeAdView are replaced together on each rebuild, and nativeAdShow,
 * nativeAdClicked and nativeAdChoiceClicked assume a preload has already created nativeAd.
 */
package com.facebook.appevents.a.adapter.facebook;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.cyvebex.tool.Tool;

import org.cocos2dx.lib.Cocos2dxNativeViewHelper;
import org.json.JSONObject;

public class AdAdapterNativeFacebook extends AdAdapter {

    private NativeAd nativeAd = null;
    private NativeAdView nativeAdView = null;

    /**
     * A view that passes touches through, used as the ad's registered view; clicks reach its
     * listener only through onClick, which nativeAdClicked calls.
     */
    public class NativeAdView extends View {

        private OnClickListener mClickListener;

        public NativeAdView(Context context) {
            super(context);
        }

        public NativeAdView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public NativeAdView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public NativeAdView(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void setOnClickListener(OnClickListener l) {
            // Asks the parent not to intercept touch events; the view must already be attached,
            // since getParent is dereferenced.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Kept so that onClick can fire whatever listener was installed last.
            mClickListener = l;
            super.setOnClickListener(l);
        }

        public void onClick() {
            if (mClickListener != null) {
                mClickListener.onClick(this);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Default handling runs, but returning false marks the event as unconsumed, so the
            // rest of the gesture is not delivered here and touches fall through to what lies
            // beneath.
            super.onTouchEvent(event);
            return false;
        }


    }

    @Override
    public void preload() {
        // A new ad is built only the first time, or after the previous one closed or failed; in
        // any other state preload does nothing.
        if (nativeAd == null || state == State.Closed || state == State.Error) {
            // The previous ad is destroyed and its layout removed.
            if (nativeAd != null) {
                nativeAd.destroy();
                // nativeAdView's parent is the wrapper LinearLayout added below; removing that
                // wrapper from its own parent takes the old view off the activity.
                ViewGroup oldLayout = (ViewGroup) nativeAdView.getParent();
                ((ViewGroup) oldLayout.getParent()).removeView(oldLayout);
            }
            nativeAd = new NativeAd(activity, adId);

            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    AdAdapterNativeFacebook.this.onSdkAdLoadError("【" + adError.getErrorCode() + "】" + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    AdAdapterNativeFacebook.this.onSdkAdLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    AdAdapterNativeFacebook.this.onSdkAdClicked();
                    AdAdapterNativeFacebook.this.onPauseGameByAd();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            // A new view and wrapper are made for each new ad, which the removal above relies on.
            nativeAdView = new NativeAdView(activity);

            LinearLayout adLayout = new LinearLayout(activity);
            adLayout.setGravity(Gravity.CENTER);
            adLayout.addView(nativeAdView);
            // The wrapper fills the content area and lays the centred view over the existing
            // content.
            activity.addContentView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The loading state is set before the request starts.
            onSdkAdStartLoading();
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        }

    }


    @Override
    public String getNatvieAdContentJson() {
        JSONObject json = new JSONObject();
        String jsonStr = "";
        // Any exception while reading the ad, such as a NullPointerException when no preload has
        // run, leaves the result as the empty string.
        try {
            json.put("title", nativeAd.getAdTitle());
            json.put("desc", nativeAd.getAdBody());

            String iconUrl = nativeAd.getAdIcon().getUrl();
            String coverUrl = nativeAd.getAdCoverImage().getUrl();
            // Images are named by the URL's hashCode plus .png, so a hash of -123 gives
            // "-123.png", and the same URL always maps to the same name.
            json.put("icon", iconUrl.hashCode() + ".png");
            json.put("cover", coverUrl.hashCode() + ".png");

            json.put("action", nativeAd.getAdCallToAction());

            jsonStr = json.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;

    }

    private static void log(final String m1, final String m2) {
        Log.i("zglog", "AdAdapterNativeFacebook " + m1 + " " + m2);
    }

    @Override
    public void nativeAdShow() {
        this.onSdkAdShowing();

        // The ad is bound to nativeAdView, whose clicks come only through nativeAdClicked.
        nativeAd.registerViewForInteraction(nativeAdView);

        // The ad goes to the helper first, and only then is the media view shown.
        Cocos2dxNativeViewHelper.setNativeAd(nativeAd);


        Cocos2dxNativeViewHelper.showMediaView();
    }

    @Override
    public void nativeAdClicked() {
        Tool.log_v("【ad", "java_nativeAdView_nativeAdClicked");
        // Fires the listener stored by NativeAdView.setOnClickListener; it does nothing if none
        // was set.
        nativeAdView.onClick();
    }

    @Override
    public void nativeAdClosed() {
        // The null check lets close be called before any preload, and onSdkAdClosed and hiding the
        // media view run either way.
        if (nativeAd != null)
            nativeAd.unregisterView();
        this.onSdkAdClosed();
        Cocos2dxNativeViewHelper.hideMediaView();
    }

    @Override
    public void nativeAdChoiceClicked() {
        // The game is paused before leaving for the AdChoices page; when the ad has no link URL
        // nothing is opened, but the pause still happens.
        this.onPauseGameByAd();
        String privacyUrl = nativeAd.getAdChoicesLinkUrl();

        if (privacyUrl != null) {
            Uri uri = Uri.parse(privacyUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);
        }
    }
}
