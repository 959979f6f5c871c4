/*
 * Keeps app settings in two private SharedPreferences files through one shared instance:
 * "user_data" holds typed values of every kind, and "app_hint_data" holds only booleans read and
 * written through the hint methods. Callers must obtain the instance with getInstance before using
 * any getter or setter, because the constructor is what opens both files and creates their
 * editors. Each setter writes one key and commits synchronously, so a following getter sees the
 * new value at once.
 */
package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class AppPref {

    public final static String DEVICE_TYPE = "deviceType";
    public final static String WEARABLE = "wearable";
    public final static String COMPUTER = "computer";
    public final static String MEDIA = "media";
    public final static String HEALTH = "health";
    public final static String INPUT_DEVICE = "inputDevice";
    public final static String CALL = "call";
    public final static String UNKNOWN = "unknown";
    public static final String IS_STATUS_CHANGED = "isStatusChanged";
    public static final String CALL_CONTROLS = "callControls";
    public static final String CHARGE_CONTROLS = "chargeControls";
    public static final String DEVICE_ADDRESS = "deviceAddress";
    public static final String BATTERY_PERCENTAGE = "percentage";
    public static final String APP_NAME = "appName";
    public static final String APP_THEME = "appTheme";
    public static final String NOTIFICATION_ICON = "notificationIcon";
    public static final String DEVICE_NAME = "deviceName";
    public static final String DEVICE_TIMEOUT = "deviceTimeout";
    public static final String DEVICE_DETAILS = "deviceDetails";
    public static final String RETRY_COUNT = "retryCount";
    public static final String RETRY_AFTER = "intervalOfConnection";
    public static final String BLUETOOTH_AUTO_OFF = "bluetoothAutoOff";
    public static final String BLUETOOTH_OFF_TIMER = "bluetoothOffTimer";
    public static final String SCREEN_TURNED_ON_BLUETOOTH_ON = "screenTurnedOnBluetooth";
    public static final String SORTED_LIST = "sortedList";
    public static final String TONE_OF_ALARM = "ToneOfAlarm";
    public static final String AUTO_CONNECT = "autoConnect";
    public static final String AUTO_CONNECT_WHEN_PAIRED = "autoConnectWhenPaired";
    public static final String BATTERY_PERCENTAGE_FROM_SERVICE = "percentageFromService";
    public static final String NATIVE_ADS_CODE = "NATIVE_ADS_CODE";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String IS_PURCHASE_PENDING = "IS_PURCHASE_PENDING";
    public static final String IS_FROM_PLAY_STORE = "IS_FROM_PLAY_STORE";
    public static final String PRIORITIZE_DEVICE = "prioritizeDevice";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET_KEY";
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS_KEY";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS_KEY";

    private static final String PREF_NAME = "user_data";
    private static final String PREF_HINT_NAME = "app_hint_data";

    /**
     * Created once by getInstance; the context given on that first call is the one both files are
     * opened with, and contexts passed on later calls are ignored.
     */
    private static AppPref instance;
    /**
     * Static, but assigned only in the constructor, so it stays null until getInstance has run.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences sharedPreferencesHint;

    /**
     * One editor per file is kept and reused; since every put is followed straight away by commit,
     * no change is left pending between calls.
     */
    private SharedPreferences.Editor edit;
    private SharedPreferences.Editor editHint;

    private AppPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        sharedPreferencesHint = context.getSharedPreferences(PREF_HINT_NAME, Context.MODE_PRIVATE);
        editHint = sharedPreferencesHint.edit();
    }

    /**
     * Synchronized so two threads calling at the same time cannot both see null and build two
     * instances.
     */
    public static synchronized AppPref getInstance(Context context) {
        if (instance == null) {
            instance = new AppPref(context);
        }
        return instance;
    }

    public String getValue(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * SharedPreferences throws ClassCastException if the key was stored with another type, so the
     * overload chosen must match the setter that wrote the key; the same holds for each typed
     * getter.
     */
    public int getValue(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public long getValue(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public boolean getValue(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Reads from the separate hint file, so a key of the same name in the main file is not seen
     * here.
     */
    public boolean getHintValue(String key, boolean defValue) {
        return sharedPreferencesHint.getBoolean(key, defValue);
    }

    public float getValue(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    /**
     * The returned set should be treated as read-only; to change it, build a new set and pass that
     * to setStringSet.
     */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return sharedPreferences.getStringSet(key, defValues);
    }

    public void setValue(String key, String value) {
        // commit blocks until the write reaches disk, which keeps callers simple but costs I/O on
        // the calling thread.
        edit.putString(key, value).commit();
    }

    public void setValue(String key, int value) {
        edit.putInt(key, value).commit();
    }

    public void setValue(String key, long value) {
        edit.putLong(key, value).commit();
    }

    public void setValue(String key, boolean value) {
        edit.putBoolean(key, value).commit();
    }

    public void setHintValue(String key, boolean value) {
        editHint.putBoolean(key, value).commit();
    }

    public void setValue(String key, float value) {
        edit.putFloat(key, value).commit();
    }

    public void setStringSet(String key, Set<String> value) {
        edit.putStringSet(key, value).commit();
    }

    /**
     * Only the "user_data" file is emptied; booleans in the hint file survive.
     */
    public void clear() {
        edit.clear().commit();
    }

}
