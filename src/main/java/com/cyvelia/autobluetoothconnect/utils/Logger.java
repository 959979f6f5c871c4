/*
 * Static wrappers over android.util.Log. Messages pass through String.valueOf, so a null message
 * is logged as the text null.
 */
package com.cyvelia.autobluetoothconnect.utils;

import android.util.Log;

/**
 * The app's one logger. log and AppLogger.log write debug lines; printLog writes info lines.
 */
public class Logger {

    public static void log(String tag, String message) {
        AppLogger.log(tag, message);
    }

    public static class AppLogger {

        public static void log(String tag, String message) {
            Log.d(tag, String.valueOf(message));
        }

        public static void printLog(String tag, String message) {
            Log.i(tag, String.valueOf(message));
        }
    }
}
