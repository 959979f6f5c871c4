/*
 * Settings screen: sets up the toolbar, hides the consent and ad-free rows according to saved
 * preferences, loads a banner ad, and routes every row click through one switch on the view id.
 * The consent and privacy rows require network. When no consent data is cached, they fetch it
 * through the RefreshListener or the PermissionCallback overload; onConsentLoaded then opens the
 * privacy policy. refresh applies the ad-free preferences again and reports a pending purchase.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.interfaces.PermissionCallback;
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener;
import com.cyvelia.autobluetoothconnect.utils.AdLoader;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;
import com.cyvelia.autobluetoothconnect.utils.AppUtils;
import com.cyvelia.autobluetoothconnect.utils.DialogHelper;
import com.module.utils.Utils;

public class SettingActivity extends BaseActivity implements RefreshListener, PermissionCallback {


    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.llLicenses)
    LinearLayout llLicenses;
    @BindView(R.id.llRateApp)
    LinearLayout llRateApp;
    @BindView(R.id.llInApp)
    LinearLayout llInApp;
    @BindView(R.id.llShareApp)
    LinearLayout llShareApp;
    @BindView(R.id.llPrivacy)
    LinearLayout llPrivacy;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.llConsent)
    LinearLayout llConsent;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected RefreshListener createPresenter() {
        // The activity hands itself to BaseActivity as its RefreshListener.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        setupStatusBar();
        // Top padding equal to the status bar height keeps the toolbar below it.
        tbMain.setPadding(0, getStatusBarHeight(this), 0, 0);
        ivEnd.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(getString(R.string.settings));
        ivEnd.setImageResource(R.drawable.ic_back);

        // For example, when REMOVE_ADS_KEY is false and IS_FROM_PLAY_STORE is also false, both
        // rows are hidden.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) || !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            llConsent.setVisibility(View.GONE);
            llInApp.setVisibility(View.GONE);
        }

        // Together with the check above, the consent row stays visible only when ads are not
        // removed, IS_FROM_PLAY_STORE is true and EEA_USER is true.
        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            llConsent.setVisibility(View.GONE);
        }

        AdLoader.loadBannerAd(rlAds, this);

    }

    /**
     * A single handler for every row; the switch dispatches on the clicked view's id.
     */
    @OnClick({R.id.ivEnd, R.id.llCheckUpdate, R.id.llRateApp, R.id.llInApp, R.id.llLicenses, R.id.llPrivacy,R.id.llConsent, R.id.llShareApp})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ivEnd:
                onBackPressed();
                break;
            case R.id.llCheckUpdate:
                DialogHelper.showUpdateCheckDialog(this);
                break;
            case R.id.llConsent:
                // Without network an internet dialog shows; with ads removed the click does
                // nothing.
                if (AppUtils.isNetworkConnected(this)) {
                    if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                        if (AppConstants.consent == null) {
                            // The cast selects the RefreshListener overload, unlike the
                            // PermissionCallback one used for privacy.
                            fetchConsentData((RefreshListener) this);
                        } else {
                            showConsentDialog(true, this, AppConstants.consent);
                        }
                    }
                } else {
                    DialogHelper.showInternetConnectionDialog(this);
                }
                break;
            case R.id.llInApp:
                if (AppUtils.isNetworkConnected(this)) {
                    // The method reference makes onBuyAdFreeClick the dialog's button handler,
                    // which starts the purchase.
                    Utils.showDialogBuyAdFree(this, this::onBuyAdFreeClick);
                } else {
                    DialogHelper.showInternetConnectionDialog(this);
                }
                break;
            case R.id.llLicenses:
                openLicenses();
                break;
            case R.id.llPrivacy:
                if (AppUtils.isNetworkConnected(this)) {
                    // In the pro version the privacy click does nothing.
                    if (!AppConstants.isProVersion) {
                        if (AppConstants.consent == null) {
                            // The PermissionCallback overload; onConsentLoaded then opens the
                            // policy page.
                            fetchConsentData((PermissionCallback) this);
                        } else {
                            openPrivacyPolicy();
                        }
                    }
                } else {
                    DialogHelper.showInternetConnectionDialog(this);
                }
                break;
            case R.id.llRateApp:
                // Confirming the rate dialog opens the store page through onRateAppClick.
                Utils.showRateAppDialog(this, this::onRateAppClick);
                break;
            case R.id.llShareApp:
                AppUtils.shareApp(this, getString(R.string.share_app_message));
                break;
        }
    }

    private void onRateAppClick(View view) {
        AppUtils.openPlayStore(this);
    }

    private void onBuyAdFreeClick(View view){
        purchaseAdFree();
    }

    @Override
    public void onConsentLoaded() {
        openPrivacyPolicy();
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        // Dereferences AppConstants.consent and its nested data, so it is called only after the
        // null check in onViewClicked or from onConsentLoaded.
        intent.putExtra("url", AppConstants.consent.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    /* licenses */
    private void openLicenses() {
        launchActivity(new Intent(this, LicenseDetailActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home item triggers super.onBackPressed, and the call still falls through to
            // super.onOptionsItemSelected.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void refresh() {
        // With ads removed, the banner and consent rows are hidden; otherwise the banner is loaded
        // again.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            rlAds.setVisibility(View.GONE);
            llConsent.setVisibility(View.GONE);
        } else {
            AdLoader.loadBannerAd(rlAds, this);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            llInApp.setVisibility(View.GONE);
        }

        // A pending purchase shows its own dialog regardless of the ad state.
        if(AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)){
            DialogHelper.showBuyAdFreePendingDialog(this);
        }
    }
}
