// Stand-in for Facebook Audience Network (an ad service, not to be had here). A load answers on
// the main looper: for a non-empty placement id the ad then holds its texts, images and AdChoices
// link, else the no-fill error. A click on the view registered for interaction reports onAdClicked.
// A destroyed ad reports nothing more.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        NONE, ALL
    }

    public static class Image {

        private final String mUrl;

        Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    private final String mPlacementId;
    private AdListener mListener;
    private View mRegisteredView = null;
    private boolean mLoaded = false;

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            mLoaded = mPlacementId != null && !mPlacementId.isEmpty();
            if (mLoaded) {
                mListener.onAdLoaded(this);
            } else {
                mListener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public String getAdTitle() {
        return mLoaded ? "Ad " + mPlacementId : null;
    }

    public String getAdBody() {
        return mLoaded ? "Native ad of placement " + mPlacementId : null;
    }

    public String getAdCallToAction() {
        return mLoaded ? "Install" : null;
    }

    public Image getAdIcon() {
        return mLoaded ? new Image("https://ads.example/" + mPlacementId + "/icon.png") : null;
    }

    public Image getAdCoverImage() {
        return mLoaded ? new Image("https://ads.example/" + mPlacementId + "/cover.png") : null;
    }

    public String getAdChoicesLinkUrl() {
        return mLoaded ? "https://ads.example/adchoices" : null;
    }

    public void registerViewForInteraction(View view) {
        mRegisteredView = view;
        view.setOnClickListener(v -> mListener.onAdClicked(this));
        mListener.onLoggingImpression(this);
    }

    public void unregisterView() {
        if (mRegisteredView != null) {
            mRegisteredView.setOnClickListener(null);
            mRegisteredView = null;
        }
    }

    public void destroy() {
        unregisterView();
        mListener = null;
        mLoaded = false;
    }
}
