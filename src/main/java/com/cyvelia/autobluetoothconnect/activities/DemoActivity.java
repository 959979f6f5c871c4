/*
 * Shows a promotional screen built from stored ad data. loadAdData reads a JSON string through
 * AdDataFileStorage and parses it with Gson into AdDataResponse. It then fills the logo, name,
 * description and button from its ChangeStatus. adData is kept so a later tvNavigate click can
 * open the Play Store URL. tvSkip opens MainActivity with comeFromDemo set, and back closes the
 * whole task.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener;
import com.cyvelia.autobluetoothconnect.utils.AdDataFileStorage;
import com.google.gson.Gson;

public class DemoActivity extends BaseActivity {

    AdDataResponse adData;
    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAdData();
    }

    private void loadAdData() {
        String data = AdDataFileStorage.readAdData(this);
        Gson gson = new Gson();
        adData = gson.fromJson(data, AdDataResponse.class);
        ChangeStatus changeStatus = adData.getChangeStatus();
        try {
            // An exception thrown while starting the logo load is only printed, and the text
            // fields below are still filled.
            Glide.with(this).load(changeStatus.getAppLogo()).into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());

        // button text may hold "name##button label"
        if (changeStatus.getButtonText().split("##").length == 2) {
            String[] split = changeStatus.getButtonText().split("##");
            tvName.setText(split[0]);
            tvNavigate.setText(split[1]);
        } else {
            tvNavigate.setText(changeStatus.getButtonText());
        }
    }

    private void openUrl(String url) {
        // A null or empty url does nothing. Any exception from starting the viewer, such as
        // ActivityNotFoundException when no app handles the URI, is swallowed.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the same task instead of
        // returning to them.
        finishAffinity();
    }

    @OnClick({R.id.tvNavigate, R.id.tvSkip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvNavigate:
                openUrl(adData.getChangeStatus().getPlayStoreUrl());
                break;
            case R.id.tvSkip:
                openMainActivity();
                break;
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);

        // comeFromDemo set to true marks this launch of MainActivity as coming from this screen.
        intent.putExtra("comeFromDemo", true);
        startActivity(intent);
        // This screen is finished so that back from MainActivity does not return here.
        finish();
    }


    @Override
    protected RefreshListener createPresenter() {
        return null;
    }

    /**
     * The binding calls this no-argument overload before onViewClicked(View) on every tvNavigate
     * click.
     */
    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
    }
}
