/*
 * Loads ads into the containers it is given and keeps one shared interstitial, all behind the same
 * gate in canLoadAds. loadBannerAd and both forms of loadNativeAd end in loadAdView, which
 * replaces the container's content with a fresh AdView and shows or hides the container from the
 * load result. loadInterstitialAd must run before showInterstitialAd, which shows only an ad that
 * has finished loading. Every request goes through buildRequest, so the stored personalisation
 * choice applies to all of them.
 */
package com.cyvelia.autobluetoothconnect.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.module.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Places the app's ads; ad views take their unit from NATIVE_ADS_CODE. Nothing loads while ads are removed or no ads consent is stored; a slot
 * whose ad fails to load is hidden.
 */
public class AdLoader {

    private static final String INTERSTITIAL_AD_UNIT = "ca-app-pub-6848328543310370/9808525928";

    /**
     * Shared by every caller, and each loadInterstitialAd replaces it, so showInterstitialAd shows
     * the most recently loaded one.
     */
    private static InterstitialAd interstitialAd;

    public static void loadBannerAd(ViewGroup container, Context context) {
        loadAdView(container, context, AdSize.BANNER);
    }

    /**
     * A medium rectangle when there is room for it (large), otherwise a banner.
     */
    public static void loadNativeAd(FrameLayout container, boolean large, Activity activity) {
        loadAdView(container, activity, large ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER);
    }

    public static void loadNativeAd(FrameLayout container, Activity activity) {
        loadNativeAd(container, false, activity);
    }

    public static void loadInterstitialAd(Activity activity) {
        if (!canLoadAds(activity)) {
            return;
        }
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT);
        interstitialAd.loadAd(buildRequest(activity));
    }

    public static void showInterstitialAd(Activity activity) {
        // canLoadAds is checked again because ads may have been removed, or consent changed, since
        // the ad was loaded.
        if (interstitialAd != null && interstitialAd.isLoaded() && canLoadAds(activity)) {
            interstitialAd.show();
        }
    }

    private static void loadAdView(ViewGroup container, Context context, AdSize adSize) {
        // A null container means there is no slot, so nothing is loaded or hidden.
        if (container == null) {
            return;
        }
        if (!canLoadAds(context)) {
            // Hiding the slot keeps an empty ad area from taking up space while ads are off.
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(AppPref.getInstance(context).getValue(AppPref.NATIVE_ADS_CODE, ""));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        // Dropping any earlier AdView means repeated calls leave exactly one ad in the slot.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(buildRequest(context));
    }

    private static boolean canLoadAds(Context context) {
        AppPref appPref = AppPref.getInstance(context);
        // Both conditions must hold: ads not removed and a consent choice stored. With neither
        // value stored, the result is true and false, which gives false.
        return !appPref.getValue(AppPref.REMOVE_ADS_KEY, false) && appPref.getValue(AppPref.ADS_CONSENT_SET_KEY, false);
    }

    /**
     * The "npa" extra asks for non-personalised ads, as SplashActivity does.
     */
    private static AdRequest buildRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AppPref.getInstance(context).getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, false)) {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
        return builder.build();
    }
}
