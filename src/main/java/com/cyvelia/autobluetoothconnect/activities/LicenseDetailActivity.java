/*
 * Shows a static licences-and-credits screen. Its layout comes from getLayoutId, and it has no
 * presenter because createPresenter returns null. onCreate sets up the shared toolbar: it pads it
 * by the status bar height, gives it a title and turns its end icon into a back button.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener;

/**
 * Names the libraries the app uses and their licences.
 */
public class LicenseDetailActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_license_detail;
    }

    @Override
    protected RefreshListener createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        ((Toolbar) findViewById(R.id.tbMain)).setPadding(0, getStatusBarHeight(this), 0, 0);
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(R.string.licence_and_credits);
        // The layout's end icon is given the back image and made visible here, and a click on it
        // behaves like the system back key.
        ImageView ivEnd = findViewById(R.id.ivEnd);
        ivEnd.setImageResource(R.drawable.ic_back);
        ivEnd.setVisibility(View.VISIBLE);
        ivEnd.setOnClickListener(view -> onBackPressed());
    }
}
