/*
 * Wires the settings layout into a SettingActivity. Each required view is looked up by id, and ten
 * of them are stored in the activity's fields. Eight views get a debouncing click listener, and
 * each listener forwards to target.onViewClicked(v), so that one method must tell the views apart
 * by the clicked view. The listened views are also kept here so unbind() can detach their
 * listeners. unbind() nulls both the activity's fields and these references, and may run only once
 * per binding.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.autobluetoothconnect.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind() clears it, and a null value is what marks this binding as already
   * released.
   */
  private SettingActivity target;
  
  /**
   * Each view field below holds a view that received a click listener. It is kept only so unbind()
   * can remove that listener; views bound without a listener have no field here.
   */
  private View rateAppView;
  
  private View shareAppView;
  
  private View licensesView;
  
  private View consentView;
  
  private View inAppView;
  
  private View privacyView;
  
  private View endView;
  
  private View checkUpdateView;
  
  /**
   * Each findRequiredView call fails if the id is absent from source, and castView fails if the
   * view is not of the requested class. The quoted text names the field and method in that error.
   * Views are bound in a fixed sequence, but none depends on another.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;
    View view = Utils.findRequiredView(source, R.id.llRateApp, "field 'llRateApp' and method 'onViewClicked'");
    target.llRateApp = Utils.castView(view, R.id.llRateApp, "field 'llRateApp'", LinearLayout.class);
    this.rateAppView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.llShareApp, "field 'llShareApp' and method 'onViewClicked'");
    target.llShareApp = Utils.castView(view, R.id.llShareApp, "field 'llShareApp'", LinearLayout.class);
    this.shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.llLicenses, "field 'llLicenses' and method 'onViewClicked'");
    target.llLicenses = Utils.castView(view, R.id.llLicenses, "field 'llLicenses'", LinearLayout.class);
    this.licensesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.llConsent, "field 'llConsent' and method 'onViewClicked'");
    target.llConsent = Utils.castView(view, R.id.llConsent, "field 'llConsent'", LinearLayout.class);
    this.consentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.llInApp, "field 'llInApp' and method 'onViewClicked'");
    target.llInApp = Utils.castView(view, R.id.llInApp, "field 'llInApp'", LinearLayout.class);
    this.inAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.llPrivacy, "field 'llPrivacy' and method 'onViewClicked'");
    target.llPrivacy = Utils.castView(view, R.id.llPrivacy, "field 'llPrivacy'", LinearLayout.class);
    this.privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    // rlAds, tvToolbarTitle and tbMain are stored as fields only and get no click handling.
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    this.endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    // llCheckUpdate is only listened to, not stored on the activity. So unbind() nulls no activity
    // field for it but still has to clear its listener.
    view = Utils.findRequiredView(source, R.id.llCheckUpdate, "method 'onViewClicked'");
    this.checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
  }
  
  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind() fall through
    // to the exception below.
    SettingActivity target = this.target;
    if (target != null) {
      this.target = null;
      target.llRateApp = null;
      target.llShareApp = null;
      target.llLicenses = null;
      target.llConsent = null;
      target.llInApp = null;
      target.llPrivacy = null;
      target.rlAds = null;
      target.ivEnd = null;
      target.tvToolbarTitle = null;
      target.tbMain = null;
      // Listeners are set to null before the references are dropped, so the views no longer call
      // back into the released activity.
      this.rateAppView.setOnClickListener(null);
      this.rateAppView = null;
      this.shareAppView.setOnClickListener(null);
      this.shareAppView = null;
      this.licensesView.setOnClickListener(null);
      this.licensesView = null;
      this.consentView.setOnClickListener(null);
      this.consentView = null;
      this.inAppView.setOnClickListener(null);
      this.inAppView = null;
      this.privacyView.setOnClickListener(null);
      this.privacyView = null;
      this.endView.setOnClickListener(null);
      this.endView = null;
      this.checkUpdateView.setOnClickListener(null);
      this.checkUpdateView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
