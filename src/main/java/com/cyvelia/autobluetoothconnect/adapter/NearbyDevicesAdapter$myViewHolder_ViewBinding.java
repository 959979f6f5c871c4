/*
 * Binds the four views of a nearby-device row into a NearbyDevicesAdapter.myViewHolder's fields,
 * and clears them again on unbind. The constructor looks up each view in the row by id and checks
 * it against the field's type. Utils.findRequiredViewAsType fails with an exception naming the
 * field if the view is absent or of the wrong type. unbind works only once, because it nulls the
 * stored target before clearing the fields.
 */
package com.cyvelia.autobluetoothconnect.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.autobluetoothconnect.R;

public class NearbyDevicesAdapter$myViewHolder_ViewBinding implements Unbinder {
  private NearbyDevicesAdapter.myViewHolder target;

  public NearbyDevicesAdapter$myViewHolder_ViewBinding(NearbyDevicesAdapter.myViewHolder target,
      View source) {
    this.target = target;

    target.ivDeviceType = Utils.findRequiredViewAsType(source, R.id.ivDeviceType, "field 'ivDeviceType'", AppCompatImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", AppCompatTextView.class);
    target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tvDeviceAddress, "field 'tvDeviceAddress'", AppCompatTextView.class);
    target.tvBluetoothPairUnpair = Utils.findRequiredViewAsType(source, R.id.tvBluetoothPairUnpair, "field 'tvBluetoothPairUnpair'", TextView.class);
  }

  @Override
  public void unbind() {
    NearbyDevicesAdapter.myViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeviceType = null;
    target.tvDeviceName = null;
    target.tvDeviceAddress = null;
    target.tvBluetoothPairUnpair = null;
  }
}
