// Stand-in for Facebook Audience Network (an ad service, not to be had here): the view that shows
// a native ad's media, drawn as a plain dark-grey area.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MediaView extends View {

    private NativeAd mNativeAd = null;

    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        setMinimumHeight(200);
    }

    public void setNativeAd(NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }
}
