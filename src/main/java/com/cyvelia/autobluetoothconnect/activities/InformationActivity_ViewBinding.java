/*
 * Wires InformationActivity's layout views into the activity's fields and sends three clicks to
 * its onClick method, then undoes all of it in unbind. The constructor looks up each required view
 * by id and casts it, failing at once if one is missing or has the wrong type. It keeps the three
 * clickable views in its own fields because unbind clears their listeners after the activity's
 * fields are nulled. Build it after the content view is set, and call unbind once, since a second
 * call throws.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.autobluetoothconnect.R;

/**
 * Binds InformationActivity's pager, buttons, dots and ad slot; Previous, Next and back go to
 * onClick(View).
 */
public class InformationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to refuse a second call.
   */
  private InformationActivity target;

  /**
   * Kept apart from target.tvPrevious so unbind can still detach the listener after the activity's
   * field is cleared.
   */
  private View viewTvPrevious;

  private View viewTvNext;

  private View viewIcBack;

  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.llDots = Utils.findRequiredViewAsType(source, R.id.llDots, "field 'llDots'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    // One lookup serves both the field and the listener, and the description names both, so a
    // missing view's error says which binding needed it.
    view = Utils.findRequiredView(source, R.id.tvPrevious, "field 'tvPrevious' and method 'onClick'");
    target.tvPrevious = Utils.castView(view, R.id.tvPrevious, "field 'tvPrevious'", TextView.class);
    viewTvPrevious = view;
    // ButterKnife's debounce is shared by all such listeners: after one click, further clicks are
    // ignored until the main thread runs the re-enable it posts, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onClick'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.viewPager = null;
    target.llBottom = null;
    target.tvPrevious = null;
    target.tvNext = null;
    target.llDots = null;
    target.rlAds = null;
    target.tbMain = null;
    target.icBack = null;
    // Each listener is removed before its reference is dropped, so the view no longer holds an
    // anonymous listener that refers to the activity.
    viewTvPrevious.setOnClickListener(null);
    viewTvPrevious = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
