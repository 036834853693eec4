/*
 * Holds one process-wide flag that puts red interstitial ads in test mode; the two static
 * accessors set and read it.
 */
package com.belvalix.redad;

public class RedInterstitialAdController {

    private static boolean mIsRedInterstitialAdTest = false;

    public static void setRedInterstitialAdTest(boolean isTest) {
        mIsRedInterstitialAdTest = isTest;
    }

    public static boolean isRedInterstitialAdTest() {
        return mIsRedInterstitialAdTest;
    }
}
