// Stand-in for the AppLovin SDK (an ad service, not to be had here): a loaded ad of a zone.
package com.applovin.sdk;

public class AppLovinAd {

    public final String zoneId;

    AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }
}
