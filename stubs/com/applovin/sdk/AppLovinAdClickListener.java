// Stand-in for the AppLovin SDK (an ad service, not to be had here).
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
