/*
 * Lists nearby classic Bluetooth devices found by adapter discovery, filtered by major device
 * class, and lets the user pair or unpair them. initBluetooth builds the class filter list from
 * stored preferences, registers discoveryReceiver and starts discovery. discoveryReceiver turns
 * accepted ACTION_FOUND broadcasts into BluetoothDevicesModel rows in devices, which
 * NearbyDevicesAdapter shows. A pair tap starts createBond or the reflective unbond, and
 * bondReceiver handles the bond-state broadcasts: it updates the row's paired flag, shows or
 * dismisses dialogs, and may request an A2DP connection through A2dpServiceListener. The filter
 * dialog edits seven boolean fields, saves them to AppPref, then calls restartDiscovery; the
 * dialog field is shared by both receivers and replaced whenever a new dialog is shown.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.adapter.NearbyDevicesAdapter;
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener;
import com.cyvelia.autobluetoothconnect.interfaces.SelectionListener;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;
import com.cyvelia.autobluetoothconnect.receivers.A2dpServiceListener;
import com.cyvelia.autobluetoothconnect.utils.AdLoader;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;
import com.cyvelia.autobluetoothconnect.utils.Logger.AppLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the adapter's SelectionListener for row and pair taps, and as the A2dpCallback that
 * receives the profile proxy used by auto-connect.
 */
public class ScannedDevicesActivity extends BaseActivity implements SelectionListener, A2dpServiceListener.A2dpCallback {
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.rvBluetoothDevices)
    CustomRecyclerView rvBluetoothDevices;
    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;

    /**
     * Working copies of the seven filter toggles: loaded from AppPref when the filter dialog
     * opens, flipped by the toggle methods, and written back only in saveFilters.
     */
    boolean mediaEnabled, callEnabled, healthEnabled, computerEnabled, unknownEnabled, wearableEnabled, inputDeviceEnabled;
    /**
     * Major device classes accepted by discoveryReceiver; an empty list accepts every class. The
     * computer preference contributes two entries, NETWORKING and COMPUTER.
     */
    ArrayList<Integer> deviceClassFilters = new ArrayList<>();

    /**
     * Rows shown by NearbyDevicesAdapter; the positions passed to onPairUnpairClicked index into
     * this list.
     */
    List<BluetoothDevicesModel> devices;
    /**
     * Devices already accepted in the current discovery run, checked to skip repeat ACTION_FOUND
     * broadcasts for the same device; cleared together with devices in restartDiscovery.
     */
    List<BluetoothDevice> foundDevices;
    NearbyDevicesAdapter devicesAdapter;

    BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;
    BluetoothLeScanner bluetoothLeScanner;

    /**
     * Scratch values reused by discoveryReceiver for every found device rather than locals, so
     * they carry over between broadcasts.
     */
    String deviceName;
    int deviceClass;
    /**
     * Only BOND_BONDED and BOND_NONE assign this in discoveryReceiver, so a device reported as
     * BOND_BONDING keeps the value left by the previous device.
     */
    boolean paired = false;
    /**
     * Created while the activity's fields are initialized, with the activity itself as context,
     * before onCreate runs.
     */
    AppPref appPref = AppPref.getInstance(this);
    AlertDialog.Builder dialogBuilder;
    /**
     * Holds whichever progress or pairing dialog was shown last; both receivers and
     * cancelDiscovery dismiss through this reference.
     */
    AlertDialog dialog;
    /**
     * Device captured by autoConnect and read by onA2dpReady once the A2DP proxy arrives; it stays
     * null until the first auto-connect.
     */
    private BluetoothDevice pendingDevice;

    @Override
    protected Integer getLayoutId() {
        // Layout resource handed to BaseActivity; every @BindView id above must exist in it.
        return R.layout.activity_scanned_devices;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with AdLoader.showInterstitialAd in onBackPressed.
        AdLoader.loadInterstitialAd(this);
        // init touches the bound toolbar and recycler views, so it is called only after
        // super.onCreate.
        init();
    }

    private void init() {
        // Bluetooth setup runs first, so the discovery receiver is registered and discovery
        // started before the toolbar is styled.
        initBluetooth();
        setupToolbar();
    }

    private void setupToolbar() {
        setupStatusBar();
        // Top padding equal to the status bar height keeps the toolbar content clear of the status
        // bar configured just above.
        tbMain.setPadding(0, getStatusBarHeight(this), 0, 0);
        tvToolbarTitle.setText(R.string.scan_devices);
        ivEnd.setImageResource(R.drawable.ic_back);
        ivEnd.setVisibility(View.VISIBLE);
        // ivAppCenter carries the filter icon; onViewClicked opens showFilterDialog from it, while
        // ivEnd acts as back.
        ivAppCenter.setImageResource(R.drawable.ic_filter);
        ivAppCenter.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the filter list, empty view, discovery receiver and adapter; discovery results only
     * reach the list through discoveryReceiver.
     */
    private void initBluetooth() {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        devices = new ArrayList<>();
        foundDevices = new ArrayList<>();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Each preference defaults to true when absent, so on first launch all seven categories
        // are accepted. Example: media and computer true, the rest false, gives filters
        // [AUDIO_VIDEO, NETWORKING, COMPUTER].
        if (appPref.getValue("media", true) || appPref.getValue("call", true) || appPref.getValue("health", true)
                || appPref.getValue("computer", true) || appPref.getValue("unknown", true)
                || appPref.getValue("wearable", true) || appPref.getValue("inputDevice", true)) {
            if (appPref.getValue("media", true)) {
                deviceClassFilters.add(BluetoothClass.Device.Major.AUDIO_VIDEO);
            }
            if (appPref.getValue("call", true)) {
                deviceClassFilters.add(BluetoothClass.Device.Major.PHONE);
            }
            if (appPref.getValue("health", true)) {
                deviceClassFilters.add(BluetoothClass.Device.Major.HEALTH);
            }
            if (appPref.getValue("computer", true)) {
                // One computer toggle covers two major classes, so both are added together here
                // and in restartDiscovery.
                deviceClassFilters.add(BluetoothClass.Device.Major.NETWORKING);
                deviceClassFilters.add(BluetoothClass.Device.Major.COMPUTER);
            }
            if (appPref.getValue("unknown", true)) {
                deviceClassFilters.add(BluetoothClass.Device.Major.UNCATEGORIZED);
            }
            if (appPref.getValue("wearable", true)) {
                deviceClassFilters.add(BluetoothClass.Device.Major.WEARABLE);
            }
            if (appPref.getValue("inputDevice", true)) {
                deviceClassFilters.add(BluetoothClass.Device.Major.PERIPHERAL);
            }
        }
        // The custom recycler view is given llEmptyViewMain plus a title and image for the
        // no-results state.
        rvBluetoothDevices.setEmptyView(llEmptyViewMain);
        rvBluetoothDevices.setEmptyData("Device Not Found", R.drawable.ic_empty_view, false);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver is registered before startDiscovery so the DISCOVERY_STARTED broadcast,
        // which opens the progress dialog, is not missed.
        registerReceiver(discoveryReceiver, filter);
        bluetoothAdapter.startDiscovery();
        // The adapter wraps the same devices list the receiver appends to, so notifyDataSetChanged
        // is enough to show new rows.
        devicesAdapter = new NearbyDevicesAdapter(this, devices, this);
        rvBluetoothDevices.setAdapter(devicesAdapter);
    }

    // Collects discovered devices and shows a progress dialog while discovery runs.
    BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A device is added only when its name is non-empty, it is not already in
            // foundDevices, and its major class is in deviceClassFilters or that list is empty.
            // Example: with filters [PHONE], a named AUDIO_VIDEO headset is skipped.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothClass bluetoothClass = device.getBluetoothClass();
                if (!TextUtils.isEmpty(device.getName())) {
                    if (!foundDevices.contains(device)
                            && (deviceClassFilters.contains(device.getBluetoothClass().getMajorDeviceClass()) || deviceClassFilters.isEmpty())) {
                        foundDevices.add(device);
                        int bondState = device.getBondState();
                        if (bondState == BluetoothDevice.BOND_BONDED) {
                            paired = true;
                        } else if (bondState == BluetoothDevice.BOND_NONE) {
                            paired = false;
                        }
                        deviceName = device.getName();
                        if (device.getName() == null) {
                            deviceName = "Unknown";
                        }
                        // These checks add one row for a device in any of the eight major classes
                        // tested; a device of another major class would be recorded in
                        // foundDevices but get no row.
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.COMPUTER) {
                            deviceClass = BluetoothClass.Device.Major.COMPUTER;
                            devices.add(new BluetoothDevicesModel(deviceName + "", device.getAddress() + "", paired, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO) {
                            deviceClass = BluetoothClass.Device.Major.AUDIO_VIDEO;
                            devices.add(new BluetoothDevicesModel(deviceName + "", device.getAddress() + "", paired, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.WEARABLE) {
                            deviceClass = BluetoothClass.Device.Major.WEARABLE;
                            devices.add(new BluetoothDevicesModel(deviceName + "", device.getAddress() + "", paired, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.PHONE) {
                            deviceClass = BluetoothClass.Device.Major.PHONE;
                            devices.add(new BluetoothDevicesModel(deviceName + "", device.getAddress() + "", paired, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.HEALTH) {
                            deviceClass = BluetoothClass.Device.Major.HEALTH;
                            devices.add(new BluetoothDevicesModel(deviceName + "", device.getAddress() + "", paired, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.NETWORKING) {
                            deviceClass = BluetoothClass.Device.Major.NETWORKING;
                            devices.add(new BluetoothDevicesModel(deviceName + "", device.getAddress() + "", paired, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL) {
                            deviceClass = BluetoothClass.Device.Major.PERIPHERAL;
                            devices.add(new BluetoothDevicesModel(deviceName + "", device.getAddress() + "", paired, deviceClass));
                        }
                        if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED) {
                            deviceClass = BluetoothClass.Device.Major.UNCATEGORIZED;
                            devices.add(new BluetoothDevicesModel(deviceName + "", device.getAddress() + "", paired, deviceClass));
                        }
                    }
                }
                // Runs for every ACTION_FOUND broadcast, including devices that were rejected
                // above.
                devicesAdapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                // A new builder and dialog are built at each discovery start; the cancel row
                // inside the layout stops discovery.
                dialogBuilder = new AlertDialog.Builder(context);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_finding_device, null);
                dialogBuilder.setView(dialogView);

                RelativeLayout rlCancelSearch = dialogView.findViewById(R.id.rlCancelSearch);
                rlCancelSearch.setOnClickListener(this::cancelDiscovery);

                // Not cancelable by back or outside touch, so this dialog closes only through the
                // cancel row, DISCOVERY_FINISHED, or a bond-state branch that dismisses dialog.
                dialogBuilder.setCancelable(false);
                dialog = dialogBuilder.create();
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // The null check covers a FINISHED broadcast arriving before any STARTED broadcast
                // created a dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }

        // Stops discovery and closes the dialog at once; DISCOVERY_FINISHED then dismisses the
        // same dialog again, which has no further effect.
        private void cancelDiscovery(View view) {
            bluetoothAdapter.cancelDiscovery();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Row taps do nothing; only the pair/unpair control acts on a device.
     */
    @Override
    public void onItemClicked(int adapterPosition) {

    }

    /**
     * Time of the last accepted pair/unpair tap, on the elapsedRealtime clock, used to drop rapid
     * repeat taps.
     */
    private long lastClickTime = 0;
    /**
     * Records whether bondReceiver is registered, since registration happens on the first accepted
     * tap rather than at startup.
     */
    private boolean bondReceiverRegistered = false;

    @Override
    public void onPairUnpairClicked(int adapterPosition) {
        // Pairing needs the adapter turned on; otherwise only a message is shown and the tap time
        // is left unchanged.
        if (bluetoothAdapter.isEnabled()) {
            // Taps within 1000 ms of the last accepted tap are dropped. Example: taps at 5000 and
            // 5600 ms, the second returns early; a tap at 6100 ms is accepted.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // adapterPosition indexes devices, the list the adapter displays, and the stored
            // address is turned back into a BluetoothDevice.
            String address = devices.get(adapterPosition).getDeviceAddress();
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            // Registered on the first tap only, so each bond broadcast arrives once.
            if (!bondReceiverRegistered) {
                registerReceiver(bondReceiver, filter);
                bondReceiverRegistered = true;
            }
            // The current bond state picks the action: a bonded device is unpaired, any other
            // state calls createBond. The outcome arrives later through bondReceiver.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                removeBond(device);
            } else {
                device.createBond();
            }
        } else {
            showMessage("Please turn on your Bluetooth.");
        }
    }

    // Unpairs through a hidden BluetoothDevice method looked up by reflection.
    private void removeBond(BluetoothDevice device) {
        try {
            // The method name is read from a string resource and looked up with no parameters; any
            // failure in lookup or invocation is only logged and the bond state stays as it was.
            Method m = device.getClass()
                    .getMethod(getString(R.string.removeBondMethod), (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            AppLogger.log("error", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // discoveryReceiver was registered in initBluetooth, so it is always unregistered here.
        if (discoveryReceiver != null) {
            unregisterReceiver(discoveryReceiver);
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which is the case when no pair tap happened; the catch absorbs that, and
        // nulling the field prevents a second attempt.
        try {
            if (bondReceiver != null) {
                unregisterReceiver(bondReceiver);
                bondReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles bond-state broadcasts for any device, not only the one tapped: BONDED marks the row
     * paired and may auto-connect, BONDING shows the pairing dialog, NONE marks the row unpaired.
     */
    BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String deviceName = device.getName();
                    if (deviceName == null) {
                        deviceName = "Unknown";
                    }
                    // Each branch re-reads getBondState from the device rather than the
                    // broadcast's extras, so the current state decides which branch runs.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        showMessage(deviceName + " Paired");
                        markDevicePaired(device.getAddress());
                        // Dismisses whatever dialog is current, normally the pairing dialog shown
                        // during BOND_BONDING.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Auto-connect defaults to off when the preference has never been set.
                        if (AppPref.getInstance(context).getValue("autoConnectWhenPaired", false)) {
                            autoConnect(device.getAddress());
                        }
                    }
                    if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                        // Replaces the reference in dialog with a new pairing dialog; a dialog
                        // still showing from before is not dismissed here.
                        dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_pairing_animation, null);

                        ImageView ivDeviceConnecting = dialogView.findViewById(R.id.ivDeviceConnecting);
                        LottieAnimationView lottieAnimationPairing = dialogView.findViewById(R.id.lottieAnimationPairing);

                        int classOFDevice = device.getBluetoothClass().getMajorDeviceClass();
                        // The theme preference picks between two animation assets whose names come
                        // from string resources.
                        boolean appTheme = AppPref.getInstance(context).getValue("appTheme", false);
                        if (appTheme) {
                            lottieAnimationPairing.setAnimation(getString(R.string.dark_json));
                        } else
                            lottieAnimationPairing.setAnimation(getString(R.string.light_json));
                        // Icon and background follow the device's major class; NETWORKING shares
                        // the computer look, and a class not listed keeps the layout's default
                        // image.
                        switch (classOFDevice) {
                            case BluetoothClass.Device.Major.NETWORKING:
                            case BluetoothClass.Device.Major.COMPUTER:
                                ivDeviceConnecting.setImageResource(R.drawable.ic_computer);
                                ivDeviceConnecting.setBackgroundResource(R.drawable.drawable_blue_gradient_bg);
                                break;

                            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                                ivDeviceConnecting.setImageResource(R.drawable.ic_headphone3);
                                ivDeviceConnecting.setBackgroundResource(R.drawable.drawable_pink_gradient_bg);
                                break;

                            case BluetoothClass.Device.Major.WEARABLE:
                                ivDeviceConnecting.setImageResource(R.drawable.ic_watch);
                                ivDeviceConnecting.setBackgroundResource(R.drawable.drawable_orange_gradient_bg);
                                break;

                            case BluetoothClass.Device.Major.PERIPHERAL:
                                ivDeviceConnecting.setImageResource(R.drawable.ic_printer);
                                ivDeviceConnecting.setBackgroundResource(R.drawable.drawable_purple_gradient_bg);
                                break;

                            case BluetoothClass.Device.Major.HEALTH:
                                ivDeviceConnecting.setImageResource(R.drawable.ic_health);
                                ivDeviceConnecting.setBackgroundResource(R.drawable.drawable_green_gradient_bg);
                                break;

                            case BluetoothClass.Device.Major.PHONE:
                                ivDeviceConnecting.setImageResource(R.drawable.ic_mobile);
                                ivDeviceConnecting.setBackgroundResource(R.drawable.drawable_violet_gradient_bg);
                                break;

                            case BluetoothClass.Device.Major.UNCATEGORIZED:
                                ivDeviceConnecting.setImageResource(R.drawable.ic_unknown);
                                ivDeviceConnecting.setBackgroundResource(R.drawable.drawable_carrot_gradient_bg);
                                break;
                        }

                        dialogBuilder.setView(dialogView);
                        dialogBuilder.setCancelable(false);
                        dialog = dialogBuilder.create();
                        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                    }
                    // BOND_NONE also follows a failed or rejected pairing attempt, so this path
                    // reports Not Paired and closes the pairing dialog in that case too.
                    if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                        markDeviceUnpaired(device.getAddress());
                        showMessage(deviceName + " Not Paired");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        }
    };

    /**
     * Compares the trimmed stored address with the broadcast address and updates only the first
     * match; when no row matches, only the refresh runs.
     */
    private void markDevicePaired(String deviceAddress) {
        for (BluetoothDevicesModel device : devices) {
            if (device.getDeviceAddress().trim().equals(deviceAddress)) {
                device.setPaired(true);
                break;
            }
        }
        devicesAdapter.notifyDataSetChanged();
    }

    /**
     * Same address match as markDevicePaired, clearing the paired flag so the row shows the
     * unpaired state after refresh.
     */
    private void markDeviceUnpaired(String deviceAddress) {
        for (BluetoothDevicesModel device : devices) {
            if (device.getDeviceAddress().trim().equals(deviceAddress)) {
                device.setPaired(false);
                break;
            }
        }
        devicesAdapter.notifyDataSetChanged();
    }


    /**
     * ButterKnife routes clicks on the back icon and the filter icon here.
     */
    @OnClick({R.id.ivAppCenter, R.id.ivEnd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivEnd:
                onBackPressed();
                break;
            case R.id.ivAppCenter:
                // restartDiscovery is passed as the listener that saveFilters calls after writing
                // the new preferences.
                showFilterDialog(this, this::restartDiscovery);
        }
    }

    /**
     * Clears the found set, the rows and the filters, rebuilds the filters from saved preferences
     * as initBluetooth does, then starts discovery again. discoveryReceiver stays registered, so
     * the new STARTED broadcast reopens the progress dialog.
     */
    private void restartDiscovery(View view) {
        foundDevices.clear();
        devices.clear();
        deviceClassFilters.clear();
        if (appPref.getValue("media", true)) {
            deviceClassFilters.add(BluetoothClass.Device.Major.AUDIO_VIDEO);
        }
        if (appPref.getValue("call", true)) {
            deviceClassFilters.add(BluetoothClass.Device.Major.PHONE);
        }
        if (appPref.getValue("health", true)) {
            deviceClassFilters.add(BluetoothClass.Device.Major.HEALTH);
        }
        if (appPref.getValue("computer", true)) {
            deviceClassFilters.add(BluetoothClass.Device.Major.COMPUTER);
            deviceClassFilters.add(BluetoothClass.Device.Major.NETWORKING);
        }
        if (appPref.getValue("unknown", true)) {
            deviceClassFilters.add(BluetoothClass.Device.Major.UNCATEGORIZED);
        }
        if (appPref.getValue("wearable", true)) {
            deviceClassFilters.add(BluetoothClass.Device.Major.WEARABLE);
        }
        if (appPref.getValue("inputDevice", true)) {
            deviceClassFilters.add(BluetoothClass.Device.Major.PERIPHERAL);
        }
        bluetoothAdapter.startDiscovery();
        // A new adapter is attached over the same, now empty, devices list.
        devicesAdapter = new NearbyDevicesAdapter(this, devices, this);
        rvBluetoothDevices.setAdapter(devicesAdapter);
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown before super.onBackPressed closes the activity.
        AdLoader.showInterstitialAd(this);
        super.onBackPressed();
    }

    /**
     * Stores the target device for onA2dpReady, then hands this activity as callback and the
     * adapter to A2dpServiceListener.connect; the connect attempt itself happens in onA2dpReady.
     */
    private void autoConnect(String deviceAddress) {
        pendingDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        A2dpServiceListener listener = new A2dpServiceListener(this);
        listener.connect(this, bluetoothAdapter);
    }

    // Connects the freshly paired device through the hidden BluetoothA2dp.connect method.
    @Override
    public void onA2dpReady(BluetoothA2dp a2dp) {

        Method mConnect = getConnectMethod();

        // Nothing is attempted when the method lookup failed or no device is pending.
        if (mConnect == null || pendingDevice == null) return;

        try {
            // setAccessible lets the reflective call go ahead regardless of the method's declared
            // access; a false result is not logged.
            mConnect.setAccessible(true);
            boolean success = (boolean) mConnect.invoke(a2dp, pendingDevice);

            if (success) {
                AppLogger.log("tag", "connected");
            }

        } catch (InvocationTargetException e) {
            AppLogger.log("tag", "Unable to invoke connect(BluetoothDevice) method on proxy. " + e.toString());
        } catch (IllegalAccessException e) {
            AppLogger.log("tag", "Illegal Access! " + e.toString());
        }
    }

    private Method getConnectMethod() {
        try {
            // getDeclaredMethod searches only BluetoothA2dp itself; when the method is absent the
            // failure is logged and null is returned.
            return BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
        } catch (NoSuchMethodException e) {
            AppLogger.log("tag", "Unable to find connect(BluetoothDevice) method in BluetoothA2dp proxy.");
        }
        return null;
    }


    /**
     * Builds the filter dialog with seven category rows matching the seven preferences, plus
     * cancel and save. The boolean fields are reloaded from AppPref each time it opens, so toggles
     * from a cancelled dialog do not carry over.
     */
    public void showFilterDialog(Context context, View.OnClickListener onClickListener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_bluetooth_filter);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Width becomes 90% of the screen width, overriding the MATCH_PARENT set just before.
            // Example: screenWidth 1080 gives 1080 - 108 = 972 px.
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        LinearLayout llMedia = dialog.findViewById(R.id.llMedia);
        LinearLayout llCall = dialog.findViewById(R.id.llCall);
        LinearLayout llHealth = dialog.findViewById(R.id.llHealth);
        LinearLayout llComputer = dialog.findViewById(R.id.llComputer);
        LinearLayout llUnknown = dialog.findViewById(R.id.llUnknown);
        LinearLayout llWearable = dialog.findViewById(R.id.llWearable);
        LinearLayout llInputDevice = dialog.findViewById(R.id.llInputDevice);
        TextView tvDelete = dialog.findViewById(R.id.tvDelete);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);


        mediaEnabled = appPref.getValue("media", true);
        callEnabled = appPref.getValue("call", true);
        healthEnabled = appPref.getValue("health", true);
        computerEnabled = appPref.getValue("computer", true);
        unknownEnabled = appPref.getValue("unknown", true);
        wearableEnabled = appPref.getValue("wearable", true);
        inputDeviceEnabled = appPref.getValue("inputDevice", true);

        // When all seven stored preferences are false they are reset to true in storage, while the
        // fields read above keep their false values for this dialog.
        if (!mediaEnabled && !callEnabled && !healthEnabled
                && !computerEnabled && !unknownEnabled && !wearableEnabled && !inputDeviceEnabled) {
            appPref.setValue("media", true);
            appPref.setValue("call", true);
            appPref.setValue("health", true);
            appPref.setValue("computer", true);
            appPref.setValue("unknown", true);
            appPref.setValue("wearable", true);
            appPref.setValue("inputDevice", true);
        }

        // Selected rows use the gradient background, unselected ones the drop-down background; the
        // toggle methods switch between the same two drawables.
        if (mediaEnabled) {
            llMedia.setBackgroundResource(R.drawable.drawable_gradient_bg);
        } else {
            llMedia.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        }

        if (callEnabled) {
            llCall.setBackgroundResource(R.drawable.drawable_gradient_bg);
        } else {
            llCall.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        }

        if (healthEnabled) {
            llHealth.setBackgroundResource(R.drawable.drawable_gradient_bg);
        } else {
            llHealth.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        }

        if (computerEnabled) {
            llComputer.setBackgroundResource(R.drawable.drawable_gradient_bg);
        } else {
            llComputer.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        }

        if (unknownEnabled) {
            llUnknown.setBackgroundResource(R.drawable.drawable_gradient_bg);
        } else {
            llUnknown.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        }

        if (wearableEnabled) {
            llWearable.setBackgroundResource(R.drawable.drawable_gradient_bg);
        } else {
            llWearable.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        }

        if (inputDeviceEnabled) {
            llInputDevice.setBackgroundResource(R.drawable.drawable_gradient_bg);
        } else {
            llInputDevice.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        }

        // Row taps change only the fields and backgrounds; nothing is stored until the save button
        // runs saveFilters.
        llMedia.setOnClickListener(view -> toggleMedia(llMedia, view));
        llCall.setOnClickListener(view -> toggleCall(llCall, view));
        llHealth.setOnClickListener(view -> toggleHealth(llHealth, view));
        llComputer.setOnClickListener(view -> toggleComputer(llComputer, view));
        llUnknown.setOnClickListener(view -> toggleUnknown(llUnknown, view));
        llWearable.setOnClickListener(view -> toggleWearable(llWearable, view));
        llInputDevice.setOnClickListener(view -> toggleInputDevice(llInputDevice, view));

        tvCancel.setOnClickListener(view -> dismissDialog(dialog, view));
        // tvDelete acts as the save button: it stores the toggles and then runs the supplied
        // listener.
        tvDelete.setOnClickListener(view -> saveFilters(onClickListener, dialog, view));
        dialog.show();
    }

    @Override
    protected RefreshListener createPresenter() {
        // Returns null, so no RefreshListener presenter is supplied for this screen.
        return null;
    }

    /**
     * Flips the field and the row background together, so the row shows the field's current value;
     * the six toggles below follow the same pattern.
     */
    private void toggleMedia(LinearLayout llMedia, View view) {
        if (mediaEnabled) {
            mediaEnabled = false;
            llMedia.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        } else {
            mediaEnabled = true;
            llMedia.setBackgroundResource(R.drawable.drawable_gradient_bg);
        }
    }

    private void toggleCall(LinearLayout llCall, View view) {
        if (callEnabled) {
            callEnabled = false;
            llCall.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        } else {
            callEnabled = true;
            llCall.setBackgroundResource(R.drawable.drawable_gradient_bg);
        }
    }

    private void toggleHealth(LinearLayout llHealth, View view) {
        if (healthEnabled) {
            healthEnabled = false;
            llHealth.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        } else {
            healthEnabled = true;
            llHealth.setBackgroundResource(R.drawable.drawable_gradient_bg);
        }
    }

    /**
     * One flag covers both NETWORKING and COMPUTER when the filter list is rebuilt.
     */
    private void toggleComputer(LinearLayout llComputer, View view) {
        if (computerEnabled) {
            computerEnabled = false;
            llComputer.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        } else {
            computerEnabled = true;
            llComputer.setBackgroundResource(R.drawable.drawable_gradient_bg);
        }
    }

    private void toggleUnknown(LinearLayout llUnknown, View view) {
        if (unknownEnabled) {
            unknownEnabled = false;
            llUnknown.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        } else {
            unknownEnabled = true;
            llUnknown.setBackgroundResource(R.drawable.drawable_gradient_bg);
        }
    }

    private void toggleWearable(LinearLayout llWearable, View view) {
        if (wearableEnabled) {
            wearableEnabled = false;
            llWearable.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        } else {
            wearableEnabled = true;
            llWearable.setBackgroundResource(R.drawable.drawable_gradient_bg);
        }
    }

    private void toggleInputDevice(LinearLayout llInputDevice, View view) {
        if (inputDeviceEnabled) {
            inputDeviceEnabled = false;
            llInputDevice.setBackgroundResource(R.drawable.drawable_drop_down_bg);
        } else {
            inputDeviceEnabled = true;
            llInputDevice.setBackgroundResource(R.drawable.drawable_gradient_bg);
        }
    }

    /**
     * Cancel closes the dialog without writing preferences; the fields keep their toggled values
     * only until the dialog opens again and reloads them.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Stores the seven toggles, or all true when every toggle is off, so at least one category is
     * always saved as enabled. Example: only wearable on stores wearable=true and the six others
     * false, giving filters [WEARABLE].
     */
    private void saveFilters(View.OnClickListener onClickListener, Dialog dialog, View view) {
        if (!mediaEnabled && !callEnabled && !healthEnabled && !computerEnabled
                && !unknownEnabled && !wearableEnabled && !inputDeviceEnabled) {
            appPref.setValue("media", true);
            appPref.setValue("call", true);
            appPref.setValue("health", true);
            appPref.setValue("computer", true);
            appPref.setValue("unknown", true);
            appPref.setValue("wearable", true);
            appPref.setValue("inputDevice", true);
        } else {
            appPref.setValue("media", mediaEnabled);
            appPref.setValue("call", callEnabled);
            appPref.setValue("health", healthEnabled);
            appPref.setValue("computer", computerEnabled);
            appPref.setValue("unknown", unknownEnabled);
            appPref.setValue("wearable", wearableEnabled);
            appPref.setValue("inputDevice", inputDeviceEnabled);
        }
        // The listener runs before dismiss, so restartDiscovery reads the preferences just
        // written.
        onClickListener.onClick(view);
        dialog.dismiss();
    }
}
