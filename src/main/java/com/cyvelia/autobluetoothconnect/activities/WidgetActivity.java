/*
 * Configures one home-screen widget. It reads the widget id from the launching intent, lists the
 * phone's bonded Bluetooth devices, and on a tap stores the chosen device for that widget. Without
 * an id it finishes with RESULT_CANCELED. onResume lists devices, first turning Bluetooth on and
 * waiting a second if it is off. A selection saves the name in preferences and the device row in
 * the database, broadcasts a widget update and returns RESULT_OK with the id.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.adapter.WidgetSelectionDevicesAdapter;
import com.cyvelia.autobluetoothconnect.interfaces.IndexCallback;
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener;
import com.cyvelia.autobluetoothconnect.datalayers.database.BluetoothPairDatabase;
import com.cyvelia.autobluetoothconnect.datalayers.database.dao.DeviceDao;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;
import com.cyvelia.autobluetoothconnect.utils.AdLoader;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;
import com.cyvelia.autobluetoothconnect.widget.BluetoothWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class WidgetActivity extends BaseActivity implements RefreshListener, IndexCallback {
  @BindView(R.id.rvBluetoothDevices)
  CustomRecyclerView rvBluetoothDevices;
  
  @BindView(R.id.llEmptyViewMain)
  LinearLayout llEmptyViewMain;
  
  @BindView(R.id.rlAds)
  RelativeLayout rlAds;
  
  BluetoothManager bluetoothManager;
  
  BluetoothAdapter bluetoothAdapter;
  
  /**
   * Backing list for the adapter, rebuilt on every load; positions from onDeviceSelected index
   * into it.
   */
  List<BluetoothDevicesModel> devices;
  
  WidgetSelectionDevicesAdapter adapter;
  
  boolean bonded;
  
  private long lastClickMillis = 0L;
  
  /**
   * 0 means no widget id was passed, and initialize then finishes the activity.
   */
  int widgetId = 0;
  
  DeviceDao deviceDao;
  
  @BindView(R.id.ivBack)
  AppCompatImageView ivBack;
  
  @Override
  protected Integer getLayoutId() {
    return R.layout.activity_widget;
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // onCreate has already set bluetoothAdapter before this runs. When Bluetooth is off it is
    // enabled and the list is loaded after a one-second timer, giving the adapter time to switch
    // on.
    if (this.bluetoothAdapter.isEnabled()) {
      loadBondedDevices();
    } else {
      this.bluetoothAdapter.enable();
      (new CountDownTimer(1000L, 1000L) {
          @Override
          public void onTick(long millisUntilFinished) {}
          
          @Override
          public void onFinish() {
            WidgetActivity.this.loadBondedDevices();
          }
        }).start();
    } 
  }
  
  private void loadBondedDevices() {
    // The empty view with Device Not Found is what shows when no bonded devices are returned.
    this.rvBluetoothDevices.setEmptyView(this.llEmptyViewMain);
    this.rvBluetoothDevices.setEmptyData("Device Not Found", false);
    this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    Set<BluetoothDevice> bondedDevices = this.bluetoothAdapter.getBondedDevices();
    this.devices = new ArrayList<>();
    for (BluetoothDevice bluetoothDevice : bondedDevices) {
      String name = bluetoothDevice.getName();
      String address = bluetoothDevice.getAddress();
      int bondState = bluetoothDevice.getBondState();
      int majorDeviceClass = bluetoothDevice.getBluetoothClass().getMajorDeviceClass();
      if (bondState == BluetoothDevice.BOND_BONDED) {
        this.bonded = true;
      } else {
        this.bonded = false;
      } 
      this.devices.add(new BluetoothDevicesModel(name, address, this.bonded, majorDeviceClass));
    } 
    // The list is reversed from the set's iteration order. onDeviceSelected indexes this same
    // list, so it must stay in step with the adapter.
    Collections.reverse(this.devices);
    // This activity is passed as the IndexCallback, so taps come back to onDeviceSelected.
    this.adapter = new WidgetSelectionDevicesAdapter(this, this.devices, this);
    this.rvBluetoothDevices.setAdapter(this.adapter);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so that finishing early, including when no widget id arrives,
    // leaves this result for the caller. onDeviceSelected replaces it with RESULT_OK and the id.
    setResult(RESULT_CANCELED);
    super.onCreate(savedInstanceState);
    AdLoader.loadInterstitialAd(this);
    this.deviceDao = BluetoothPairDatabase.getInstance(this).deviceDao();
    initialize();
  }
  
  private void initialize() {
    loadBanner();
    this.bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
    this.bluetoothAdapter = this.bluetoothManager.getAdapter();
    this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    Bundle bundle = getIntent().getExtras();
    // The id is read under AppConstants.appWidgetIdKey, with 0 as the default when absent.
    if (bundle != null)
      this.widgetId = bundle.getInt(AppConstants.appWidgetIdKey, 0); 
    // Calling finish() from onCreate skips onStart and onResume, so the device list is never
    // loaded without an id.
    if (this.widgetId == 0)
      finish(); 
  }
  
  private void loadBanner() {
    AdLoader.loadBannerAd(this.rlAds, this);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1000 reloads the list once Bluetooth is on.
    if (requestCode == 1000 && this.bluetoothAdapter.isEnabled())
      loadBondedDevices(); 
  }
  
  @OnClick({R.id.ivBack, R.id.ivHome})
  public void onClick(View view) {
    int id = view.getId();
    // ivBack closes this task's activities with finishAffinity. ivHome opens MainActivity,
    // clearing activities above it, shows an interstitial and finishes.
    if (id != R.id.ivBack) {
      if (id == R.id.ivHome) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        AdLoader.showInterstitialAd(this);
        finish();
      } 
    } else {
      finishAffinity();
    } 
  }
  
  @Override
  public void refresh() {
    loadBanner();
  }
  
  @Override
  protected RefreshListener createPresenter() {
    return null;
  }
  
  @Override
  public void onDeviceSelected(int position) {
    // position must be valid for devices, the list the adapter was built from.
    BluetoothDevicesModel bluetoothDevicesModel = this.devices.get(position);
    BluetoothWidget.updateWidget(this, AppWidgetManager.getInstance(getApplicationContext()), this.widgetId, false);
    // The device name is kept per widget under APP_TEXT plus the id, for example APP_TEXT42 for
    // widget 42.
    AppPref.getInstance(this).setValue("APP_TEXT" + this.widgetId, bluetoothDevicesModel.getDeviceName());
    bluetoothDevicesModel.setWidgetId(this.widgetId);
    this.deviceDao.insert(bluetoothDevicesModel);
    // The broadcast targets BluetoothWidget with ACTION_APPWIDGET_UPDATE and carries the id under
    // appWidgetIdKey.
    Intent updateIntent = new Intent(this, BluetoothWidget.class);
    updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    updateIntent.putExtra(AppConstants.appWidgetIdKey, this.widgetId);
    sendBroadcast(updateIntent);
    // Returning RESULT_OK with EXTRA_APPWIDGET_ID tells the widget host the configuration
    // succeeded, so the widget is kept.
    Intent resultIntent = new Intent();
    resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.widgetId);
    setResult(RESULT_OK, resultIntent);
    finish();
  }
}
