package com.cyvelia.autobluetoothconnect.activities;

import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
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

/**
 * Configuration screen for a home-screen widget: the user picks one bonded device, which is stored
 * against the widget id passed in by the caller.
 */
public class WidgetActivity extends BaseActivity implements RefreshListener, IndexCallback {
  @BindView(R.id.rvBluetoothDevices)
  CustomRecyclerView rvBluetoothDevices;
  
  @BindView(R.id.llEmptyViewMain)
  LinearLayout llEmptyViewMain;
  
  @BindView(R.id.rlAds)
  RelativeLayout rlAds;
  
  BluetoothManager bluetoothManager;
  
  BluetoothAdapter bluetoothAdapter;
  
  List<BluetoothDevicesModel> devices;
  
  WidgetSelectionDevicesAdapter adapter;
  
  boolean bonded;
  
  private long lastClickMillis = 0L;
  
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
    // Turning the adapter on is not immediate, so when it is off the bonded list is read after a
    // fixed 1 s wait.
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
    this.rvBluetoothDevices.setEmptyView(this.llEmptyViewMain);
    this.rvBluetoothDevices.setEmptyData("Device Not Found", false);
    this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    Set<BluetoothDevice> set = this.bluetoothAdapter.getBondedDevices();
    this.devices = new ArrayList<>();
    for (BluetoothDevice bluetoothDevice : set) {
      String name = bluetoothDevice.getName();
      String address = bluetoothDevice.getAddress();
      int bondState = bluetoothDevice.getBondState();
      int majorDeviceClass = bluetoothDevice.getBluetoothClass().getMajorDeviceClass();
      // 12 is BluetoothDevice.BOND_BONDED
      if (bondState == 12) {
        this.bonded = true;
      } else {
        this.bonded = false;
      } 
      this.devices.add(new BluetoothDevicesModel(name, address, this.bonded, majorDeviceClass));
    } 
    // The list is reversed from the set's iteration order. removeAt indexes this same list, so it
    // must stay in step with the adapter.
    Collections.reverse(this.devices);
    this.adapter = new WidgetSelectionDevicesAdapter(this, this.devices, this);
    this.rvBluetoothDevices.setAdapter(this.adapter);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so that finishing early, including when no widget id arrives,
    // leaves this result for the caller. removeAt replaces it with -1 and the id.
    setResult(0);
    super.onCreate(savedInstanceState);
    AdLoader.loadInterstitialAd(this);
    this.deviceDao = BluetoothPairDatabase.getInstance(this).deviceDao();
    initialize();
  }
  
  private void initialize() {
    loadBanner();
    this.bluetoothManager = (BluetoothManager)getSystemService("bluetooth");
    this.bluetoothAdapter = this.bluetoothManager.getAdapter();
    this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null)
      this.widgetId = bundle.getInt(AppConstants.appWidgetIdKey, 0); 
    // Without a widget id there is nothing to configure, so the screen closes.
    if (this.widgetId == 0)
      finish(); 
  }
  
  private void loadBanner() {
    AdLoader.loadBannerAd(this.rlAds, this);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1000 && this.bluetoothAdapter.isEnabled())
      loadBondedDevices(); 
  }
  
  @OnClick({2131361982, 2131362004})
  public void onClick(View view) {
    int id = view.getId();
    // ivBack closes the whole task through finishAffinity, ivHome opens MainActivity, and any
    // other id does nothing.
    if (id != R.id.ivBack) {
      if (id == R.id.ivHome) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(67108864);
        intent.addFlags(268435456);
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
  public void removeAt(int position) {
    BluetoothDevicesModel bluetoothDevicesModel = this.devices.get(position);
    BluetoothWidget.updateWidget(this, AppWidgetManager.getInstance(getApplicationContext()), this.widgetId, false);
    String str = "APP_TEXT" + this.widgetId;
    AppPref.getInstance(this).setValue(str, bluetoothDevicesModel.getDeviceName());
    bluetoothDevicesModel.setWidgetId(this.widgetId);
    this.deviceDao.insert(bluetoothDevicesModel);
    Intent intent1 = new Intent(this, BluetoothWidget.class);
    intent1.setAction("android.appwidget.action.APPWIDGET_UPDATE");
    intent1.putExtra(AppConstants.appWidgetIdKey, this.widgetId);
    sendBroadcast(intent1);
    Intent intent2 = new Intent();
    intent2.putExtra("appWidgetId", this.widgetId);
    // The result carries the same widget id that arrived in the intent.
    setResult(-1, intent2);
    finish();
  }
}
