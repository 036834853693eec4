/*
 * A static helper for one activity at a time. showMediaView adds one full-width MediaView to the
 * activity's content on its first call and reuses it afterwards, binding whichever NativeAd
 * setNativeAd stored last. hideMediaView only hides that view, and does nothing if none was made.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

/**
 * Shows the native ad's media view over the game's activity.
 */
public class Cocos2dxNativeViewHelper {

    private static Activity sActivity = null;
    private static NativeAd sNativeAd = null;
    private static MediaView sMediaView = null;

    public static void init(Activity activity) {
        sActivity = activity;
        // Cleared so that the next show builds a view in the new activity instead of reusing one
        // attached to the old one.
        sMediaView = null;
    }

    public static void setNativeAd(NativeAd nativeAd) {
        sNativeAd = nativeAd;
    }

    public static void showMediaView() {
        if (sMediaView == null) {
            sMediaView = new MediaView(sActivity);
            sActivity.addContentView(sMediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        sMediaView.setNativeAd(sNativeAd);
        sMediaView.setVisibility(View.VISIBLE);
    }

    public static void hideMediaView() {
        if (sMediaView != null) {
            sMediaView.setVisibility(View.GONE);
        }
    }
}
