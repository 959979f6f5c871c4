/*
 * Binds the three views of a device tile, the type icon, the name and the address, into a
 * WidgetSelectionDevicesAdapter.myViewHolder, and clears them on unbind. Each lookup is by id with
 * a type check, and it fails with an exception naming the field if the view is absent or of the
 * wrong type. The stored target is nulled first, so unbind works only once.
 */
package com.cyvelia.autobluetoothconnect.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.autobluetoothconnect.R;

public class WidgetSelectionDevicesAdapter$myViewHolder_ViewBinding implements Unbinder {
  private WidgetSelectionDevicesAdapter.myViewHolder target;

  public WidgetSelectionDevicesAdapter$myViewHolder_ViewBinding(
      WidgetSelectionDevicesAdapter.myViewHolder target, View source) {
    this.target = target;

    target.ivDeviceType = Utils.findRequiredViewAsType(source, R.id.ivDeviceType, "field 'ivDeviceType'", AppCompatImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", AppCompatTextView.class);
    target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tvDeviceAddress, "field 'tvDeviceAddress'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    WidgetSelectionDevicesAdapter.myViewHolder target = this.target;
    // A repeated unbind sees a null target and throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeviceType = null;
    target.tvDeviceName = null;
    target.tvDeviceAddress = null;
  }
}
