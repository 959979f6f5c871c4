/*
 * Gathers static UI and file helpers for showing an in-app promotion. One helper reads a file from
 * the app's data directory into a string. Another records the display size in static fields, which
 * the Play Store confirmation dialog later uses to size itself, so it must run before that dialog
 * is shown. The dialog fills its logo and name through the image helper and runs the caller's
 * listener only after the user confirms.
 */
package com.common.module.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.common.module.R;
import com.common.module.model.AdsOfThisCategory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CommonUtils {

    static String AD_FILE_NAME = "adDataFile";
    /**
     * Stay 0 until setWindowDimensions has run successfully.
     */
    public static int SCREEN_HEIGHT, SCREEN_WIDTH;

    /**
     * Reads the whole "adDataFile" file into a string, decoded with the platform default charset;
     * on any IOException it logs the trace and returns whatever was appended before the failure,
     * which is an empty string.
     */
    public static String readeDataFromFile(Context context) {
        StringBuilder lineData = new StringBuilder();
        try {
            File file = new File(context.getApplicationInfo().dataDir + "/" + AD_FILE_NAME);
            FileInputStream fileInputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            fileInputStream.close();
            lineData.append(new String(buffer));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lineData.toString();
    }

    /**
     * store the screen pixel size in variables
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static void setWindowDimensions(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the method returns early and leaves the previous sizes,
        // initially 0, in place.
        if (windowManager == null) {
            return;
        }
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        SCREEN_WIDTH = size.x;
        SCREEN_HEIGHT = size.y;
    }

    /**
     * load image from url to ImageView
     */
    public static void loadImageFromPath(ImageView ivAdvBG, String imagePath, String appName, TextView tvAdvAppName, Activity activity) {
        // Nothing is set unless both the name view and the image view exist.
        if(tvAdvAppName != null && ivAdvBG != null) {
            tvAdvAppName.setText(appName);
            try {
                // thumbnail(0.2f) first shows a copy at 20% of full size while the full image
                // loads; failures thrown by Glide here are caught and logged rather than passed
                // on.
                Glide.with(activity).load(imagePath).thumbnail(0.2f).into(ivAdvBG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showNavigateToPlaystoreDialog(Activity mContext, AdsOfThisCategory adsInfo    , View.OnClickListener listener) {
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_navigate_playstore);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dialog takes 90% of the recorded screen width, for example 1080 - 1080 / 10 =
            // 972 pixels, so SCREEN_WIDTH must already be set.
            lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10;
            window.setAttributes(lp);
        }

        AppCompatImageView ivAdvBG = dialog.findViewById(R.id.ivAdvAppLogo);
        AppCompatTextView tvAdvAppName = dialog.findViewById(R.id.tvAdvAppName);
        AppCompatTextView tvAdvDescription = dialog.findViewById(R.id.tvAdvDescription);
        AppCompatTextView tvOk = dialog.findViewById(R.id.tvYes);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvNo);

        loadImageFromPath(ivAdvBG, adsInfo.getAppLogo(), adsInfo.getAppName(), tvAdvAppName, mContext);
        // The texts are joined with no separators, so any spacing around the app name must come
        // from the two string resources.
        tvAdvDescription.setText(mContext.getResources().getString(R.string.are_you_sure_you_want_to_open).concat(adsInfo.getAppName()).concat(mContext.getResources().getString(R.string.in_playstore)));

        // Confirming closes the dialog first and then hands the click view to the caller's
        // listener.
        tvOk.setOnClickListener(view -> {
            dialog.dismiss();
            listener.onClick(view);
        });

        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

        // A touch outside the dialog does not close it, so the user has to choose one of the two
        // buttons or press back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
