/*
 * Lists the phone's paired Bluetooth devices and lets the user either unpair a device or connect
 * to it. On creation the adapter is bound to an empty list. A background task then reads the
 * bonded set from the default adapter while a non-cancelable progress dialog shows, and hands the
 * new list to the adapter when it finishes. A pair/unpair click does one of two things. Wearable,
 * audio/video and health devices other than the one saved under "deviceAddress" go through an A2DP
 * proxy, whose ready callback calls connect by reflection and closes the screen. Every other
 * device is unbonded by reflection and its row dropped.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.adapter.NearbyDevicesAdapter;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener;
import com.cyvelia.autobluetoothconnect.interfaces.SelectionListener;
import com.cyvelia.autobluetoothconnect.receivers.A2dpServiceListener;
import com.cyvelia.autobluetoothconnect.utils.AdLoader;
import com.cyvelia.autobluetoothconnect.utils.Logger.AppLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The activity serves as the adapter's row listener, as its own refresh listener and as the A2DP
 * callback, so the A2dpServiceListener created in connectToDevice reports back here.
 */
public class PairedDevicesActivity extends BaseActivity implements SelectionListener, RefreshListener,
        A2dpServiceListener.A2dpCallback {

    /**
     * Shared with devicesAdapter as the same list instance. The load task builds a new list off the
     * main thread, which onPostExecute hands to the adapter, and unpairing removes rows from it in
     * place.
     */
    List<BluetoothDevicesModel> devices;

    @BindView(R.id.rvBluetoothDevices)
    CustomRecyclerView rvBluetoothDevices;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    BluetoothAdapter bluetoothAdapter;
    /**
     * A scratch value, rewritten for each device in loadBondedDevices and copied into that
     * device's model; it carries nothing between devices or loads.
     */
    boolean isBonded;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    NearbyDevicesAdapter devicesAdapter;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    AlertDialog.Builder progressDialogBuilder;

    /**
     * Null until the first load starts, then created and shown in onPreExecute; dismissed in
     * onPostExecute or in onDestroy.
     */
    AlertDialog progressDialog;
    /**
     * Shared by onItemClicked and the unpair branch of onPairUnpairClicked, so a click in either
     * within 1000 ms of the last accepted one is ignored.
     */
    private long lastClickTime = 0;

    /**
     * The proxy callback carries only the proxy, so connectToDevice stores the target here for
     * onA2dpReady to read.
     */
    private BluetoothDevice pendingDevice;
    /**
     * Kept so back and destroy can cancel the load; set to null once cancelled.
     */
    private AsyncTask loadTask;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_paired_devices;
    }

    @Override
    protected RefreshListener createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void setupToolbar() {
        setupStatusBar();
        // Top padding equal to the status bar height keeps the toolbar contents below the status
        // bar.
        tbMain.setPadding(0, getStatusBarHeight(this), 0, 0);
        tvToolbarTitle.setText(getString(R.string.paired_device));
        ivEnd.setVisibility(View.VISIBLE);
        ivEnd.setImageResource(R.drawable.ic_back);
    }

    private void initViews() {
        loadAds();
        setupToolbar();
        rvBluetoothDevices.setEmptyView(llEmptyViewMain);
        rvBluetoothDevices.setEmptyData("Device Not Found", false);
        // The adapter starts on this empty list; the loaded list reaches it later through
        // setDevices in onPostExecute.
        devices = new ArrayList<>();
        devicesAdapter = new NearbyDevicesAdapter(this, devices, this);
        rvBluetoothDevices.setAdapter(devicesAdapter);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Must follow the bluetoothAdapter assignment, because doInBackground calls
        // loadBondedDevices, which reads that field.
        loadTask = new PairedDevicesLoadTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (loadTask != null) {
            // cancel(true) also interrupts the worker thread, and a cancelled task runs
            // onCancelled rather than onPostExecute.
            loadTask.cancel(true);
            loadTask = null;
        }
        // The interstitial is requested before super.onBackPressed closes the activity.
        AdLoader.showInterstitialAd(PairedDevicesActivity.this);
        super.onBackPressed();
    }

    private void loadAds() {
        AdLoader.loadBannerAd(rlAds, this);
        AdLoader.loadInterstitialAd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // Covers a destroy that happens while the dialog from onPreExecute is still showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the worker thread and builds a separate list, then swaps it into devices only at the
     * end, so the list the adapter holds is never changed mid-load. The reverse flips the set's
     * iteration order; for example, a set iterated A, B, C gives rows C, B, A.
     */
    private void loadBondedDevices() {
        List<BluetoothDevicesModel> bondedDevices = new ArrayList<>();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        for (final BluetoothDevice bt : pairedDevices) {

            String deviceName = bt.getName();
            String deviceAddress = bt.getAddress();

            int bondState = bt.getBondState();
            // The major device class becomes the model's device type. onPairUnpairClicked
            // compares it against the class constants.
            int deviceType = bt.getBluetoothClass().getMajorDeviceClass();

            if(bondState == BluetoothDevice.BOND_BONDED) {
                 isBonded = true;
            } else {
                isBonded = false;
            }

            bondedDevices.add(new BluetoothDevicesModel(deviceName, deviceAddress, isBonded, deviceType));
        }
        Collections.reverse(bondedDevices);
        // Only the field is replaced here; the adapter keeps its old list until onPostExecute
        // passes this one in.
        devices = bondedDevices;
    }

    @OnClick(R.id.ivEnd)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Warns when Bluetooth is off; otherwise it applies the one-second gate shared with unpair
     * clicks.
     */
    @Override
    public void onItemClicked(int position) {
        if (!bluetoothAdapter.isEnabled()) {
            showMessage("Please turn on your Bluetooth.", true);
        } else {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            BluetoothDevicesModel model = devices.get(position);
        }
    }

    /**
     * position indexes devices, so it must match the adapter's current list; the model is read
     * before Bluetooth is checked.
     */
    @Override
    public void onPairUnpairClicked(int position) {
        BluetoothDevicesModel model = devices.get(position);
        if (!bluetoothAdapter.isEnabled()) {
            showMessage("Please turn on your Bluetooth.", true);
        } else {
            // Wearable, audio/video and health devices other than the saved one get connected instead of unpaired
            if ((model.getDeviceType() == BluetoothClass.Device.Major.WEARABLE || model.getDeviceType() == BluetoothClass.Device.Major.AUDIO_VIDEO || model.getDeviceType() == BluetoothClass.Device.Major.HEALTH) && !AppPref.getInstance(this).getValue("deviceAddress", "").equals(model.getDeviceAddress())) {
                // This branch bypasses the click gate and leaves the list untouched; the activity
                // finishes after the proxy answers in onA2dpReady.
                connectToDevice(model.getDeviceAddress());
            }else {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                String deviceAddress = devices.get(position).getDeviceAddress();
                // The BluetoothDevice is rebuilt from the stored address, because the model keeps
                // only name, address, bond flag and type.
                BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);

                // A failed unbond is only logged, and the row stays.
                if (removeBond(bluetoothDevice)) {
                    devices.remove(position);
                    // Rebinds every row, so rows after the removed one shift down one position.
                    devicesAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // The unpair method is hidden, so it is looked up by name
    private boolean removeBond(BluetoothDevice btDevice) {
        try {
            // Looks up a public no-argument method by the name held in a string resource and
            // unboxes its Boolean result. Any failure returns false: a missing method, an
            // invocation error, or a null result failing to unbox.
            Method m = btDevice.getClass().getMethod(getString(R.string.removeBondMethod), (Class[]) null);
            return (Boolean) m.invoke(btDevice, (Object[]) null);
        } catch (Exception e) {
            try {
                // The log call has its own guard so that a failure while logging still ends in
                // returning false.
                AppLogger.log("qqq", e.getMessage());
            } catch (Exception x) {
                x.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Stores the target, then gives the proxy request to an A2dpServiceListener that has this
     * activity as its callback; the actual connect happens in onA2dpReady.
     */
    private void connectToDevice(String address) {
        pendingDevice = bluetoothAdapter.getRemoteDevice(address);

        A2dpServiceListener a2dpHelper = new A2dpServiceListener(this);
        a2dpHelper.connect(this, bluetoothAdapter);
    }

    /**
     * Returns early, leaving the screen open, when the method is missing or no device is pending.
     * Otherwise it finishes the activity whether the connect returned true or false or threw one
     * of the two caught exceptions.
     */
    @Override
    public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
        Method connect = getConnectMethod();
        if (connect == null || pendingDevice == null) {
            return;
        }

        try {
            // Needed because getDeclaredMethod can return a non-public method, which invoke would
            // otherwise reject.
            connect.setAccessible(true);
            boolean connected = (boolean) connect.invoke(bluetoothA2dp, pendingDevice);
            if (connected) {
                AppLogger.log("tag", "connected");
            }
        } catch (InvocationTargetException e) {
            AppLogger.log("tag", "Unable to invoke connect(BluetoothDevice) method on proxy. " + e.toString());
        } catch (IllegalAccessException e) {
            AppLogger.log("tag", "Illegal Access! " + e.toString());
        }
        finish();
    }

    private Method getConnectMethod() {
        try {
            // getDeclaredMethod searches only BluetoothA2dp itself, not its superclasses; returns
            // null when the method is absent.
            return BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
        } catch (NoSuchMethodException e) {
            AppLogger.log("tag", "Unable to find connect(BluetoothDevice) method in BluetoothA2dp proxy.");
            return null;
        }
    }

    @Override
    public void refresh() {
        // Reloads both the banner and the interstitial.
        loadAds();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker. The
     * result travels through the devices field rather than the task's result type.
     */
    public class PairedDevicesLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBuilder = new AlertDialog.Builder(PairedDevicesActivity.this);
            View dialogProgressView = getLayoutInflater().inflate(R.layout.dialog_progress_wait_small, null);
            progressDialogBuilder.setView(dialogProgressView);
            progressDialogBuilder.setCancelable(false);
            progressDialog = progressDialogBuilder.create();
            // requireNonNull throws if the dialog has no window; the transparent background leaves
            // only the inflated layout visible.
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadBondedDevices();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skips the adapter update when the activity is already finishing.
            if (isFinishing()) {
                return;
            }
            devicesAdapter.setDevices(devices);
            progressDialog.dismiss();
        }
    }
}
