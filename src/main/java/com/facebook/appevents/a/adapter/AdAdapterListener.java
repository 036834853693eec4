package com.facebook.appevents.a.adapter;

/**
 * Set by the caller on an AdAdapter; gets each ad event once, by the event's name. The caller
 * reads the adapter's adapterKey, state, price, message and noFill.
 */
public interface AdAdapterListener {

    void onAdEvent(AdAdapter adapter, String event);
}
