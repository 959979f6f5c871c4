/*
 * Wires click handling for the app settings screen. The constructor finds each required view under
 * the given root, keeps a reference to it and installs a debounced listener. Every listener
 * forwards the clicked view to the activity's single onViewClicked(View), so the activity has to
 * tell the sources apart by view id. unbind() reverses this: it removes each listener and drops
 * each stored view, so the views no longer hold the activity. It may be called once, after the
 * constructor has finished.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.autobluetoothconnect.R;

/**
 * Holds the activity plus the 25 views that carry a click listener. None of these views is
 * assigned into the activity itself; only listeners are attached, so the activity reaches them
 * solely through the View passed to onViewClicked.
 */
public final class AppSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). Its null value is the marker that the bindings were
   * already released, and unbind() checks it to refuse a second call.
   */
  private AppSettingActivity target;

  /**
   * Each view field is stored only so unbind() can reach the same instance and clear its listener.
   * None of them is read anywhere else in this class.
   */
  private View viewIvEnd;

  private View viewTvAdvanceSettings;

  private View viewRlTheme;

  private View viewRlAddWidget;

  private View viewRlDeviceConnected;

  private View viewRlBluetoothOn;

  private View viewRlDeviceDetails;

  private View viewRlAppsToRun;

  private View viewRlChooseNotification;

  private View viewLlBluetoothTimer;

  private View viewLlOff;

  private View viewLl5Min;

  private View viewLl10Min;

  private View viewLl15Min;

  private View viewLl20Min;

  private View viewLlProfileDropDown;

  private View viewLlMedia;

  private View viewLlCall;

  private View viewLlHealth;

  private View viewLlComputer;

  private View viewLlUnknown;

  private View viewLlWearable;

  private View viewLlInputDevice;

  private View viewRlChargeControls;

  private View viewRlCallControls;

  /**
   * source is the root searched for every id. If an id is absent, Utils.findRequiredView throws an
   * IllegalStateException whose message carries the description string. The layout must therefore
   * contain all 25 ids before this constructor runs, or binding fails at the first missing one and
   * later views stay unwired.
   */
  public AppSettingActivity_ViewBinding(final AppSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivEnd, "method 'onViewClicked'");
    viewIvEnd = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, and re-enables itself on the next main-thread pass. A fast double tap on this
    // or any other debounced view therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the constructor's final target parameter, not the field. Setting the field to
        // null in unbind() therefore does not stop this call; only removing the listener from the
        // view does.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAdvanceSettings, "method 'onViewClicked'");
    viewTvAdvanceSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTheme, "method 'onViewClicked'");
    viewRlTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAddWidget, "method 'onViewClicked'");
    viewRlAddWidget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDeviceConnected, "method 'onViewClicked'");
    viewRlDeviceConnected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBluetoothOn, "method 'onViewClicked'");
    viewRlBluetoothOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDeviceDetails, "method 'onViewClicked'");
    viewRlDeviceDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAppsToRun, "method 'onViewClicked'");
    viewRlAppsToRun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlChooseNotification, "method 'onViewClicked'");
    viewRlChooseNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llBluetoothTimer and the rows that follow it share the same handler as every other view
    // here. The activity sees them only as different ids passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.llBluetoothTimer, "method 'onViewClicked'");
    viewLlBluetoothTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The rows llOff, ll5Min, ll10Min, ll15Min and ll20Min are bound one by one in the same way. A
    // row added to the layout gets no click handling unless it is looked up here and its id is
    // handled in onViewClicked.
    view = Utils.findRequiredView(source, R.id.llOff, "method 'onViewClicked'");
    viewLlOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll5Min, "method 'onViewClicked'");
    viewLl5Min = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll10Min, "method 'onViewClicked'");
    viewLl10Min = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll15Min, "method 'onViewClicked'");
    viewLl15Min = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll20Min, "method 'onViewClicked'");
    viewLl20Min = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llProfileDropDown and the rows llMedia through llInputDevice follow the same pattern:
    // required lookup, stored reference, debounced forward to onViewClicked(View).
    view = Utils.findRequiredView(source, R.id.llProfileDropDown, "method 'onViewClicked'");
    viewLlProfileDropDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMedia, "method 'onViewClicked'");
    viewLlMedia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCall, "method 'onViewClicked'");
    viewLlCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llHealth, "method 'onViewClicked'");
    viewLlHealth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llComputer, "method 'onViewClicked'");
    viewLlComputer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUnknown, "method 'onViewClicked'");
    viewLlUnknown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWearable, "method 'onViewClicked'");
    viewLlWearable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llInputDevice, "method 'onViewClicked'");
    viewLlInputDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last two bindings follow the same pattern. The field list, this constructor and unbind()
    // must stay in step, so each view bound here also needs its matching release in unbind().
    view = Utils.findRequiredView(source, R.id.rlChargeControls, "method 'onViewClicked'");
    viewRlChargeControls = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCallControls, "method 'onViewClicked'");
    viewRlCallControls = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws IllegalStateException, so the owner must
    // call unbind() exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before touching the views means the binding counts as released even if a
    // later step throws.
    target = null;

    // Removing the listener breaks the chain from view to listener to activity that the captured
    // parameter creates. Nulling the field then lets this binding drop its own reference to the
    // view. The same two steps repeat for every stored view.
    viewIvEnd.setOnClickListener(null);
    viewIvEnd = null;
    viewTvAdvanceSettings.setOnClickListener(null);
    viewTvAdvanceSettings = null;
    viewRlTheme.setOnClickListener(null);
    viewRlTheme = null;
    viewRlAddWidget.setOnClickListener(null);
    viewRlAddWidget = null;
    viewRlDeviceConnected.setOnClickListener(null);
    viewRlDeviceConnected = null;
    viewRlBluetoothOn.setOnClickListener(null);
    viewRlBluetoothOn = null;
    viewRlDeviceDetails.setOnClickListener(null);
    viewRlDeviceDetails = null;
    viewRlAppsToRun.setOnClickListener(null);
    viewRlAppsToRun = null;
    viewRlChooseNotification.setOnClickListener(null);
    viewRlChooseNotification = null;
    viewLlBluetoothTimer.setOnClickListener(null);
    viewLlBluetoothTimer = null;
    viewLlOff.setOnClickListener(null);
    viewLlOff = null;
    viewLl5Min.setOnClickListener(null);
    viewLl5Min = null;
    viewLl10Min.setOnClickListener(null);
    viewLl10Min = null;
    viewLl15Min.setOnClickListener(null);
    viewLl15Min = null;
    viewLl20Min.setOnClickListener(null);
    viewLl20Min = null;
    viewLlProfileDropDown.setOnClickListener(null);
    viewLlProfileDropDown = null;
    viewLlMedia.setOnClickListener(null);
    viewLlMedia = null;
    viewLlCall.setOnClickListener(null);
    viewLlCall = null;
    viewLlHealth.setOnClickListener(null);
    viewLlHealth = null;
    viewLlComputer.setOnClickListener(null);
    viewLlComputer = null;
    viewLlUnknown.setOnClickListener(null);
    viewLlUnknown = null;
    viewLlWearable.setOnClickListener(null);
    viewLlWearable = null;
    viewLlInputDevice.setOnClickListener(null);
    viewLlInputDevice = null;
    viewRlChargeControls.setOnClickListener(null);
    viewRlChargeControls = null;
    viewRlCallControls.setOnClickListener(null);
    viewRlCallControls = null;
  }
}
