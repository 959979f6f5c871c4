/*
 * Stand-in for Google Mobile Ads (AdMob): the callbacks of an ad. No ad ever fills here, so
 * onAdFailedToLoad is the one that is called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
