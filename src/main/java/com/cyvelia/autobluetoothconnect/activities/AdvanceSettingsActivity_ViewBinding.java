/*
 * Wires twenty clickable views of AdvanceSettingsActivity's layout to its single
 * onViewClicked(View) method and undoes that wiring in unbind. The constructor looks up each view
 * by id in the source hierarchy, keeps it in a field and gives it a debouncing click listener.
 * unbind clears the target, removes every listener and drops every field. Since all rows share one
 * handler, onViewClicked has to tell them apart by the clicked view's id, and a new row needs a
 * field, a lookup here and a matching clear in unbind.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.autobluetoothconnect.R;

/**
 * Routes the clicks of AdvanceSettingsActivity's header, option and notification rows to
 * onViewClicked(View), which branches on the view id.
 */
public class AdvanceSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private AdvanceSettingsActivity target;

  /**
   * Each view field is kept only so that unbind can take its listener off again; nothing else
   * reads it.
   */
  private View viewIvEnd;

  private View viewRlRetryAfter;

  private View viewRlRetryCount;

  private View viewLl1;

  private View viewLl2;

  private View viewLl3;

  private View viewLl4;

  private View viewLl5;

  private View viewRlDeviceTimeout;

  /**
   * ll30Sec and ll30SecDT are separate views with separate listeners, so a click on one never
   * arrives with the other's id.
   */
  private View viewLl30Sec;

  private View viewLl30SecDT;

  private View viewLl15Sec;

  private View viewLl15SecDT;

  private View viewLl1Min;

  private View viewLl1MinDT;

  private View viewLl2Min;

  private View viewLl2MinDT;

  private View viewLl5Min;

  private View viewLl5MinDT;

  private View viewRlNotificationIcon;

  /**
   * The listeners capture the target parameter itself, not the field, so they keep the activity
   * reachable until unbind removes them.
   */
  public AdvanceSettingsActivity_ViewBinding(final AdvanceSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the last argument only names
    // the bound method in that error's message.
    view = Utils.findRequiredView(source, R.id.ivEnd, "method 'onViewClicked'");
    viewIvEnd = view;
    // DebouncingOnClickListener ignores clicks that follow the first before the main thread has
    // moved on, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each binding is independent of the others, so their order here has no effect on behaviour.
    view = Utils.findRequiredView(source, R.id.rlRetryAfter, "method 'onViewClicked'");
    viewRlRetryAfter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlRetryCount, "method 'onViewClicked'");
    viewRlRetryCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll1 to ll5 form one group of rows; the handler receives the clicked view, so only their ids
    // set them apart.
    view = Utils.findRequiredView(source, R.id.ll1, "method 'onViewClicked'");
    viewLl1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll2, "method 'onViewClicked'");
    viewLl2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll3, "method 'onViewClicked'");
    viewLl3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll4, "method 'onViewClicked'");
    viewLl4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll5, "method 'onViewClicked'");
    viewLl5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The timing rows that follow come in pairs, each plain id having a twin ending in DT, and
    // every one of them is bound separately.
    view = Utils.findRequiredView(source, R.id.rlDeviceTimeout, "method 'onViewClicked'");
    viewRlDeviceTimeout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll30Sec, "method 'onViewClicked'");
    viewLl30Sec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll30SecDT, "method 'onViewClicked'");
    viewLl30SecDT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll15Sec, "method 'onViewClicked'");
    viewLl15Sec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll15SecDT, "method 'onViewClicked'");
    viewLl15SecDT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll1Min, "method 'onViewClicked'");
    viewLl1Min = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll1MinDT, "method 'onViewClicked'");
    viewLl1MinDT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll2Min, "method 'onViewClicked'");
    viewLl2Min = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll2MinDT, "method 'onViewClicked'");
    viewLl2MinDT = view;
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
    view = Utils.findRequiredView(source, R.id.ll5MinDT, "method 'onViewClicked'");
    viewLl5MinDT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // All twenty bindings use the same description text, so a missing-id error names onViewClicked
    // whichever view was absent.
    view = Utils.findRequiredView(source, R.id.rlNotificationIcon, "method 'onViewClicked'");
    viewRlNotificationIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called once, after which this object no longer references the activity; a second call
   * throws IllegalStateException instead of failing later on a null field.
   */
  @Override
  public void unbind() {
    AdvanceSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Setting each listener to null is what releases the activity, since every listener holds it;
    // nulling the field afterwards releases the view.
    viewIvEnd.setOnClickListener(null);
    viewIvEnd = null;
    viewRlRetryAfter.setOnClickListener(null);
    viewRlRetryAfter = null;
    viewRlRetryCount.setOnClickListener(null);
    viewRlRetryCount = null;
    viewLl1.setOnClickListener(null);
    viewLl1 = null;
    viewLl2.setOnClickListener(null);
    viewLl2 = null;
    viewLl3.setOnClickListener(null);
    viewLl3 = null;
    viewLl4.setOnClickListener(null);
    viewLl4 = null;
    viewLl5.setOnClickListener(null);
    viewLl5 = null;
    viewRlDeviceTimeout.setOnClickListener(null);
    viewRlDeviceTimeout = null;
    viewLl30Sec.setOnClickListener(null);
    viewLl30Sec = null;
    viewLl30SecDT.setOnClickListener(null);
    viewLl30SecDT = null;
    viewLl15Sec.setOnClickListener(null);
    viewLl15Sec = null;
    viewLl15SecDT.setOnClickListener(null);
    viewLl15SecDT = null;
    viewLl1Min.setOnClickListener(null);
    viewLl1Min = null;
    viewLl1MinDT.setOnClickListener(null);
    viewLl1MinDT = null;
    viewLl2Min.setOnClickListener(null);
    viewLl2Min = null;
    viewLl2MinDT.setOnClickListener(null);
    viewLl2MinDT = null;
    viewLl5Min.setOnClickListener(null);
    viewLl5Min = null;
    viewLl5MinDT.setOnClickListener(null);
    viewLl5MinDT = null;
    viewRlNotificationIcon.setOnClickListener(null);
    viewRlNotificationIcon = null;
  }
}
