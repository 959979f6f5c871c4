/*
 * Process-wide static values shared across the app: mutable globals such as the consent object,
 * the pro flag and the screen size, plus fixed key strings and storage paths.
 */
package com.cyvelia.autobluetoothconnect.utils;

import android.os.Environment;

import com.common.module.model.Consent;

import java.io.File;

public class AppConstants {

    public static Consent consent;
    /**
     * Computed once at class load from the external storage root. imagesDir and tempDir copy it at
     * that moment, so reassigning it later leaves them unchanged.
     */
    public static String appStorageDir = Environment.getExternalStorageDirectory()+File.separator
            + "BluetoothAutoConnect";
    public static String imagesDir=appStorageDir+ File.separator+"Images";
    public static String tempDir=appStorageDir+ File.separator+".temp";
    /**
     * Package-private; AdDataFileStorage appends it to the app data directory to name its file.
     */
    static String adDataFileName = "adDataFile";
    public static String launchedFromNotifKey = "launchedFromNotif";
    public static String appWidgetIdKey = "APP_WIDGET_ID";
    public static String batteryPercentageKey = "batteryPercentage";
    public static String deviceTypeKey = "deviceType";
    public static String deviceNameKey = "deviceName";

    /**
     * The service's notification; updating it must use the same id.
     */
    public static int notificationId = 123;
    /**
     * Read by other code as a plain global; it stays false until something assigns it.
     */
    public static boolean isProVersion = false;

    public static int screenHeight;
    /**
     * Both stay 0 until assigned; every dialog width is derived from screenWidth.
     */
    public static int introAnimationPlayed,screenWidth;
}
