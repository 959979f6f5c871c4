/*
 * Runtime-permission helpers plus one custom explanation dialog. The check methods scan a
 * permission array through ContextCompat, and shouldShowPermissionRationale asks Android only
 * about the first permission that is still denied. showPermissionDialog keeps its dialog in the
 * static currentDialog, which the Allow and Skip handlers and hideDialog all dismiss, so a newer
 * call replaces the reference the others act on.
 */
package com.cyvelia.autobluetoothconnect.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.utils.Logger.AppLogger;

public class PermissionDialogHelper {
    /**
     * Returns true for an empty array, since the loop never finds a denied permission.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private static String getFirstDeniedPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        // An empty string means every permission is granted; the caller tests for it with
        // TextUtils.isEmpty.
        return "";
    }

    public static boolean shouldShowPermissionRationale(Activity activity, String[] permissions) {
        // Before API 23, permissions are granted at install time, so there is no rationale to show
        // and this returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String firstDeniedPermission = getFirstDeniedPermission(activity, permissions);
            // E.g. with CAMERA granted and LOCATION denied, only LOCATION is asked about; if every
            // permission is granted, the empty string short-circuits to false.
            return !TextUtils.isEmpty(firstDeniedPermission) && activity.shouldShowRequestPermissionRationale(firstDeniedPermission);

        }
        return false;
    }

    public static void showPermissionDialog(Activity activity, String title, String message, View.OnClickListener allow, View.OnClickListener skip) {
        currentDialog = new Dialog(activity);
        currentDialog.setContentView(R.layout.dialog_external_permisions_custom);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = currentDialog.getWindow();
        if (dialogWindow != null) {
            lp.copyFrom(dialogWindow.getAttributes());
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // About 80% of the screen width, e.g. 1080 - 1080/5 = 864 px, vertically centred; this
            // overwrites the MATCH_PARENT width set above.
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 5);
            lp.gravity = Gravity.CENTER_VERTICAL;
            dialogWindow.setAttributes(lp);
        }

        CardView cvMain = currentDialog.findViewById(R.id.cvMain);
        TextView tvAllow = currentDialog.findViewById(R.id.tvAllow);
        TextView tvSkip = currentDialog.findViewById(R.id.tvSkip);
        TextView tvPermissionTitle = currentDialog.findViewById(R.id.tvPermissionTitle);
        TextView tvPermissionMessage = currentDialog.findViewById(R.id.tvPermissionMessage);
        tvPermissionTitle.setText(title);
        tvPermissionMessage.setText(message);
        Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom_coustom);
        cvMain.startAnimation(slide);
        // Back and outside touches cannot close it, so only Allow, Skip or hideDialog do.
        currentDialog.setCancelable(false);
        tvAllow.setOnClickListener(v -> onPermissionAllowClicked(allow, v));
        tvSkip.setOnClickListener(v -> onPermissionSkipClicked(activity, cvMain, skip, v));
        currentDialog.show();
    }

    private static Dialog currentDialog;

    private static void onPermissionAllowClicked(View.OnClickListener allow, View v) {
        // Dismissed before running allow, so the caller's action starts with the dialog already
        // gone.
        currentDialog.dismiss();
        allow.onClick(v);
    }

    /**
     * skip runs immediately while the card is still fading, so it sees the dialog still showing.
     */
    private static void onPermissionSkipClicked(Activity activity , CardView cvMain, View.OnClickListener skip, View v) {
        Animation hide = AnimationUtils.loadAnimation(activity, R.anim.fade_out_transit);
        cvMain.startAnimation(hide);
        // dismiss once the fade-out animation has run
        new Handler().postDelayed(PermissionDialogHelper::dismissPermissionDialog, 206);
        skip.onClick(v);
    }

    private static void dismissPermissionDialog() {
        currentDialog.dismiss();
    }

    /**
     * Can be called at any time: it dismisses only a showing dialog, then clears currentDialog,
     * and any exception is just printed.
     */
    public static void hideDialog() {
        try {
            if(currentDialog!=null && currentDialog.isShowing()){
                currentDialog.dismiss();
            }
            AppLogger.log("hideDialogWhenDeniedPermission", "dismiss");
            currentDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
