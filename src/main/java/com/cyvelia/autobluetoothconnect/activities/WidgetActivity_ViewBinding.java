/*
 * Wires the widget-setup layout into a WidgetActivity. ivBack and ivHome get debouncing click
 * listeners that both call target.onClick(v), and the list, empty view and ad container are stored
 * as fields. unbind() nulls those fields, detaches both listeners, and throws if called a second
 * time.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.autobluetoothconnect.R;

public class WidgetActivity_ViewBinding implements Unbinder {
  private WidgetActivity target;
  
  /**
   * backView and homeView are kept only so unbind() can remove their listeners.
   */
  private View backView;
  
  private View homeView;
  
  public WidgetActivity_ViewBinding(final WidgetActivity target, View source) {
    this.target = target;
    // Each lookup fails if the id is missing or, for a cast, the view has the wrong type.
    View view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.rvBluetoothDevices = Utils.findRequiredViewAsType(source, R.id.rvBluetoothDevices, "field 'rvBluetoothDevices'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // ivHome is clickable but not stored on the activity, so only its listener needs clearing
    // later.
    view = Utils.findRequiredView(source, R.id.ivHome, "method 'onClick'");
    this.homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
  }
  
  @Override
  public void unbind() {
    WidgetActivity target = this.target;
    // A null target marks an earlier unbind and leads to the exception.
    if (target != null) {
      this.target = null;
      target.ivBack = null;
      target.rvBluetoothDevices = null;
      target.llEmptyViewMain = null;
      target.rlAds = null;
      this.backView.setOnClickListener(null);
      this.backView = null;
      this.homeView.setOnClickListener(null);
      this.homeView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
