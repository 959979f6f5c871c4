/*
 * Runs the app's home screen: it mirrors the Bluetooth adapter's state onto two parallel layouts,
 * one with ads and one ad-free, and sends taps to scanning, paired devices, priority devices,
 * settings and purchase flows. On creation it sets up the toolbar and drawer and registers a
 * BluetoothStateReceiver. The receiver's callbacks update the switches, show a progress dialog
 * while the adapter changes state, and start or stop ForegroundService. The turnedOnByApp and
 * restartPending flags are shared between the click handlers and those callbacks, and they decide
 * whether an off event stops the service. Preference flags read from AppPref in onResume and
 * refresh choose which layout, drawer items and native ad are shown.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.version.VersionChecker;
import com.cyvelia.autobluetoothconnect.interfaces.PairingCallback;
import com.cyvelia.autobluetoothconnect.interfaces.PermissionCallback;
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener;
import com.cyvelia.autobluetoothconnect.datalayers.serverad.OnAdLoaded;
import com.cyvelia.autobluetoothconnect.notification.workmanager.NotificationWorkStart;
import com.cyvelia.autobluetoothconnect.receivers.BluetoothStateReceiver;
import com.cyvelia.autobluetoothconnect.services.ForegroundService;
import com.cyvelia.autobluetoothconnect.utils.AdLoader;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;
import com.cyvelia.autobluetoothconnect.utils.AppUtils;
import com.cyvelia.autobluetoothconnect.utils.DialogHelper;
import com.cyvelia.autobluetoothconnect.utils.Logger;
import com.cyvelia.autobluetoothconnect.utils.PermissionDialogHelper;
import com.google.android.material.navigation.NavigationView;
import com.module.activitys.ExitActivity;
import com.module.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own presenter and also the listener for Bluetooth state, permission,
 * ad-loaded and drawer-item callbacks, so every one of these acts on this instance's fields.
 */
public class MainActivity extends BaseActivity implements PairingCallback, RefreshListener, PermissionCallback, OnAdLoaded, NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    @BindView(R.id.rlAppName)
    RelativeLayout rlAppName;
    @BindView(R.id.ivImage)
    AppCompatImageView ivImage;
    @BindView(R.id.tvBluetoothTitle)
    AppCompatTextView tvBluetoothTitle;
    @BindView(R.id.swMain)
    Switch swMain;
    @BindView(R.id.llTop2)
    LinearLayout llTop2;
    @BindView(R.id.cvBluetooth)
    CardView cvBluetooth;
    @BindView(R.id.cvAutoConnect)
    CardView cvAutoConnect;
    @BindView(R.id.tvAutoConnect)
    AppCompatTextView tvAutoConnect;
    @BindView(R.id.tvAutoConnectDesc)
    AppCompatTextView tvAutoConnectDesc;
    @BindView(R.id.swAutoConnect)
    Switch swAutoConnect;
    @BindView(R.id.ivHeadPhone)
    AppCompatImageView ivHeadPhone;
    @BindView(R.id.cvPairedDevice)
    CardView cvPairedDevice;
    @BindView(R.id.ivSettings)
    AppCompatImageView ivSettings;
    @BindView(R.id.ivRestart)
    AppCompatImageView ivRestart;
    @BindView(R.id.ivHeadPhoneAdFree)
    AppCompatImageView ivHeadPhoneAdFree;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.rlMainContent)
    RelativeLayout rlMainContent;
    @BindView(R.id.clBluetooth)
    ConstraintLayout clBluetooth;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.cvSetting)
    CardView cvSetting;
    @BindView(R.id.rlMainAdFree)
    RelativeLayout rlMainAdFree;
    @BindView(R.id.ivBottomAdFree)
    AppCompatImageView ivBottomAdFree;
    @BindView(R.id.ivScan)
    AppCompatImageView ivScan;
    @BindView(R.id.tvPairedDevices)
    AppCompatTextView tvPairedDevices;
    @BindView(R.id.tvSettings)
    AppCompatTextView tvSettings;
    @BindView(R.id.llBottom2)
    LinearLayout llBottom2;
    /**
     * Both Bluetooth fields are filled in syncSwitches during initialize; the click handlers, the
     * prioritize listeners and startScan call isEnabled on bluetoothAdapter, so they rely on that
     * having run.
     */
    BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Created and registered for ACTION_STATE_CHANGED in registerBluetoothReceiver, and
     * unregistered in onDestroy, which then nulls it so the unregister is attempted only once.
     */
    BluetoothStateReceiver bluetoothReceiver;
    /**
     * Stays null until the first turning-on or turning-off state is reported, which is why
     * onBluetoothOn and onBluetoothOff check it before dismissing.
     */
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navView)
    NavigationView navView;
    /**
     * The views ending in AdFree repeat the controls of the ad-free layout. The auto-connect
     * handler, syncSwitches and the Bluetooth callbacks set both copies, so the hidden layout is
     * already in step when onResume or refresh swaps layouts.
     */
    @BindView(R.id.llTop2AdFree)
    LinearLayout llTop2AdFree;
    @BindView(R.id.tvAutoConnectAdFree)
    AppCompatTextView tvAutoConnectAdFree;
    @BindView(R.id.tvAutoConnectDescAdFree)
    AppCompatTextView tvAutoConnectDescAdFree;
    @BindView(R.id.swAutoConnectAdFree)
    Switch swAutoConnectAdFree;
    @BindView(R.id.cvAutoConnectAdFree)
    CardView cvAutoConnectAdFree;
    @BindView(R.id.llBottom2AdFree)
    LinearLayout llBottom2AdFree;
    @BindView(R.id.cvPairedDeviceAdFree)
    CardView cvPairedDeviceAdFree;
    @BindView(R.id.tvPairedDevicesAdFree)
    AppCompatTextView tvPairedDevicesAdFree;
    @BindView(R.id.cvSettingAdFree)
    CardView cvSettingAdFree;
    @BindView(R.id.tvSettingsAdFree)
    AppCompatTextView tvSettingsAdFree;
    @BindView(R.id.ivScanAdFree)
    AppCompatImageView ivScanAdFree;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;
    @BindView(R.id.ivSettingsAdFree)
    AppCompatImageView ivSettingsAdFree;
    @BindView(R.id.swPrioritizeDevice)
    Switch swPrioritizeDevice;
    @BindView(R.id.tvPrioritizeDevice)
    AppCompatTextView tvPrioritizeDevice;
    @BindView(R.id.tvPrioritizeDeviceDesc)
    AppCompatTextView tvPrioritizeDeviceDesc;
    @BindView(R.id.cvPrioritizeDevice)
    CardView cvPrioritizeDevice;
    @BindView(R.id.swPrioritizeDeviceAdFree)
    Switch swPrioritizeDeviceAdFree;
    @BindView(R.id.tvPrioritizeDeviceAdFree)
    AppCompatTextView tvPrioritizeDeviceAdFree;
    @BindView(R.id.tvPrioritizeDeviceDescAdFree)
    AppCompatTextView tvPrioritizeDeviceDescAdFree;
    @BindView(R.id.cvPrioritizeDeviceAdFree)
    CardView cvPrioritizeDeviceAdFree;

    /**
     * startScan requests both location permissions together under request code 10, and the result
     * handler accepts the request only when every entry comes back granted.
     */
    String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * When true, the next onBluetoothOff leaves ForegroundService running. It is set when the
     * app turns Bluetooth on or starts the service, and cleared when the user turns it off or
     * restarts.
     */
    boolean turnedOnByApp = false;
    /**
     * enableRunnable holds the delayed re-enable that restartBluetooth posts on handler, so
     * enableBluetooth and onDestroy can remove that exact runnable.
     */
    Handler handler;
    Runnable enableRunnable;
    /**
     * True when the launching intent carries the comeFromDemo extra; adLoad then does not open
     * DemoActivity again.
     */
    boolean isFromDemo = false;
    /**
     * Set only by the restart button. It makes the next onBluetoothOff stop the service even
     * when charge or call controls are configured, then resets itself.
     */
    boolean restartPending = false;
    /**
     * Assigned in initialize before applyThemeIcons and syncSwitches read it; several other
     * methods call AppPref.getInstance(this) directly instead.
     */
    AppPref appPref;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
    }

    private void setupDrawer() {
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toggle's indicator match whether the drawer is currently open or
        // closed.
        drawerToggle.syncState();

        navView.setNavigationItemSelectedListener(this);

        // onResume repeats this EEA_USER check, so the consent item stays hidden after the user
        // returns to the screen.
        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            hideMenuItem(R.id.navUserConsent);
        }
    }

    private void initialize() {
        // Read first; adLoad consults isFromDemo when it decides whether to open DemoActivity.
        isFromDemo = getIntent().hasExtra("comeFromDemo");

        setupToolbar();
        // appPref has to be assigned before applyThemeIcons and syncSwitches, because both read
        // preferences through it.
        appPref = AppPref.getInstance(this);
        // The no-argument Handler binds to the current thread's looper; here that is the main
        // thread, so the delayed enable from restartBluetooth runs on the UI thread.
        handler = new Handler();

        applyThemeIcons();

        checkAppVersion();
        loadAdsInit();
        showAppCenterIcon();

        scheduleNotificationWork();
        checkPendingPurchase();

        setupDrawer();
        // The receiver is registered before syncSwitches reads the adapter, so a state change
        // right after that read still reaches the callbacks.
        registerBluetoothReceiver();
        syncSwitches();
    }

    private void setupToolbar() {
        setupStatusBar();

        // Pads the toolbar down by the status bar height so its content starts below the status
        // bar.
        tbMain.setPadding(0, getStatusBarHeight(this), 0, 0);
        ivInApp.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(R.string.auto_bluetooth_connect);
        ivEnd.setVisibility(View.VISIBLE);
        ivEnd.setImageResource(R.drawable.ic_menu);
    }

    /**
     * The appTheme preference picks the dark set when true and the light set when false or unset.
     * The set covers the two scan-button backgrounds and the ad-free bottom shape.
     */
    private void applyThemeIcons() {
        if (appPref.getValue("appTheme", false)) {
            ivScan.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_icon_bg_dark));
            ivScanAdFree.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_icon_bg_dark));
            ivBottomAdFree.setImageResource(R.drawable.bottom_shape_dark);
        } else {
            ivScan.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_icon_bg));
            ivScanAdFree.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_icon_bg));
            ivBottomAdFree.setImageResource(R.drawable.bottom_shape);
        }
    }

    /**
     * The receiver reports adapter state changes through the listener set to this activity, which
     * is how onBluetoothOn, onBluetoothOff and the two turning callbacks are reached.
     */
    private void registerBluetoothReceiver() {
        bluetoothReceiver = new BluetoothStateReceiver();
        bluetoothReceiver.setConnectionListener(this);
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    /**
     * Brings the UI and the service in line with the adapter. The main switch mirrors isEnabled.
     * When Bluetooth is already on, turnedOnByApp becomes true and ForegroundService is started if
     * it is not running, so a later off event leaves the service alone. The feature switches are
     * loaded from preferences only while Bluetooth is on; otherwise they keep the state from the
     * layout.
     */
    public void syncSwitches() {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        swMain.setChecked(bluetoothAdapter.isEnabled());
        turnedOnByApp = bluetoothAdapter.isEnabled();
        if (turnedOnByApp && !isServiceRunning(ForegroundService.class)) {
            startBluetoothService();
        }
        if (bluetoothAdapter.isEnabled()) {
            swAutoConnect.setChecked(appPref.getValue("autoConnect", false));
            swAutoConnectAdFree.setChecked(appPref.getValue("autoConnect", false));
            swPrioritizeDevice.setChecked(appPref.getValue("prioritizeDevice", false));
            swPrioritizeDeviceAdFree.setChecked(appPref.getValue("prioritizeDevice", false));
        }
        // The prioritize switches get plain click listeners here. Taps on their cards go through
        // onViewClicked instead and open the priority device list.
        swPrioritizeDevice.setOnClickListener(this::onPrioritizeClicked);
        swPrioritizeDeviceAdFree.setOnClickListener(this::onPrioritizeAdFreeClicked);
    }

    /**
     * When a Switch's click listener runs, the switch has already toggled, so isChecked gives the
     * new state. Turning it on is accepted only while Bluetooth is on; otherwise it is forced back
     * off, a message is shown, and the preference is left as it was. Turning it off always clears
     * prioritizeDevice. Only this switch changes here; its ad-free twin picks up the shared key on
     * the next syncSwitches or onBluetoothOn.
     */
    private void onPrioritizeClicked(View view) {
        if (swPrioritizeDevice.isChecked()) {
            if (bluetoothAdapter.isEnabled()) {
                appPref.setValue("prioritizeDevice", true);
                swPrioritizeDevice.setChecked(true);
            } else {
                swPrioritizeDevice.setChecked(false);
                showMessage(getString(R.string.bluetooth_turn_on_msg), true);
            }
        } else {
            appPref.setValue("prioritizeDevice", false);
            swPrioritizeDevice.setChecked(false);
        }
    }

    /**
     * Follows the same rules as onPrioritizeClicked for the ad-free switch; both write the same
     * prioritizeDevice key.
     */
    private void onPrioritizeAdFreeClicked(View view) {
        if (swPrioritizeDeviceAdFree.isChecked()) {
            if (bluetoothAdapter.isEnabled()) {
                appPref.setValue("prioritizeDevice", true);
                swPrioritizeDeviceAdFree.setChecked(true);
            } else {
                swPrioritizeDeviceAdFree.setChecked(false);
                showMessage(getString(R.string.bluetooth_turn_on_msg), true);
            }
        } else {
            appPref.setValue("prioritizeDevice", false);
            swPrioritizeDeviceAdFree.setChecked(false);
        }
    }

    /**
     * Enqueues a one-time NotificationWorkStart job delayed by AppUtils.getNotificationDelay
     * minutes. Each call enqueues a new request, and nothing here cancels or replaces an earlier
     * one.
     */
    private void scheduleNotificationWork() {
        long delayMinutes = AppUtils.getNotificationDelay();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NotificationWorkStart.class)
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                .build();
        WorkManager.getInstance(getApplicationContext()).enqueue(workRequest);
    }

    /**
     * Called from initialize and again from refresh, so the pending-purchase dialog shows each
     * time either runs while IS_PURCHASE_PENDING is set.
     */
    private void checkPendingPurchase() {
        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            DialogHelper.showBuyAdFreePendingDialog(this);
        }
    }

    /**
     * Checks only the GPS provider. A device that has network location on but GPS off returns
     * false, and startScan then sends the user to location settings.
     */
    public static boolean isGpsEnabled(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * One bound handler serves every listed view. Each view and its ad-free twin share a case, so
     * both layouts behave the same.
     */
    @OnClick({R.id.clBluetooth, R.id.cvAutoConnect, R.id.ivScan, R.id.cvPairedDevice, R.id.ivRestart, R.id.ivAppCenter, R.id.ivEnd, R.id.cvSetting, R.id.ivInApp, R.id.cvAutoConnectAdFree, R.id.ivScanAdFree, R.id.cvPairedDeviceAdFree, R.id.cvPrioritizeDevice, R.id.cvPrioritizeDeviceAdFree, R.id.cvSettingAdFree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clBluetooth:
                if (!bluetoothAdapter.isEnabled()) {
                    // turnedOnByApp is set before enable, so the callbacks that follow treat this
                    // change as made by the app.
                    turnedOnByApp = true;
                    bluetoothAdapter.enable();
                    // If the appName preference differs from the no-app string, it is used as a
                    // package name, and that app's launch intent is started. enable only begins
                    // switching the adapter on, so the app can open while Bluetooth is still
                    // turning on. A package with no launch intent is skipped.
                    if (!appPref.getValue("appName", getString(R.string.no_app_is_selected)).equalsIgnoreCase(getString(R.string.no_app_is_selected))) {
                        String packageName = appPref.getValue("appName", getString(R.string.no_app_is_selected));
                        PackageManager manager = getPackageManager();
                        Intent intent = manager.getLaunchIntentForPackage(packageName);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                } else {
                    // Turning Bluetooth off here clears turnedOnByApp, so onBluetoothOff may stop
                    // ForegroundService, subject to the charge and call control checks.
                    turnedOnByApp = false;
                    bluetoothAdapter.disable();
                }
                break;
            case R.id.cvAutoConnect:
            case R.id.cvAutoConnectAdFree:
                // The toggle follows the stored autoConnect key, not the switch. When the key is
                // true, both switches and the key go false. Otherwise all three go true and
                // ForegroundService is started if it is not running. While Bluetooth is off, only
                // the message appears.
                if (bluetoothAdapter.isEnabled()) {
                    if (appPref.getValue("autoConnect", false)) {
                        swAutoConnect.setChecked(false);
                        swAutoConnectAdFree.setChecked(false);
                        appPref.setValue("autoConnect", false);
                    } else {
                        swAutoConnect.setChecked(true);
                        swAutoConnectAdFree.setChecked(true);
                        appPref.setValue("autoConnect", true);
                        if (!isServiceRunning(ForegroundService.class)) {
                            startBluetoothService();
                        }
                    }
                } else {
                    showMessage(getString(R.string.bluetooth_turn_on_msg), true);
                }
                break;
            case R.id.ivScan:
            case R.id.ivScanAdFree:
                startScan();
                break;
            case R.id.cvPairedDevice:
            case R.id.cvPairedDeviceAdFree:
                if (bluetoothAdapter.isEnabled()) {
                    openPairedDevices();
                } else {
                    showMessage(getString(R.string.bluetooth_turn_on_msg), true);
                }
                break;
            case R.id.ivRestart:
                // Clearing turnedOnByApp and raising restartPending makes the off event caused by
                // restartBluetooth stop the service even when charge or call controls are set. The
                // re-enable a second later reaches onBluetoothOn, which starts the service again
                // and marks it as app-started.
                turnedOnByApp = false;
                restartPending = true;
                restartBluetooth();
                break;
            case R.id.ivEnd:
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.ivAppCenter:
                showRateAppDialog();
                break;
            case R.id.cvSetting:
            case R.id.cvSettingAdFree:
                openAppSettings();
                break;
            case R.id.cvPrioritizeDevice:
            case R.id.cvPrioritizeDeviceAdFree:
                if (bluetoothAdapter.isEnabled()) {
                    openPriorityDevices();
                } else {
                    showMessage(getString(R.string.bluetooth_turn_on_msg), true);
                }
                break;
            case R.id.ivInApp:
                openBuyAdFree();
                break;
            default:
                break;
        }
    }

    /**
     * Checks three conditions in order before opening ScannedDevicesActivity. Without the location
     * permissions it requests them with code 10. With Bluetooth off it opens the system enable
     * screen. With GPS off it opens location settings with code 30. The enable screen is started
     * without a request code, so no result comes back here and the user has to tap scan again.
     */
    private void startScan() {
        if (PermissionDialogHelper.hasPermissions(this, locationPermissions)) {
            if (bluetoothAdapter.isEnabled()) {
                if (isGpsEnabled(this)) {
                    startActivity(new Intent(getApplicationContext(), ScannedDevicesActivity.class));
                } else {
                    AppUtils.openLocationSettings(this, 30);
                }
            } else {
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            }
        } else {
            PermissionDialogHelper.requestPermissions(this, locationPermissions, 10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10 is handled. For example, results GRANTED and DENIED count 1 granted
        // against a length of 2, so the explanation dialog appears. Two grants give 2 of 2, and
        // startScan runs again. An empty result array gives 0 of 0, which passes the count check,
        // but the length check keeps startScan from running.
        if (requestCode == 10) {
            List<String> grantedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                }
            }
            if (grantedPermissions.size() == grantResults.length) {
                if (grantResults.length > 0) {
                    startScan();
                }
            } else {
                showLocationPermissionDialog(requestCode, getString(R.string.location_access), getString(R.string.location_permission_msg));
            }
        }
    }

    /**
     * Any dialog that PermissionDialogHelper is already showing is hidden first, so repeated
     * denials leave one dialog on screen. The positive action retries with the same request code;
     * the negative one does nothing.
     */
    private void showLocationPermissionDialog(int requestCode, String title, String description) {
        PermissionDialogHelper.hideDialog();
        PermissionDialogHelper.showPermissionDialog(this, title, description,
                view -> retryPermissionRequest(requestCode, view),
                MainActivity::ignoreClick);
    }

    /**
     * The original request code is passed down both paths. After the settings screen,
     * onActivityResult's code-10 branch calls startScan, which checks the permissions again. After
     * a fresh prompt, onRequestPermissionsResult handles the answer.
     */
    private void retryPermissionRequest(int requestCode, View view) {
        // Without a rationale to show, the user has to grant the permission from the app settings
        if (!PermissionDialogHelper.shouldShowPermissionRationale(this, locationPermissions)) {
            AppUtils.openAppSettings(this, requestCode);
        } else {
            PermissionDialogHelper.requestPermissions(this, locationPermissions, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 reruns the whole startScan check. Code 30 is the return from location settings;
        // it opens the scanner as soon as GPS is on, without checking the permissions or the
        // Bluetooth state again.
        if (requestCode == 10) {
            startScan();
        } else if (requestCode == 30) {
            if (isGpsEnabled(this)) {
                startActivity(new Intent(getApplicationContext(), ScannedDevicesActivity.class));
            } else {
                showMessage("We need Location Permission to scan devices.", true);
            }
        }
    }

    /**
     * When Bluetooth is off, enable is requested and the paired-devices screen opens at once with
     * the isload extra set to true.
     */
    private void openPairedDevices() {
        if (bluetoothAdapter.isEnabled()) {
            startActivity(new Intent(this, PairedDevicesActivity.class));
        } else {
            bluetoothAdapter.enable();
            Intent intent = new Intent(this, PairedDevicesActivity.class);
            intent.putExtra("isload", true);
            startActivity(intent);
        }
    }

    private void openAppSettings() {
        startActivity(new Intent(this, AppSettingActivity.class));
    }


    private void openPriorityDevices() {
        Intent intent = new Intent(this, PriorityDevicesActivity.class);
        startActivity(intent);
    }

    private void showRateAppDialog() {
        Utils.showRateAppDialog(this, this::openPlayStoreRating);
    }

    private void openPlayStoreRating(View view) {
        AppUtils.openPlayStore(this);
    }

    /**
     * The purchase dialog opens only while a network is available; otherwise the
     * internet-connection dialog appears. Confirming the purchase dialog calls purchaseAdFree.
     */
    private void openBuyAdFree() {
        if (AppUtils.isNetworkConnected(this)) {
            Utils.showDialogBuyAdFree(this, this::onBuyAdFreeConfirmed);
        } else {
            DialogHelper.showInternetConnectionDialog(this);
        }
    }

    private void onBuyAdFreeConfirmed(View view) {
        purchaseAdFree();
    }

    /**
     * Restores both pairs of feature switches from the stored preferences. When the service is
     * already running, turnedOnByApp keeps its current value.
     */
    @Override
    public void onBluetoothOn() {
        swMain.setChecked(true);
        swAutoConnect.setChecked(appPref.getValue("autoConnect", false));
        swAutoConnectAdFree.setChecked(appPref.getValue("autoConnect", false));
        swPrioritizeDevice.setChecked(appPref.getValue("prioritizeDevice", false));
        swPrioritizeDeviceAdFree.setChecked(appPref.getValue("prioritizeDevice", false));
        if (!isServiceRunning(ForegroundService.class)) {
            // Marking the service as app-started here keeps the next onBluetoothOff from
            // stopping it.
            startBluetoothService();
            turnedOnByApp = true;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears every switch on screen but leaves the preferences alone, so onBluetoothOn can restore
     * them. The service stops only when it is running, turnedOnByApp is false, and either both
     * controls are 0 or a restart is pending. For example, Bluetooth turned off through the main
     * card with both controls at 0 stops the service, while a nonzero chargeControls keeps it
     * running.
     */
    @Override
    public void onBluetoothOff() {
        swMain.setChecked(false);
        swAutoConnect.setChecked(false);
        swAutoConnectAdFree.setChecked(false);
        swPrioritizeDevice.setChecked(false);
        swPrioritizeDeviceAdFree.setChecked(false);
        if (isServiceRunning(ForegroundService.class) && !turnedOnByApp) {
            if ((appPref.getValue("chargeControls", 0) == 0 && appPref.getValue("callControls", 0) == 0) || restartPending) {
                // restartPending is reset only when this stop branch is reached.
                restartPending = false;
                stopBluetoothService();
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog is not cancelable, so only a later onBluetoothOn or onBluetoothOff
     * dismisses it. Each call replaces the dialog field with a new dialog.
     */
    @Override
    public void onBluetoothTurningOn() {
        dialogBuilder = new AlertDialog.Builder(this);
        // The view is inflated with a null parent because the dialog supplies its own container
        // once setView is applied.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_bluetooth, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        // requireNonNull throws if the dialog has no window. The transparent background lets the
        // layout's own shape show instead of the default dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LottieAnimationView animationView = dialogView.findViewById(R.id.lottieAnimationBluetooth);
        // Lottie treats the string passed to setAnimation as the name of an animation asset.
        animationView.setAnimation(getString(R.string.on_json));
        TextView tvBluetoothText = dialogView.findViewById(R.id.tvBluetoothText);
        tvBluetoothText.setText(getString(R.string.turning_on));
        dialog.show();
    }

    /**
     * Builds the same transparent, non-cancelable dialog as onBluetoothTurningOn, with the off
     * animation asset and the turning-off text, and stores it in the same dialog field.
     */
    @Override
    public void onBluetoothTurningOff() {
        dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_bluetooth, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LottieAnimationView animationView = dialogView.findViewById(R.id.lottieAnimationBluetooth);
        animationView.setAnimation(getString(R.string.off_json));
        TextView tvBluetoothText = dialogView.findViewById(R.id.tvBluetoothText);
        tvBluetoothText.setText(getString(R.string.turning_off));
        dialog.show();
    }

    private void showAppCenterIcon() {
        ivAppCenter.setVisibility(View.VISIBLE);
    }

    /**
     * Disables the adapter at once and schedules enableBluetooth 1000 ms later on handler. The off
     * and on broadcasts from this sequence drive onBluetoothOff and onBluetoothOn.
     */
    private void restartBluetooth() {
        bluetoothAdapter.disable();
        enableRunnable = this::enableBluetooth;
        handler.postDelayed(enableRunnable, 1000);
    }

    private void enableBluetooth() {
        AppConstants.isProVersion = true;
        bluetoothAdapter.enable();
        // Removing enableRunnable after enabling drops any other pending post of the same
        // runnable, such as one from a second restart tap within the same second.
        handler.removeCallbacks(enableRunnable);
    }

    /**
     * Sets the layout and drawer items from preferences on every resume, before super.onResume
     * runs. ADS_CONSENT_SET_KEY decides whether the native ad is laid out, and REMOVE_ADS_KEY
     * switches to the ad-free layout and hides the purchase icon and items. EEA_USER and
     * IS_FROM_PLAY_STORE hide their items when false. Nothing in this class makes a hidden item
     * visible again, so it stays hidden for this activity instance.
     */
    @Override
    protected void onResume() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            setupNativeAdLayout();
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivInApp.setVisibility(View.GONE);
            rlMainAdFree.setVisibility(View.VISIBLE);
            rlMain.setVisibility(View.GONE);
            hideMenuItem(R.id.navUserConsent);
            hideMenuItem(R.id.addFreeVersion);
        } else {
            rlMain.setVisibility(View.VISIBLE);
            rlMainAdFree.setVisibility(View.GONE);
        }
        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            hideMenuItem(R.id.navUserConsent);
        }
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            hideMenuItem(R.id.addFreeVersion);
            ivInApp.setVisibility(View.GONE);
        }
        super.onResume();
    }

    private void hideMenuItem(int itemId) {
        navView.getMenu().findItem(itemId).setVisible(false);
    }

    /**
     * Starts the native ad request through loadAd, passing this activity, which implements
     * OnAdLoaded and so receives adLoad.
     */
    private void loadAdsInit() {
        requestNativeAd();
    }

    private void requestNativeAd() {
        loadAd(this);
    }

    private void checkAppVersion() {
        VersionChecker versionChecker = new VersionChecker(this);
        // If the package lookup fails, info stays null and is still passed to the checker.
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Check for updates
        versionChecker.checkForUpdate(info, this::onVersionChecked);
    }

    /**
     * Logs the store version, the store date and the isNewer flag on every check, whatever the
     * result.
     */
    private void onVersionChecked(PackageInfo info, String playStoreVersion, String playStoreUpdatedDate, boolean isNewer) {
        Logger.AppLogger.log("playStoreVersion", playStoreVersion);
        Logger.AppLogger.log("playStoreDate", playStoreUpdatedDate);
        Logger.AppLogger.log("isPublish", "" + isNewer);
        // The update dialog appears only when the checker reports isNewer. Accepting it opens the
        // Play Store and finishes this activity.
        if (isNewer) {
            DialogHelper.showAppUpdateDialog(this, playStoreVersion, this::onUpdateNowClicked);
        }
    }

    private void onUpdateNowClicked(View view) {
        AppUtils.openPlayStore(this);
        finish();
    }

    /**
     * No-op used as the negative action of the permission dialog, so dismissing it leaves the
     * permissions unrequested.
     */
    private static void ignoreClick(View view) {}

    /**
     * The activity is its own RefreshListener; refresh below is that listener's method.
     */
    @Override
    protected RefreshListener createPresenter() {
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the home item, super.onBackPressed is called directly, so this class's override is
        // skipped: the drawer is not checked and ExitActivity is not opened.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back closes an open drawer first. Otherwise it launches ExitActivity, and this override
     * never falls through to the default back behavior.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, ExitActivity.class);
            launchActivity(intent);
        }
    }

    /**
     * Unlike onResume, ADS_CONSENT_SET_KEY chooses the layout here: with consent set, the ad
     * layout is shown and the native ad is laid out; without it, the ad-free layout is shown.
     * REMOVE_ADS_KEY then only hides the purchase icon and drawer item. When rlMainAdFree is null,
     * the whole refresh is skipped.
     */
    @Override
    public void refresh() {
        if (rlMainAdFree != null) {
            if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
                setupNativeAdLayout();
                rlMain.setVisibility(View.VISIBLE);
                rlMainAdFree.setVisibility(View.GONE);
            } else {
                rlMainAdFree.setVisibility(View.VISIBLE);
                rlMain.setVisibility(View.GONE);
                flNativeAd.setVisibility(View.GONE);
            }
            if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                ivInApp.setVisibility(View.GONE);
                hideMenuItem(R.id.addFreeVersion);
            }
            checkPendingPurchase();
        }
    }

    /**
     * Waits for the next layout pass so that view heights are measured, then removes its own
     * listener, so each call sizes and loads the ad once.
     */
    public void setupNativeAdLayout() {
        rlMainContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlMainContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, screen height 2000 minus (image 400 + content 900 + status bar 80 +
                // nav bar 120 + padding 60) leaves 440. If rectangleBannerHeight is 250 px, the
                // larger native ad is loaded.
                int remainingHeight = AppConstants.screenHeight - (ivImage.getHeight() + rlMainContent.getHeight() + getStatusBarHeight(MainActivity.this)
                        + AppUtils.getNavigationBarHeight(MainActivity.this) + getResources().getDimensionPixelSize(R.dimen.largestPadding));
                // The comparison is strict: remaining space exactly equal to the banner height
                // gets the smaller native ad.
                if (remainingHeight > getResources().getDimensionPixelSize(R.dimen.rectangleBannerHeight)) {
                    AdLoader.loadNativeAd(flNativeAd, true, MainActivity.this);
                } else {
                    AdLoader.loadNativeAd(flNativeAd, MainActivity.this);
                }
            }
        });
    }

    /**
     * Each cleanup step has its own try, so a failure while unregistering the receiver still lets
     * the pending re-enable be cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver);
                bluetoothReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Removing enableRunnable keeps a restart that is still waiting from enabling
            // Bluetooth after the activity is gone.
            if (handler != null && enableRunnable != null) {
                handler.removeCallbacks(enableRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves the same whether or not the ad loaded. When this launch did not come from the demo
     * and isStatusChanged is true, DemoActivity opens and this activity finishes.
     */
    @Override
    public void adLoad(boolean isLoaded) {
        if (!isFromDemo) {
            if (AppPref.getInstance(this).getValue("isStatusChanged", false)) {
                Intent intent = new Intent(this, DemoActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    private void openLicense() {
        Intent intent = new Intent(this, LicenseDetailActivity.class);
        launchActivity(intent);
    }

    /**
     * Opens the privacy-policy URL from AppConstants.consent, the same page the drawer item opens
     * directly when the consent data is already present.
     */
    @Override
    public void onConsentLoaded() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url", AppConstants.consent.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    /**
     * Runs the chosen item's action and then closes the drawer; returning true tells
     * NavigationView that the selection was handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.navCheckUpdate:
                DialogHelper.showUpdateCheckDialog(this);
                break;
            case R.id.navRateApp:
                Utils.showRateAppDialog(this, this::onRateAppClicked);
                break;
            case R.id.navLicenceAndCredits:
                openLicense();
                break;
            case R.id.navShareApp:
                AppUtils.shareApp(this, getString(R.string.share_app_message));
                break;
            case R.id.navPrivacyPolicy:
                if (AppUtils.isNetworkConnected(this)) {
                    if (AppConstants.consent == null) {
                        // The casts at the two fetchConsentData calls pick which listener role of
                        // this activity is passed: PermissionCallback for the privacy policy here,
                        // RefreshListener for user consent.
                        fetchConsentData((PermissionCallback) this);
                    } else {
                        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                        intent.putExtra("url", AppConstants.consent.getData().getAccount().getUrlPp());
                        startActivity(intent);
                    }
                } else {
                    DialogHelper.showInternetConnectionDialog(this);
                }
                break;
            case R.id.navUserConsent:
                onUserConsent();
                break;
            case R.id.addFreeVersion:
                openBuyAdFree();
                break;
            default:
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void onRateAppClicked(View view) {
        AppUtils.openPlayStore(this);
    }

    /**
     * With a network but REMOVE_ADS_KEY set, this does nothing. Otherwise it fetches the consent
     * data when none is held, or shows the consent dialog with the data already in
     * AppConstants.consent.
     */
    private void onUserConsent() {
        if (AppUtils.isNetworkConnected(this)) {
            if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                if (AppConstants.consent == null) {
                    fetchConsentData((RefreshListener) this);
                } else {
                    showConsentDialog(true, this, AppConstants.consent);
                }
            }
        } else {
            DialogHelper.showInternetConnectionDialog(this);
        }
    }
}
