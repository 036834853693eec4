/*
 * Holds one ad unit's identity, set by init, and its State. The callbacks change the state through
 * onEvent, which writes the new state before telling the listener, so the listener always reads
 * the updated state. Here preload, show and the native hooks do nothing and are left for
 * subclasses. isReady is true only in Loaded. Price, message and noFill are written before their
 * event fires.
 */
package com.facebook.appevents.a.adapter;

import android.app.Activity;

/**
 * Base of every ad adapter: one ad unit of one ad platform, with its load/show state. The SDK
 * callbacks of a subclass move the state through the onSdk... events, which reach the caller's
 * AdAdapterListener.
 */
public class AdAdapter {

    public enum State {
        Init, Loading, Loaded, Error, Showing, Closed
    }

    public Activity activity;
    public String adapterKey;
    public String adId;
    public int adType;
    public State state = State.Init;
    /**
     * Stays -1 until OnSdkPriceReady stores a bid price.
     */
    public float price = -1;
    public String message = "";
    public boolean noFill = false;

    private AdAdapterListener mAdAdapterListener = null;

    public void init(Activity activity, String adapterKey, String adId, int adType) {
        this.activity = activity;
        this.adapterKey = adapterKey;
        this.adId = adId;
        this.adType = adType;
    }

    public void setAdAdapterListener(AdAdapterListener adAdapterListener) {
        mAdAdapterListener = adAdapterListener;
    }

    public void preload() {
    }

    public void show() {
    }

    public boolean isReady() {
        return isAdCanShow();
    }

    public boolean isAdCanPreload() {
        // Init, Error and Closed allow a new preload. For example, after onSdkAdClosed the state
        // is Closed, so preloading again is allowed.
        return state != State.Loading && state != State.Loaded && state != State.Showing;
    }

    public boolean isAdCanShow() {
        return state == State.Loaded;
    }

    public void onDestroy() {
    }

    public String getNatvieAdContentJson() {
        return "";
    }

    public void nativeAdShow() {
    }

    public void nativeAdClicked() {
    }

    public void nativeAdClosed() {
    }

    public void nativeAdChoiceClicked() {
    }

    /**
     * A null newState leaves the state as it is, so clicks, pause requests and price events report
     * without moving the load and show cycle.
     */
    private void onEvent(State newState, String event) {
        if (newState != null) {
            state = newState;
        }
        if (mAdAdapterListener != null) {
            mAdAdapterListener.onAdEvent(this, event);
        }
    }

    public void onSdkAdStartLoading() {
        onEvent(State.Loading, "onSdkAdStartLoading");
    }

    public void onSdkAdLoaded() {
        onEvent(State.Loaded, "onSdkAdLoaded");
    }

    public void onSdkAdLoadError(String message) {
        onSdkAdLoadError(false, message);
    }

    /**
     * noFill and message are stored first so the listener sees them; the one-argument form always
     * sets noFill to false.
     */
    public void onSdkAdLoadError(boolean noFill, String message) {
        this.noFill = noFill;
        this.message = message;
        onEvent(State.Error, "onSdkAdLoadError");
    }

    public void onSdkAdShowing() {
        onEvent(State.Showing, "onSdkAdShowing");
    }

    public void onSdkAdClosed() {
        onEvent(State.Closed, "onSdkAdClosed");
    }

    /**
     * A rewarded video that pays out also ends in Closed, but it is reported under its own event
     * name instead of onSdkAdClosed.
     */
    public void onSdkVideoAdRewardGot() {
        onEvent(State.Closed, "onSdkVideoAdRewardGot");
    }

    public void onSdkAdClicked() {
        onEvent(null, "onSdkAdClicked");
    }

    public void onPauseGameByAd() {
        onEvent(null, "onPauseGameByAd");
    }

    public void OnSdkPriceReady(float price) {
        this.price = price;
        onEvent(null, "OnSdkPriceReady");
    }

    public void OnSdkPriceError(String message) {
        this.message = message;
        onEvent(null, "OnSdkPriceError");
    }
}
