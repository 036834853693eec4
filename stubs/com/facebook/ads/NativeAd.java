// Stand-in for Facebook Audience Network (an ad service, not to be had here). It loads as
// LoadableAd; a loaded ad holds its texts, images and AdChoices link. A click on the view
// registered for interaction reports onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd extends LoadableAd {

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

    private View mRegisteredView = null;

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * The cache flag is ignored here, while the real SDK uses it to choose which media to
     * prefetch.
     */
    public void loadAd(MediaCacheFlag flag) {
        load();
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
        // The impression is logged at once here, while the real SDK logs it when the ad shows on
        // screen.
        mListener.onLoggingImpression(this);
    }

    public void unregisterView() {
        if (mRegisteredView != null) {
            mRegisteredView.setOnClickListener(null);
            mRegisteredView = null;
        }
    }

    @Override
    public void destroy() {
        unregisterView();
        super.destroy();
    }
}
