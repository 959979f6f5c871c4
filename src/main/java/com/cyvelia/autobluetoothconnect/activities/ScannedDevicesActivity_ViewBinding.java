/*
 * Binds ScannedDevicesActivity's views by id into its fields, in the same pattern as the
 * paired-devices binding. Two views, the back image and the app-center image, share one click
 * handler, onViewClicked(View), and receive the clicked view so the activity can tell them apart
 * by id. unbind clears every field and both listeners, and throws if called twice.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.autobluetoothconnect.R;

public class ScannedDevicesActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null means the bindings are cleared.
     */
    private ScannedDevicesActivity target;

    private View ivEndView;

    /**
     * Both click-bound views are kept so unbind can detach their listeners after the fields are
     * nulled.
     */
    private View ivAppCenterView;

    public ScannedDevicesActivity_ViewBinding(ScannedDevicesActivity target, View source) {
        this.target = target;

        target.rvBluetoothDevices = Utils.findRequiredViewAsType(source, R.id.rvBluetoothDevices, "field 'rvBluetoothDevices'", CustomRecyclerView.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
        target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
        ivEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view, which is how the shared handler knows which image was
                // tapped.
                target.onViewClicked(p0);
            }
        });
        // Reuses the local view variable; the ivEnd reference is already saved in ivEndView.
        view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onViewClicked'");
        target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
        ivAppCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivInApp = Utils.findRequiredViewAsType(source, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
        target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
        target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
        target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        ScannedDevicesActivity target = this.target;
        // A second unbind throws rather than clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBluetoothDevices = null;
        target.llEmptyViewMain = null;
        target.tvToolbarTitle = null;
        target.ivEnd = null;
        target.ivAppCenter = null;
        target.ivInApp = null;
        target.tbMain = null;
        target.ivEmptyImage = null;
        target.pbLoader = null;
        target.tvEmptyTitle = null;
        target.btnEmpty = null;

        // Detaching both listeners releases the anonymous classes' hold on the activity.
        ivEndView.setOnClickListener(null);
        ivEndView = null;
        ivAppCenterView.setOnClickListener(null);
        ivAppCenterView = null;

    }
}
