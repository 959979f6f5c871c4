/*
 * Stateless helpers that activities call for device facts, outward navigation and notifications.
 * initialize fills AppConstants.screenWidth and screenHeight, so it must run before anything reads
 * them. The store helpers build the app's store address from its package name. showNotification
 * sets up the channel and the tap intent in one call, and addBottomDots redraws a dot row each
 * time it is called.
 */
package com.cyvelia.autobluetoothconnect.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.activities.SplashActivity;

/**
 * Helpers for the device, the store, settings screens and notifications.
 */
public class AppUtils {

    /**
     * The installer package of the Play Store app, which isFromPlayStore compares against.
     */
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /**
     * Stores the display size: screenWidth for dialog widths, screenHeight for the room
     * left for the native ad.
     */
    public static void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        AppConstants.screenWidth = metrics.widthPixels;
        AppConstants.screenHeight = metrics.heightPixels;
    }

    public static boolean isFromPlayStore(Context context) {
        // getInstallerPackageName returns null when no installer is recorded, and calling equals
        // on the constant turns that into false instead of a crash.
        return PLAY_STORE_PACKAGE.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void openAppSettings(Activity activity, int requestCode) {
        // The package URI points the details screen at this app, and the result returns to
        // onActivityResult with requestCode.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openLocationSettings(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /**
     * Opens the app's page in the Play Store, or in the browser when no store app is there.
     */
    public static void openPlayStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // resolveActivity is null when no app handles the market scheme, so the store's web page
        // is opened instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getPlayStoreUrl(context)));
        }
        if (!(context instanceof Activity)) {
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void shareApp(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message + "\n" + getPlayStoreUrl(context));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
    }

    private static String getPlayStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Minutes before the first reminder notification is scheduled.
     */
    public static long getNotificationDelay() {
        // 12 * 60 = 720 minutes, which is twelve hours.
        return 12 * 60;
    }

    public static Intent getNotificationIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(AppConstants.launchedFromNotifKey, true);
        // CLEAR_TASK together with NEW_TASK drops any existing task, so a tap starts the app fresh
        // at SplashActivity with launchedFromNotifKey set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static void showNotification(Context context, String channelId, int notificationId, String title, String message, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every call; for a channel id that already exists, Android keeps that
            // channel's existing settings.
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // notificationId doubles as the request code, so different ids keep separate
        // PendingIntents, while UPDATE_CURRENT refreshes the extras when an id is reused.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(notificationId, builder.build());
    }

    /**
     * Fills llDots with one dot per page; the current page's dot is highlighted.
     */
    public static void addBottomDots(Context context, int currentPage, int count, LinearLayout llDots) {
        // The row is cleared first so each call rebuilds it; for example, count 3 with currentPage
        // 1 gives inactive, active, inactive, and a currentPage outside 0 to count-1 leaves every
        // dot inactive.
        llDots.removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView dot = new TextView(context);
            dot.setText("\u2022");
            dot.setTextSize(35);
            dot.setTextColor(ContextCompat.getColor(context, i == currentPage ? R.color.dot_active : R.color.dot_inactive));
            llDots.addView(dot);
        }
    }

    public static int getNavigationBarHeight(Context context) {
        // Looks up the platform's own dimen by name and returns 0 when that resource does not
        // exist.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
