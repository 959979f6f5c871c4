/*
 * Stand-in for Google Mobile Ads (AdMob): the two ad sizes this app places.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Unlike the real AdSize, these sizes carry no width or height.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
