/*
 * Binds AllApplicationsActivity's back icon and Clear text to its onViewClicked(View) through
 * debouncing listeners, and unbind takes both listeners off again and forgets the activity.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.autobluetoothconnect.R;

/**
 * Routes the back and Clear clicks of AllApplicationsActivity to onViewClicked(View).
 */
public class AllApplicationsActivity_ViewBinding implements Unbinder {
  private AllApplicationsActivity target;

  private View viewIvEnd;

  private View viewTvClear;

  /**
   * Both lookups throw if the layout lacks ivEnd or tvClear, so the activity's content must be set
   * before this runs.
   */
  public AllApplicationsActivity_ViewBinding(final AllApplicationsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivEnd, "method 'onViewClicked'");
    viewIvEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The handler tells Clear from back only by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.tvClear, "method 'onViewClicked'");
    viewTvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AllApplicationsActivity target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    viewIvEnd.setOnClickListener(null);
    viewIvEnd = null;
    viewTvClear.setOnClickListener(null);
    viewTvClear = null;
  }
}
