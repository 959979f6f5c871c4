/*
 * Looks up MainActivity's views by resource id under a root view and stores them in the activity's
 * fields. For fifteen of those views it also installs a click listener that forwards to the
 * activity's onViewClicked. The constructor does all lookups and wiring in one pass. It keeps its
 * own references to the fifteen clickable views alongside the activity reference. unbind reverses
 * this once: it nulls every activity field, detaches each listener and drops its own references,
 * so calling it a second time throws.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.autobluetoothconnect.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Implements ButterKnife's Unbinder, so the owner keeps the instance from binding and calls unbind
 * when the views are no longer needed.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set once in the constructor and nulled by unbind, where a
   * null value marks the binding as already cleared.
   */
  private MainActivity target;

  /**
   * Untyped references to the fifteen clickable views, held apart from the activity's typed fields
   * so unbind can still reach each view to remove its listener after the activity fields have been
   * nulled.
   */
  private View appCenterView;
  private View inAppView;
  private View endView;
  private View restartView;
  private View bluetoothView;
  private View autoConnectView;
  private View prioritizeDeviceView;
  private View pairedDeviceView;
  private View settingView;
  private View scanView;
  private View autoConnectAdFreeView;
  private View prioritizeDeviceAdFreeView;
  private View pairedDeviceAdFreeView;
  private View settingAdFreeView;
  private View scanAdFreeView;

  /**
   * Assigns straight into target's fields, so those fields must be non-private and visible from
   * this package. Every id must exist under source. A missing id or a view of the wrong class ends
   * the constructor with an exception, and any fields not yet reached stay unset.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view and casts it to the given class in one call. The
    // quoted description is only used to name the field in the error message when the lookup or
    // cast fails.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", AppCompatImageView.class);
    // Reused scratch variable for each clickable view, so that the same found instance gets the
    // typed activity field, the untyped click field and the listener.
    View view;
    // Clickable views are found untyped first and cast separately. The untyped result is what gets
    // stored for unbind and receives the listener, and the description names both the field and
    // onViewClicked for error messages.
    view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onViewClicked'");
    target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
    appCenterView = view;
    // DebouncingOnClickListener drops a second click that arrives before the main thread has
    // re-enabled clicks after the first. Because that gate is shared across all these listeners, a
    // rapid double tap on two different bound views delivers only one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Each listener passes the clicked view itself rather than a fixed id. One handler serves
        // all fifteen views and has to tell them apart from its argument.
        target.onViewClicked(clicked);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
    target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
    inAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The toolbar is only looked up here. Any setup such as making it the action bar is left to
    // the activity.
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ivRestart, "field 'ivRestart' and method 'onViewClicked'");
    target.ivRestart = Utils.castView(view, R.id.ivRestart, "field 'ivRestart'", AppCompatImageView.class);
    restartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Layout and text views in this stretch receive no listener. Only views stored in one of the
    // fifteen click fields react to taps through this class.
    target.rlAppName = Utils.findRequiredViewAsType(source, R.id.rlAppName, "field 'rlAppName'", RelativeLayout.class);
    target.tvBluetoothTitle = Utils.findRequiredViewAsType(source, R.id.tvBluetoothTitle, "field 'tvBluetoothTitle'", AppCompatTextView.class);
    // The switch is bound as a field only. Its toggle events are not wired here, so state changes
    // must be handled or read by the activity.
    target.swMain = Utils.findRequiredViewAsType(source, R.id.swMain, "field 'swMain'", Switch.class);
    // The container row, not the switch inside it, is the clickable target. A tap anywhere on the
    // row reaches onViewClicked with the row's view.
    view = Utils.findRequiredView(source, R.id.clBluetooth, "field 'clBluetooth' and method 'onViewClicked'");
    target.clBluetooth = Utils.castView(view, R.id.clBluetooth, "field 'clBluetooth'", ConstraintLayout.class);
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This card wraps the Bluetooth row but is not clickable itself. Only clBluetooth above
    // carries the listener.
    target.cvBluetooth = Utils.findRequiredViewAsType(source, R.id.cvBluetooth, "field 'cvBluetooth'", CardView.class);
    target.swAutoConnect = Utils.findRequiredViewAsType(source, R.id.swAutoConnect, "field 'swAutoConnect'", Switch.class);
    target.tvAutoConnect = Utils.findRequiredViewAsType(source, R.id.tvAutoConnect, "field 'tvAutoConnect'", AppCompatTextView.class);
    target.tvAutoConnectDesc = Utils.findRequiredViewAsType(source, R.id.tvAutoConnectDesc, "field 'tvAutoConnectDesc'", AppCompatTextView.class);
    // The card, not swAutoConnect, gets the listener. The same card-over-switch pattern repeats
    // for the prioritize section below.
    view = Utils.findRequiredView(source, R.id.cvAutoConnect, "field 'cvAutoConnect' and method 'onViewClicked'");
    target.cvAutoConnect = Utils.castView(view, R.id.cvAutoConnect, "field 'cvAutoConnect'", CardView.class);
    autoConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.swPrioritizeDevice = Utils.findRequiredViewAsType(source, R.id.swPrioritizeDevice, "field 'swPrioritizeDevice'", Switch.class);
    target.tvPrioritizeDevice = Utils.findRequiredViewAsType(source, R.id.tvPrioritizeDevice, "field 'tvPrioritizeDevice'", AppCompatTextView.class);
    target.tvPrioritizeDeviceDesc = Utils.findRequiredViewAsType(source, R.id.tvPrioritizeDeviceDesc, "field 'tvPrioritizeDeviceDesc'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.cvPrioritizeDevice, "field 'cvPrioritizeDevice' and method 'onViewClicked'");
    target.cvPrioritizeDevice = Utils.castView(view, R.id.cvPrioritizeDevice, "field 'cvPrioritizeDevice'", CardView.class);
    prioritizeDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llTop2 = Utils.findRequiredViewAsType(source, R.id.llTop2, "field 'llTop2'", LinearLayout.class);
    target.ivHeadPhone = Utils.findRequiredViewAsType(source, R.id.ivHeadPhone, "field 'ivHeadPhone'", AppCompatImageView.class);
    target.tvPairedDevices = Utils.findRequiredViewAsType(source, R.id.tvPairedDevices, "field 'tvPairedDevices'", AppCompatTextView.class);
    // The paired devices card is clickable. Its header, icon and text views above are plain
    // fields.
    view = Utils.findRequiredView(source, R.id.cvPairedDevice, "field 'cvPairedDevice' and method 'onViewClicked'");
    target.cvPairedDevice = Utils.castView(view, R.id.cvPairedDevice, "field 'cvPairedDevice'", CardView.class);
    pairedDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.ivSettings, "field 'ivSettings'", AppCompatImageView.class);
    target.tvSettings = Utils.findRequiredViewAsType(source, R.id.tvSettings, "field 'tvSettings'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.cvSetting, "field 'cvSetting' and method 'onViewClicked'");
    target.cvSetting = Utils.castView(view, R.id.cvSetting, "field 'cvSetting'", CardView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llBottom2 = Utils.findRequiredViewAsType(source, R.id.llBottom2, "field 'llBottom2'", LinearLayout.class);
    // The scan icon is the one clickable view inside the bottom group. The surrounding llBottom2
    // layout is bound without a listener.
    view = Utils.findRequiredView(source, R.id.ivScan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = Utils.castView(view, R.id.ivScan, "field 'ivScan'", AppCompatImageView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The ad container is required like every other view. A layout without it fails binding even
    // if no ad is ever shown.
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    // The AdFree views mirror the first set one for one, with their own ids and click fields. Both
    // sets must exist in the same inflated layout, since every lookup is required.
    target.swAutoConnectAdFree = Utils.findRequiredViewAsType(source, R.id.swAutoConnectAdFree, "field 'swAutoConnectAdFree'", Switch.class);
    target.tvAutoConnectAdFree = Utils.findRequiredViewAsType(source, R.id.tvAutoConnectAdFree, "field 'tvAutoConnectAdFree'", AppCompatTextView.class);
    target.tvAutoConnectDescAdFree = Utils.findRequiredViewAsType(source, R.id.tvAutoConnectDescAdFree, "field 'tvAutoConnectDescAdFree'", AppCompatTextView.class);
    // This is the second clickable card in the same role as cvAutoConnect. Both route to the same
    // onViewClicked and can only be distinguished by the view passed in.
    view = Utils.findRequiredView(source, R.id.cvAutoConnectAdFree, "field 'cvAutoConnectAdFree' and method 'onViewClicked'");
    target.cvAutoConnectAdFree = Utils.castView(view, R.id.cvAutoConnectAdFree, "field 'cvAutoConnectAdFree'", CardView.class);
    autoConnectAdFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.swPrioritizeDeviceAdFree = Utils.findRequiredViewAsType(source, R.id.swPrioritizeDeviceAdFree, "field 'swPrioritizeDeviceAdFree'", Switch.class);
    target.tvPrioritizeDeviceAdFree = Utils.findRequiredViewAsType(source, R.id.tvPrioritizeDeviceAdFree, "field 'tvPrioritizeDeviceAdFree'", AppCompatTextView.class);
    target.tvPrioritizeDeviceDescAdFree = Utils.findRequiredViewAsType(source, R.id.tvPrioritizeDeviceDescAdFree, "field 'tvPrioritizeDeviceDescAdFree'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.cvPrioritizeDeviceAdFree, "field 'cvPrioritizeDeviceAdFree' and method 'onViewClicked'");
    target.cvPrioritizeDeviceAdFree = Utils.castView(view, R.id.cvPrioritizeDeviceAdFree, "field 'cvPrioritizeDeviceAdFree'", CardView.class);
    prioritizeDeviceAdFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llTop2AdFree = Utils.findRequiredViewAsType(source, R.id.llTop2AdFree, "field 'llTop2AdFree'", LinearLayout.class);
    target.ivHeadPhoneAdFree = Utils.findRequiredViewAsType(source, R.id.ivHeadPhoneAdFree, "field 'ivHeadPhoneAdFree'", AppCompatImageView.class);
    target.tvPairedDevicesAdFree = Utils.findRequiredViewAsType(source, R.id.tvPairedDevicesAdFree, "field 'tvPairedDevicesAdFree'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.cvPairedDeviceAdFree, "field 'cvPairedDeviceAdFree' and method 'onViewClicked'");
    target.cvPairedDeviceAdFree = Utils.castView(view, R.id.cvPairedDeviceAdFree, "field 'cvPairedDeviceAdFree'", CardView.class);
    pairedDeviceAdFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivSettingsAdFree = Utils.findRequiredViewAsType(source, R.id.ivSettingsAdFree, "field 'ivSettingsAdFree'", AppCompatImageView.class);
    target.tvSettingsAdFree = Utils.findRequiredViewAsType(source, R.id.tvSettingsAdFree, "field 'tvSettingsAdFree'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.cvSettingAdFree, "field 'cvSettingAdFree' and method 'onViewClicked'");
    target.cvSettingAdFree = Utils.castView(view, R.id.cvSettingAdFree, "field 'cvSettingAdFree'", CardView.class);
    settingAdFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llBottom2AdFree = Utils.findRequiredViewAsType(source, R.id.llBottom2AdFree, "field 'llBottom2AdFree'", LinearLayout.class);
    // The fifteenth and last clickable view. Its stored reference is the final one cleared in
    // unbind.
    view = Utils.findRequiredView(source, R.id.ivScanAdFree, "field 'ivScanAdFree' and method 'onViewClicked'");
    target.ivScanAdFree = Utils.castView(view, R.id.ivScanAdFree, "field 'ivScanAdFree'", AppCompatImageView.class);
    scanAdFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivBottomAdFree = Utils.findRequiredViewAsType(source, R.id.ivBottomAdFree, "field 'ivBottomAdFree'", AppCompatImageView.class);
    target.rlMainAdFree = Utils.findRequiredViewAsType(source, R.id.rlMainAdFree, "field 'rlMainAdFree'", RelativeLayout.class);
    // Drawer and navigation views are bound last. Their open, close and item-selection listeners
    // are not set by this class.
    target.navView = Utils.findRequiredViewAsType(source, R.id.navView, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.rlMainContent = Utils.findRequiredViewAsType(source, R.id.rlMainContent, "field 'rlMainContent'", RelativeLayout.class);
  }

  /**
   * Must be called at most once per instance.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so even if a later step throws, a retry reports
    // the binding as already cleared.
    this.target = null;

    // Nulling releases the activity's references to every bound view. Activity code that touches
    // these fields after unbind sees null.
    target.ivImage = null;
    target.ivAppCenter = null;
    target.tvToolbarTitle = null;
    target.ivInApp = null;
    target.ivEnd = null;
    target.tbMain = null;
    target.ivRestart = null;
    target.rlAppName = null;
    target.tvBluetoothTitle = null;
    target.swMain = null;
    target.clBluetooth = null;
    target.cvBluetooth = null;
    target.swAutoConnect = null;
    target.tvAutoConnect = null;
    target.tvAutoConnectDesc = null;
    target.cvAutoConnect = null;
    target.swPrioritizeDevice = null;
    target.tvPrioritizeDevice = null;
    target.tvPrioritizeDeviceDesc = null;
    target.cvPrioritizeDevice = null;
    target.llTop2 = null;
    target.ivHeadPhone = null;
    target.tvPairedDevices = null;
    target.cvPairedDevice = null;
    target.ivSettings = null;
    target.tvSettings = null;
    target.cvSetting = null;
    target.llBottom2 = null;
    target.ivScan = null;
    target.flNativeAd = null;
    target.rlMain = null;
    target.swAutoConnectAdFree = null;
    target.tvAutoConnectAdFree = null;
    target.tvAutoConnectDescAdFree = null;
    target.cvAutoConnectAdFree = null;
    target.swPrioritizeDeviceAdFree = null;
    target.tvPrioritizeDeviceAdFree = null;
    target.tvPrioritizeDeviceDescAdFree = null;
    target.cvPrioritizeDeviceAdFree = null;
    target.llTop2AdFree = null;
    target.ivHeadPhoneAdFree = null;
    target.tvPairedDevicesAdFree = null;
    target.cvPairedDeviceAdFree = null;
    target.ivSettingsAdFree = null;
    target.tvSettingsAdFree = null;
    target.cvSettingAdFree = null;
    target.llBottom2AdFree = null;
    target.ivScanAdFree = null;
    target.ivBottomAdFree = null;
    target.rlMainAdFree = null;
    target.navView = null;
    target.drawerLayout = null;
    target.rlMainContent = null;

    // Each anonymous listener captured the activity from the constructor argument. While attached,
    // the view keeps the activity reachable, so the listener is removed before the stored
    // reference is dropped.
    appCenterView.setOnClickListener(null);
    appCenterView = null;
    inAppView.setOnClickListener(null);
    inAppView = null;
    endView.setOnClickListener(null);
    endView = null;
    restartView.setOnClickListener(null);
    restartView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    autoConnectView.setOnClickListener(null);
    autoConnectView = null;
    prioritizeDeviceView.setOnClickListener(null);
    prioritizeDeviceView = null;
    pairedDeviceView.setOnClickListener(null);
    pairedDeviceView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    autoConnectAdFreeView.setOnClickListener(null);
    autoConnectAdFreeView = null;
    prioritizeDeviceAdFreeView.setOnClickListener(null);
    prioritizeDeviceAdFreeView = null;
    pairedDeviceAdFreeView.setOnClickListener(null);
    pairedDeviceAdFreeView = null;
    settingAdFreeView.setOnClickListener(null);
    settingAdFreeView = null;
    // The click-view references are non-null here only because the constructor either set all
    // fifteen or threw before the instance could be used.
    scanAdFreeView.setOnClickListener(null);
    scanAdFreeView = null;
  }
}
