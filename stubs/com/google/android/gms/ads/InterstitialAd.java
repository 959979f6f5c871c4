/*
 * Stand-in for Google Mobile Ads (AdMob): a full-screen ad. Loading never fills, so isLoaded()
 * stays false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.send(request, adListener);
    }

    public boolean isLoaded() {
        // This is always false here; the real one turns true once an ad fills.
        return false;
    }

    public void show() {
    }
}
