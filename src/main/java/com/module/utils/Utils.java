/*
 * Builds two confirmation dialogs from string resources through one showDialog helper. Both
 * buttons start with null listeners, which still dismiss the dialog, and the positive one is
 * replaced once the dialog is shown.
 */
package com.module.utils;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.module.R;

/**
 * Dialogs shared by the app's screens. The positive button closes the dialog and then calls the
 * listener.
 */
public class Utils {

    public static void showRateAppDialog(Activity activity, View.OnClickListener listener) {
        showDialog(activity, R.string.rate_app_title, R.string.rate_app_message, R.string.rate_now, R.string.later, listener);
    }

    public static void showDialogBuyAdFree(Activity activity, View.OnClickListener listener) {
        showDialog(activity, R.string.buy_ad_free_title, R.string.buy_ad_free_message, R.string.buy_now, R.string.cancel, listener);
    }

    private static void showDialog(Activity activity, int title, int message, int positive, int negative, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, null)
                .setNegativeButton(negative, null)
                .create();
        // getButton returns null before the dialog is shown, so the listener is attached in
        // onShow. It dismisses the dialog first, so the callback runs after the dialog has closed.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            dialog.dismiss();
            listener.onClick(view);
        }));
        dialog.show();
    }
}
