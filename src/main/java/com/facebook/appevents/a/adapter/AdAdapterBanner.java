package com.facebook.appevents.a.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.lib.R;

/**
 * Banner base: adLayout, at the bottom of the activity's content, holds adViewLayout for a plain
 * banner and adViewBgLayout, over the background image, for a banner with one.
 */
public abstract class AdAdapterBanner extends AdAdapter {

    /** The adType that init takes for a banner shown over the background image. */
    public static final int BANNER_WITH_BACKGROUND_IMAGE = 1;

    public FrameLayout adLayout;
    public FrameLayout adViewLayout;
    public FrameLayout adViewBgLayout;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        adLayout = new FrameLayout(activity);
        adViewLayout = new FrameLayout(activity);
        adViewBgLayout = new FrameLayout(activity);
        adViewBgLayout.setBackgroundResource(R.drawable.banner_bg);
        adViewBgLayout.setVisibility(isBannerWithBackgroundImage() ? View.VISIBLE : View.GONE);
        adLayout.addView(adViewLayout);
        adLayout.addView(adViewBgLayout);
        activity.addContentView(adLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public boolean isBannerWithBackgroundImage() {
        return adType == BANNER_WITH_BACKGROUND_IMAGE;
    }

    public abstract void showBanner();

    public abstract void hideBanner();

    public abstract void showCurrentAd();

    public abstract void swap();

    public abstract void preloadCacheAd();
}
