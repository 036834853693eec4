/*
 * Bidding adapters query a price, then learn whether their bid won or lost.
 */
package com.facebook.appevents.a.bidding;

public interface IAdBidding {

    void bidQueryPrice();

    void notifyWin(float price);

    void notifyLoss(float price);

    void destructCallback();
}
