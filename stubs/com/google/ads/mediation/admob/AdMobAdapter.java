/*
 * Stand-in for Google Mobile Ads (AdMob), which can't be had here: only the members this app
 * calls. The class is only a key for the network extras of a request.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
