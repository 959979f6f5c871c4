/*
 * Runs once at process start to publish this object through the static instance, run the helper
 * setup and apply the day/night theme. On first launch it reads the system night mode, stores it
 * as the boolean "appTheme" and clears "firstThemeCheck". Every launch then applies the stored
 * "appTheme" flag. generateUniqueId turns the current time into an int.
 */
package com.cyvelia.autobluetoothconnect.application;

import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.common.module.storage.AppPref;
import com.common.module.utils.CommonUtils;
import com.cyvelia.autobluetoothconnect.utils.AppUtils;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends MultiDexApplication {
    public static boolean appActive = true;
    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppPref.getInstance(this).setValue("NATIVE_ADS_CODE", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        MultiDex.install(this);
        AppUtils.initialize(this);
        CommonUtils.setWindowDimensions(this);
        // On first launch, follow the system night mode
        if (AppPref.getInstance(this).getValue("firstThemeCheck", true)) {
            // An undefined night mode is treated like not night.
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightMode == Configuration.UI_MODE_NIGHT_UNDEFINED || nightMode == Configuration.UI_MODE_NIGHT_NO) {
                AppPref.getInstance(this).setValue("appTheme", false);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                AppPref.getInstance(this).setValue("appTheme", true);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
            AppPref.getInstance(this).setValue("firstThemeCheck", false);
        }
        if (!AppPref.getInstance(this).getValue("firstThemeCheck", true)) {
            if (AppPref.getInstance(this).getValue("appTheme", false)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }

    public int generateUniqueId() {
        int id;
        try {
            // Milliseconds become whole seconds, and the modulo keeps the value inside int range,
            // e.g. 5,500 ms gives id 5. Two calls in the same second return the same id.
            id = (int) ((new Date().getTime() / 1000) % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            // nextInt(8999) yields 0 to 8998, so this fallback lies between 10 and 9008.
            id = new Random().nextInt(8999) + 10;
        }
        return id;
    }
}
