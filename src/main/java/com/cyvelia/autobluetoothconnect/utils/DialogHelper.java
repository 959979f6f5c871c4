/*
 * Static builders for the app's modal dialogs. Each method inflates a layout, gives the window a
 * transparent background and a width of 90% of AppConstants.screenWidth, looks up its views by id,
 * wires click handlers and shows the dialog at once, keeping no reference to it. The charge and
 * call control dialogs also read and write integer choices from 0 to 2 in AppPref under the keys
 * chargeControls and callControls, and report the chosen radio button to the caller's listener.
 * The Context must be able to host a dialog window, normally an Activity, and every call belongs
 * on the UI thread.
 */
package com.cyvelia.autobluetoothconnect.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;

public class DialogHelper {


    /**
     * Offers to open the store listing: Update Now opens it and closes the dialog, while Later
     * only closes it.
     */
    public static void showUpdateCheckDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_update_check_temp);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        // When there is no window, the layout params are skipped and the dialog keeps its theme's
        // size and background.
        if (dialogWindow != null) {
            lp.copyFrom(dialogWindow.getAttributes());
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Overrides the MATCH_PARENT width set just above; the integer arithmetic leaves about
            // 90%, e.g. 1080 - 1080/10 = 972 px, or 1085 - 108 = 977 px.
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            dialogWindow.setAttributes(lp);
        }

        // findViewById returns null for an id that is absent from the inflated layout, so these
        // ids must exist in dialog_update_check_temp.
        TextView tvUpdate = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);
        tvUpdate.setOnClickListener(v -> onUpdateNowClicked(context, dialog, v));
        tvLater.setOnClickListener(v -> onLaterClicked(dialog, v));
        // Back still cancels, because setCancelable is untouched; only touches outside the window
        // are blocked.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void onUpdateNowClicked(Context context, Dialog dialog, View v) {
        AppUtils.openPlayStore(context);
        // cancel() also runs any cancel listener before dismissing; none is set on this dialog.
        dialog.cancel();
    }

    private static void onLaterClicked(Dialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * Update Now runs the caller's listener directly and does not close the dialog; only Later
     * cancels it.
     */
    public static void showAppUpdateDialog(Context context, String appVersion, View.OnClickListener updateClick) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_app_update_available);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            lp.copyFrom(dialogWindow.getAttributes());
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            dialogWindow.setAttributes(lp);
        }
        TextView tvAppVersion = dialog.findViewById(R.id.tvAppVersion);
        final TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        final TextView tvLater = dialog.findViewById(R.id.tvLater);
        // The shown text is the new_version string followed directly by appVersion with no
        // separator added; String.concat throws NullPointerException for a null appVersion, so it
        // must be non-null.
        tvAppVersion.setText(context.getResources().getString(R.string.new_version).concat(appVersion));
        tvUpdateNow.setOnClickListener(updateClick);
        tvLater.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * Only the close icon is wired. Outside-touch cancelling is not turned off here, so it follows
     * the dialog's defaults.
     */
    public static void showInternetConnectionDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_internet_connection);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            lp.copyFrom(dialogWindow.getAttributes());
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            dialogWindow.setAttributes(lp);
        }
        AppCompatImageView ivCross = dialog.findViewById(R.id.ivClose);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Informational dialog whose only button closes it; touches outside the window are ignored.
     */
    public static void showBuyAdFreePendingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree_pending);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            lp.copyFrom(dialogWindow.getAttributes());
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);

            dialogWindow.setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView tvBuy = dialog.findViewById(R.id.tvBuy);
        tvBuy.setOnClickListener(v -> dismissDialogOnClick(dialog, v));
        dialog.show();
    }

    /**
     * dismiss() closes without running a cancel listener, unlike the cancel() used by the other
     * dialogs' buttons.
     */
    private static void dismissDialogOnClick(Dialog dialog, View view) {
        dialog.dismiss();

    }

    /**
     * A null changedText keeps the layout's own label on the confirm button.
     */
    public static void showMultiPurposeDialog(Context context, String message, View.OnClickListener yes, String changedText) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_multi_purpose);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            lp.copyFrom(dialogWindow.getAttributes());
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            dialogWindow.setAttributes(lp);
        }
        // The message fills tvDeleteMsg, tvDelete acts as the confirm button and tvCancel as the
        // decline button.
        TextView tvMessage = dialog.findViewById(R.id.tvDeleteMsg);
        TextView tvno = dialog.findViewById(R.id.tvCancel);
        TextView tvYes = dialog.findViewById(R.id.tvDelete);
        tvMessage.setText(message);
        if (changedText != null) {
            tvYes.setText(changedText);
        }
        tvYes.setOnClickListener(v -> onDialogConfirmClicked(yes, dialog, v));
        tvno.setOnClickListener(v -> onDialogCancelClicked(dialog, v));
        dialog.show();

    }

    /**
     * Runs the caller's action first, passing the confirm view, then cancels, so the action runs
     * while the dialog is still showing.
     */
    private static void onDialogConfirmClicked(View.OnClickListener yes, Dialog dialog, View v) {
        yes.onClick(v);
        dialog.cancel();
    }

    /**
     * Declining only closes the dialog; the caller gets no callback for it.
     */
    private static void onDialogCancelClicked(Dialog dialog, View v) {
        dialog.cancel();
    }

    public static void showChargeControlsDialog(Context context, View.OnClickListener radioButtonsClicked) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_charge_controls);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            lp.copyFrom(dialogWindow.getAttributes());
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            dialogWindow.setAttributes(lp);
        }
        RadioGroup rgChargeGroup = dialog.findViewById(R.id.rgChargeGroup);
        RadioButton rbNone = dialog.findViewById(R.id.rbNone);
        RadioButton rbEnable = dialog.findViewById(R.id.rbEnable);
        RadioButton rbEnableDisableOnCharger = dialog.findViewById(R.id.rbEnableDisableOnCharger);
        AppPref appPref = AppPref.getInstance(context);
        // Maps the stored value to a button: 0 checks rbNone, 1 checks rbEnable and 2 checks
        // rbEnableDisableOnCharger. A value outside 0 to 2 leaves no button checked.
        int value = appPref.getValue("chargeControls", 0);
        switch (value) {
            case 0:
                rbNone.setChecked(true);
                break;
            case 1:
                rbEnable.setChecked(true);
                break;
            case 2:
                rbEnableDisableOnCharger.setChecked(true);
                break;
        }
        // The listener is attached only after the stored choice is pre-checked. This way that
        // setChecked call neither rewrites the preference nor fires the callback and dismisses the
        // dialog before it is shown.
        rgChargeGroup.setOnCheckedChangeListener((group, checkedId) -> onChargeControlChanged(appPref, radioButtonsClicked, rbNone, dialog, rbEnable, rbEnableDisableOnCharger, group, checkedId));
        dialog.show();
    }

    /**
     * Saves the new choice before calling the caller's listener, so the listener can read the
     * updated chargeControls value. It passes the chosen RadioButton as the view, letting the
     * caller tell the options apart by id, and then dismisses. Picking the button that is already
     * checked fires no change, so the dialog stays open.
     */
    private static void onChargeControlChanged(AppPref appPref, View.OnClickListener radioButtonsClicked, RadioButton rbNone, Dialog dialog, RadioButton rbEnable, RadioButton rbEnableDisableOnCharger, RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbNone:
                appPref.setValue("chargeControls", 0);
                radioButtonsClicked.onClick(rbNone);
                dialog.dismiss();
                break;
            case R.id.rbEnable:
                appPref.setValue("chargeControls", 1);
                radioButtonsClicked.onClick(rbEnable);
                dialog.dismiss();
                break;
            case R.id.rbEnableDisableOnCharger:
                appPref.setValue("chargeControls", 2);
                radioButtonsClicked.onClick(rbEnableDisableOnCharger);
                dialog.dismiss();
                break;
        }
    }

    /**
     * Same flow as showChargeControlsDialog, but with the call controls layout and the
     * callControls preference key; the ids rbNone and rbEnable are looked up again in this layout.
     */
    public static void showCallControlsDialog(Context context, View.OnClickListener radioButtonsClicked) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_call_controls);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            lp.copyFrom(dialogWindow.getAttributes());
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            dialogWindow.setAttributes(lp);
        }
        RadioGroup rgCallGroup = dialog.findViewById(R.id.rgCallGroup);
        RadioButton rbNone = dialog.findViewById(R.id.rbNone);
        RadioButton rbEnable = dialog.findViewById(R.id.rbEnable);
        RadioButton rbEnableDisableOnCall = dialog.findViewById(R.id.rbEnableDisableOnCall);
        AppPref appPref = AppPref.getInstance(context);
        int value = appPref.getValue("callControls", 0);
        switch (value) {
            case 0:
                rbNone.setChecked(true);
                break;
            case 1:
                rbEnable.setChecked(true);
                break;
            case 2:
                rbEnableDisableOnCall.setChecked(true);
                break;
        }
        // Attached after pre-checking for the same reason as in the charge dialog.
        rgCallGroup.setOnCheckedChangeListener((group, checkedId) -> onCallControlChanged(appPref, radioButtonsClicked, rbNone, dialog, rbEnable, rbEnableDisableOnCall, group, checkedId));
        dialog.show();
    }

    /**
     * Same order as onChargeControlChanged: write callControls, notify the listener with the
     * checked button, then dismiss; an unmatched id is ignored.
     */
    private static void onCallControlChanged(AppPref appPref, View.OnClickListener radioButtonsClicked, RadioButton rbNone, Dialog dialog, RadioButton rbEnable, RadioButton rbEnableDisableOnCall, RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbNone:
                appPref.setValue("callControls", 0);
                radioButtonsClicked.onClick(rbNone);
                dialog.dismiss();
                break;
            case R.id.rbEnable:
                appPref.setValue("callControls", 1);
                radioButtonsClicked.onClick(rbEnable);
                dialog.dismiss();
                break;
            case R.id.rbEnableDisableOnCall:
                appPref.setValue("callControls", 2);
                radioButtonsClicked.onClick(rbEnableDisableOnCall);
                dialog.dismiss();
                break;
        }
    }

}
