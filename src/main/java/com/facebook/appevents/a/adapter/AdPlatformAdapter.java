package com.facebook.appevents.a.adapter;

import android.app.Activity;

import java.util.HashMap;

/**
 * One ad platform (SDK) of the game; mapAdapter holds its adapters by instance id (their adId).
 */
public class AdPlatformAdapter {

    public Activity activity;
    public int adPlatform;
    public String appKey;
    public HashMap<String, AdAdapter> mapAdapter = new HashMap<>();

    public void init(Activity activity, int adPlatform, String appKey) {
        this.activity = activity;
        this.adPlatform = adPlatform;
        this.appKey = appKey;
    }

    public void addAdapter(AdAdapter adapter) {
        mapAdapter.put(adapter.adId, adapter);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
