package com.cyvelia.autobluetoothconnect.application;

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
            // 48 masks the night-mode bits of uiMode: 16 means not night, 32 means night, and 0
            // (undefined) is treated like 16.
            int i = getResources().getConfiguration().uiMode & 48;
            if (i == 0 || i == 16) {
                AppPref.getInstance(this).setValue("appTheme", false);
                AppCompatDelegate.setDefaultNightMode(1);
            } else if (i == 32) {
                AppPref.getInstance(this).setValue("appTheme", true);
                AppCompatDelegate.setDefaultNightMode(2);
            }
            AppPref.getInstance(this).setValue("firstThemeCheck", false);
        }
        // This is always true once the block above has run, so the stored theme is applied on
        // every launch, the first one included.
        if (!AppPref.getInstance(this).getValue("firstThemeCheck", true)) {
            if (AppPref.getInstance(this).getValue("appTheme", false)) {
                AppCompatDelegate.setDefaultNightMode(2);
            } else {
                AppCompatDelegate.setDefaultNightMode(1);
            }
        }
    }

    public int generateUniqueId() {
        int i;
        try {
            // This is seconds since the epoch modulo Integer.MAX_VALUE. For example,
            // 1,700,000,000,000 ms gives 1,700,000,000. Calls made within the same second return
            // the same id.
            i = (int) ((new Date().getTime() / 1000) % 2147483647L);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback range is 10 to 9008.
            i = new Random().nextInt(8999) + 10;
        }
        return i;
    }
}
