/*
 * Stand-in for Google Mobile Ads (AdMob): an ad request with its network extras. The stand-in
 * keeps every request it is sent (sent()), so a test can see what was asked.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private static final List<AdRequest> SENT = new ArrayList<>();

    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    /** Every request an ad was loaded with, oldest first. */
    public static List<AdRequest> sent() {
        return SENT;
    }

    /** Answers the request the way an empty ad inventory does: a no-fill failure, posted later. */
    static void send(AdRequest request, AdListener listener) {
        // The real SDK sends a request to ad servers; here nothing leaves the process, and the
        // request is kept in SENT, which this class never clears.
        SENT.add(request);
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
        }
    }

    public static final class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(networkExtras));
        }
    }
}
