/*
 * Compares the version the store publishes with the installed one on a background thread and
 * reports the result on the activity's UI thread. checkForUpdate starts a new thread on each call,
 * fetches the store version and date, and consults isNewer only when package info was given. The
 * listener receives the raw store values along with the verdict.
 */
package com.cyvelia.autobluetoothconnect.version;

import android.app.Activity;
import android.content.pm.PackageInfo;

import standin.PlayStore;

/**
 * Asks the store, off the main thread, which version it publishes, and answers on the main thread
 * whether that version is newer than the installed one.
 */
public class VersionChecker {
    private final Activity activity;

    public VersionChecker(Activity activity) {
        this.activity = activity;
    }

    public interface OnVersionCheckedListener {
        void onVersionChecked(PackageInfo info, String storeVersion, String storeDate, boolean isNewer);
    }

    public void checkForUpdate(PackageInfo info, OnVersionCheckedListener listener) {
        new Thread(() -> {
            String storeVersion = PlayStore.getPublishedVersion(activity);
            String storeDate = PlayStore.getPublishedDate();
            // Without package info the verdict is false, but the store values still reach the
            // listener.
            boolean isNewer = info != null && isNewer(storeVersion, info.versionName);
            activity.runOnUiThread(() -> listener.onVersionChecked(info, storeVersion, storeDate, isNewer));
        }).start();
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. "1.0.10" is newer than "1.0.9".
     */
    static boolean isNewer(String storeVersion, String installedVersion) {
        if (storeVersion == null || installedVersion == null) {
            return false;
        }
        String[] store = storeVersion.split("\\.");
        String[] installed = installedVersion.split("\\.");
        // Missing parts count as 0, so "1.2" against "1.2.0" is equal and gives false.
        for (int i = 0; i < Math.max(store.length, installed.length); i++) {
            int storePart = i < store.length ? parse(store[i]) : 0;
            int installedPart = i < installed.length ? parse(installed[i]) : 0;
            if (storePart != installedPart) {
                return storePart > installedPart;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            // Non-digits are stripped first, so "3-beta" becomes 3; a part with no digits, or too
            // many for an int, becomes 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
