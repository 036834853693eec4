// Stand-in for Chartboost Mediation (Helium), an ad service not to be had here.
package com.chartboost.heliumsdk.domain;

public class ChartboostMediationAdException extends Exception {

    public ChartboostMediationAdException(String message) {
        super(message);
    }
}
