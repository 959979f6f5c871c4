/*
 * Binds DemoActivity's views. It assigns ivLogo, tvName, tvDescription and tvNavigate into the
 * activity and attaches debounced click listeners to tvNavigate and tvSkip. unbind() clears those
 * activity fields and both listeners, and it throws if it is called again.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.autobluetoothconnect.R;

public class DemoActivity_ViewBinding implements Unbinder {
  private DemoActivity target;

  private View viewTvNavigate;

  private View viewTvSkip;

  public DemoActivity_ViewBinding(final DemoActivity target, View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    // tvNavigate is both a field and a click source, so it is looked up once. It is then cast, and
    // castView throws if the view is not an AppCompatTextView.
    view = Utils.findRequiredView(source, R.id.tvNavigate, "field 'tvNavigate', method 'onViewClicked', and method 'onViewClicked'");
    target.tvNavigate = Utils.castView(view, R.id.tvNavigate, "field 'tvNavigate'", AppCompatTextView.class);
    viewTvNavigate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Two @OnClick methods cover tvNavigate, so each click runs the no-argument overload first
        // and then onViewClicked(View).
        target.onViewClicked();
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSkip, "method 'onViewClicked'");
    viewTvSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken so the activity's fields can still be cleared after this.target has
    // been nulled as the released marker.
    DemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvDescription = null;
    target.tvNavigate = null;

    viewTvNavigate.setOnClickListener(null);
    viewTvNavigate = null;
    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
  }
}
