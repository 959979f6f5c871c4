/*
 * Mirrors stored settings into the screen and writes each click straight back to AppPref. onResume
 * and every change call showStoredState, which rereads all keys and repaints switches, summaries
 * and highlighted rows, so the views hold no state of their own. Ids that onViewClicked does not
 * list go to onOptionRowClicked, which matches them against the timer and profile tables.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener;
import com.cyvelia.autobluetoothconnect.services.ForegroundService;
import com.cyvelia.autobluetoothconnect.utils.DialogHelper;

/**
 * The app's settings: theme, connection behaviour, apps to run, the Bluetooth off timer, the
 * device profiles of the scan filter, and the charge and call controls. Every row writes its
 * AppPref key at once; the switches and summaries show what is stored.
 */
public class AppSettingActivity extends BaseActivity {

    /**
     * Row i of the timer table stands for i times five minutes, so index 0 is off and index 4 is
     * twenty minutes; the summary takes bluetooth_timer_options at the same index.
     */
    private static final int[] TIMER_ROWS = {R.id.llOff, R.id.ll5Min, R.id.ll10Min, R.id.ll15Min, R.id.ll20Min};
    private static final int[] PROFILE_ROWS = {R.id.llMedia, R.id.llCall, R.id.llHealth, R.id.llComputer, R.id.llUnknown, R.id.llWearable, R.id.llInputDevice};
    /**
     * PROFILE_KEYS runs parallel to PROFILE_ROWS: the key at index i belongs to the row at index
     * i, so both arrays must keep the same length and order.
     */
    private static final String[] PROFILE_KEYS = {AppPref.MEDIA, AppPref.CALL, AppPref.HEALTH, AppPref.COMPUTER, AppPref.UNKNOWN, AppPref.WEARABLE, AppPref.INPUT_DEVICE};

    private AppPref appPref;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_app_settings;
    }

    /**
     * With no ad host, BaseActivity never starts a consent fetch for this screen and skips its ad
     * refreshes.
     */
    @Override
    protected RefreshListener createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPref = AppPref.getInstance(this);
        setupStatusBar();
        ((Toolbar) findViewById(R.id.tbMain)).setPadding(0, getStatusBarHeight(this), 0, 0);
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(R.string.settings);
        ((ImageView) findViewById(R.id.ivEnd)).setImageResource(R.drawable.ic_back);
        findViewById(R.id.ivEnd).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading here picks up changes made on screens opened from this one, such as the app
        // chosen in AllApplicationsActivity.
        showStoredState();
    }

    private void showStoredState() {
        ((Switch) findViewById(R.id.swTheme)).setChecked(appPref.getValue(AppPref.APP_THEME, false));
        ((Switch) findViewById(R.id.swDeviceConnected)).setChecked(appPref.getValue(AppPref.AUTO_CONNECT_WHEN_PAIRED, false));
        ((Switch) findViewById(R.id.swBluetoothOn)).setChecked(appPref.getValue(AppPref.SCREEN_TURNED_ON_BLUETOOTH_ON, false));
        ((Switch) findViewById(R.id.swDeviceDetails)).setChecked(appPref.getValue(AppPref.DEVICE_DETAILS, false));
        ((TextView) findViewById(R.id.tvAppsToRun)).setText(getChosenAppLabel());
        // Example: auto-off on and a stored timer of 900000 ms gives 900000 / 300000 = 3, the
        // fifteen-minute row; auto-off stored as 0 gives index 0 whatever the timer holds.
        int timerIndex = appPref.getValue(AppPref.BLUETOOTH_AUTO_OFF, 0) == 0 ? 0
                : (int) (appPref.getValue(AppPref.BLUETOOTH_OFF_TIMER, 0L) / (5 * 60000L));
        // Clamping keeps an out-of-table value on the last row instead of overrunning the arrays;
        // a 30-minute timer would give 6 and lands on index 4.
        timerIndex = Math.max(0, Math.min(timerIndex, TIMER_ROWS.length - 1));
        ((TextView) findViewById(R.id.tvBluetoothTimer)).setText(getResources().getStringArray(R.array.bluetooth_timer_options)[timerIndex]);
        for (int i = 0; i < TIMER_ROWS.length; i++) {
            highlight(TIMER_ROWS[i], i == timerIndex);
        }
        // Profiles default to true, so each one counts as selected until the user turns it off.
        for (int i = 0; i < PROFILE_ROWS.length; i++) {
            highlight(PROFILE_ROWS[i], appPref.getValue(PROFILE_KEYS[i], true));
        }
        // The stored charge and call control values are used as indexes into control_modes, so
        // they must stay within that array.
        String[] modes = getResources().getStringArray(R.array.control_modes);
        ((TextView) findViewById(R.id.tvChargeControls)).setText(modes[appPref.getValue(AppPref.CHARGE_CONTROLS, 0)]);
        ((TextView) findViewById(R.id.tvCallControls)).setText(modes[appPref.getValue(AppPref.CALL_CONTROLS, 0)]);
    }

    /**
     * The stored package's label, or the "no app" text when none is chosen or it is gone.
     */
    private String getChosenAppLabel() {
        // With no stored package the default is the no-app text itself; looking it up as a package
        // fails and the catch returns that same text.
        String packageName = appPref.getValue(AppPref.APP_NAME, getString(R.string.no_app_is_selected));
        try {
            PackageManager packageManager = getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return getString(R.string.no_app_is_selected);
        }
    }

    private void highlight(int rowId, boolean selected) {
        findViewById(rowId).setBackgroundResource(selected ? R.drawable.drawable_gradient_bg : R.drawable.drawable_drop_down_bg);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivEnd) {
            onBackPressed();
        } else if (id == R.id.tvAdvanceSettings) {
            startActivity(new Intent(this, AdvanceSettingsActivity.class));
        } else if (id == R.id.rlTheme) {
            boolean dark = !appPref.getValue(AppPref.APP_THEME, false);
            appPref.setValue(AppPref.APP_THEME, dark);
            AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        } else if (id == R.id.rlAddWidget) {
            startActivity(new Intent(this, InformationActivity.class));
        } else if (id == R.id.rlDeviceConnected) {
            toggle(AppPref.AUTO_CONNECT_WHEN_PAIRED);
        } else if (id == R.id.rlBluetoothOn) {
            toggle(AppPref.SCREEN_TURNED_ON_BLUETOOTH_ON);
        } else if (id == R.id.rlDeviceDetails) {
            toggle(AppPref.DEVICE_DETAILS);
        } else if (id == R.id.rlAppsToRun) {
            AllApplicationsActivity.Companion.launch(this);
        } else if (id == R.id.rlChooseNotification) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        } else if (id == R.id.llBluetoothTimer) {
            toggleVisibility(R.id.llTimerOptions);
        } else if (id == R.id.llProfileDropDown) {
            toggleVisibility(R.id.llProfiles);
        } else if (id == R.id.rlChargeControls) {
            // The dialog's callback rereads the key in onControlChosen rather than taking the
            // chosen value from its argument.
            DialogHelper.showChargeControlsDialog(this, v -> onControlChosen(AppPref.CHARGE_CONTROLS));
        } else if (id == R.id.rlCallControls) {
            DialogHelper.showCallControlsDialog(this, v -> onControlChosen(AppPref.CALL_CONTROLS));
        } else {
            // Any unlisted id, timer and profile rows included, goes to onOptionRowClicked, which
            // repaints even when nothing matches.
            onOptionRowClicked(id);
        }
    }

    private void onOptionRowClicked(int id) {
        for (int i = 0; i < TIMER_ROWS.length; i++) {
            if (TIMER_ROWS[i] == id) {
                // Row i sets i * 5 minutes; for example ll15Min at index 3 gives 15, stored as
                // 900000 ms.
                setOffTimer(i * 5);
            }
        }
        for (int i = 0; i < PROFILE_ROWS.length; i++) {
            if (PROFILE_ROWS[i] == id) {
                // The first click on an untouched row turns that profile off.
                appPref.setValue(PROFILE_KEYS[i], !appPref.getValue(PROFILE_KEYS[i], true));
            }
        }
        showStoredState();
    }

    /**
     * 0 minutes turns the timer off; otherwise the service counts the minutes down.
     */
    private void setOffTimer(int minutes) {
        // BLUETOOTH_AUTO_OFF becomes 0 for 0 minutes and 1 otherwise, and the duration is kept in
        // milliseconds; showStoredState reads both back to pick the row.
        appPref.setValue(AppPref.BLUETOOTH_AUTO_OFF, minutes == 0 ? 0 : 1);
        appPref.setValue(AppPref.BLUETOOTH_OFF_TIMER, minutes * 60000L);
        // A null instance means there is no service to update, and only the stored values change.
        ForegroundService service = ForegroundService.Companion.getInstance();
        if (service != null) {
            if (minutes == 0) {
                service.cancelOffTimer();
            } else {
                service.startOffTimer();
            }
        }
    }

    private void onControlChosen(String key) {
        if (appPref.getValue(key, 0) != 0) {
            startBluetoothService();
        }
        showStoredState();
    }

    private void toggle(String key) {
        appPref.setValue(key, !appPref.getValue(key, false));
        showStoredState();
    }

    private void toggleVisibility(int viewId) {
        View view = findViewById(viewId);
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
