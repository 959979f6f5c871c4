/*
 * Binds the splash layout's version TextView into SplashActivity.tvAppVersion and clears it on
 * unbind.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.autobluetoothconnect.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;
  
  /**
   * Fails if the layout lacks tvAppVersion or that view is not a TextView.
   */
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
  }
  
  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A null target means unbind already ran, which throws.
    if (target != null) {
      this.target = null;
      target.tvAppVersion = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
