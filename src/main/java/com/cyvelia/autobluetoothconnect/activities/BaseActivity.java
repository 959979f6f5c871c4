/*
 * Supplies each screen's setup and the shared flows behind ads. onCreate sets the layout, binds
 * views, and starts the consent flow when ads are still shown, consent is unset and not yet loaded
 * in this process, the network is up and the screen has an ad host. requestConsent saves a usable
 * answer and the EEA flag before handing control to a caller on the main thread; EEA users then
 * choose in a dialog, and saveConsent stores and posts that choice. House ads and the ad-free
 * purchase also store their results in AppPref, and these paths end by refreshing the ad host.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.common.module.model.AdDataResponse;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;
import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.datalayers.retrofit.ApiInterface;
import com.cyvelia.autobluetoothconnect.datalayers.retrofit.RetrofitProvider;
import com.cyvelia.autobluetoothconnect.datalayers.serverad.OnAdLoaded;
import com.cyvelia.autobluetoothconnect.interfaces.PermissionCallback;
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener;
import com.cyvelia.autobluetoothconnect.services.ForegroundService;
import com.cyvelia.autobluetoothconnect.utils.AdDataFileStorage;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;
import com.cyvelia.autobluetoothconnect.utils.AppUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.PlayStore;

/**
 * Base of the app's screens: sets the layout and its bindings, and holds what the screens share:
 * ads consent, house ads, the ad-free purchase, the Bluetooth service and small view helpers.
 * createPresenter names the screen's ad host, refreshed once consent or purchase state changes;
 * a screen without one returns null.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The one product id used both to query and to buy the ad-free state.
     */
    private static final String AD_FREE_PRODUCT_ID = "remove_ads";

    /** READ_PHONE_STATE lets the call controls see calls. */
    protected String[] requiredPermissions = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Must not return null, since the value is unboxed for setContentView.
     */
    protected abstract Integer getLayoutId();

    /**
     * Called in onCreate and again after each consent or purchase change; it may return null, as
     * every caller checks for that.
     */
    protected abstract RefreshListener createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding comes after setContentView because it looks views up in the content just set.
        ButterKnife.bind(this);
        AppPref appPref = AppPref.getInstance(this);
        RefreshListener adHost = createPresenter();
        // AppConstants.consent is static, so once any screen has loaded consent in this process no
        // other screen fetches it again.
        if (!appPref.getValue(AppPref.REMOVE_ADS_KEY, false) && !appPref.getValue(AppPref.ADS_CONSENT_SET_KEY, false)
                && AppUtils.isNetworkConnected(this) && AppConstants.consent == null && adHost != null) {
            fetchConsentData(adHost);
        }
    }

    /**
     * Lets the content run under a transparent status bar; the screens pad their toolbar by
     * getStatusBarHeight.
     */
    protected void setupStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public int getStatusBarHeight(Context context) {
        // Reads the platform's own status_bar_height dimension; 0 is returned when it cannot be
        // found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    protected boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    protected void startBluetoothService() {
        // ContextCompat uses startForegroundService from API 26 on, where the started service has
        // to enter the foreground soon after.
        ContextCompat.startForegroundService(this, new Intent(this, ForegroundService.class));
    }

    protected void stopBluetoothService() {
        stopService(new Intent(this, ForegroundService.class));
    }

    public void showMessage(String message) {
        showMessage(message, false);
    }

    public void showMessage(String message, boolean isLong) {
        Toast.makeText(this, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Asks the house-ads server for this app's ads and stores the answer; isStatusChanged is set
     * when the answer says the app's status changed.
     */
    public void loadAd(OnAdLoaded listener) {
        RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey(getPackageName()).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<AdDataResponse> call, @NonNull Response<AdDataResponse> response) {
                AdDataResponse adData = response.body();
                // A missing body, as for an error status, is routed to onFailure so the listener
                // still gets false.
                if (adData == null) {
                    onFailure(call, new IllegalStateException("No ad data: HTTP " + response.code()));
                    return;
                }
                // The full answer is written to file storage as JSON; IS_STATUS_CHANGED is true
                // exactly when it carries a changeStatus.
                AdDataFileStorage.writeAdData(BaseActivity.this, new Gson().toJson(adData));
                AppPref.getInstance(BaseActivity.this).setValue(AppPref.IS_STATUS_CHANGED, adData.getChangeStatus() != null);
                // The listener always runs on the main thread, with true only when data was
                // stored.
                runOnUiThread(() -> listener.adLoad(true));
            }

            @Override
            public void onFailure(@NonNull Call<AdDataResponse> call, @NonNull Throwable t) {
                runOnUiThread(() -> listener.adLoad(false));
            }
        });
    }

    /**
     * Loads the consent data. An EEA user is asked for the kind of ads; any other user has
     * consent set at once. The ad host is refreshed in every case, a failure included.
     */
    public void fetchConsentData(RefreshListener refreshListener) {
        requestConsent(new Callback<Consent>() {
            @Override
            public void onResponse(@NonNull Call<Consent> call, @NonNull Response<Consent> response) {
                // When called with consent unset, still null means no usable answer arrived, since
                // requestConsent sets it only for one with data; the host is refreshed without any
                // dialog.
                if (AppConstants.consent == null) {
                    refreshListener.refresh();
                } else if (AppPref.getInstance(BaseActivity.this).getValue(AppPref.EEA_USER_KEY, false)) {
                    showConsentDialog(false, BaseActivity.this, AppConstants.consent);
                } else {
                    // Marking consent as set stops later onCreate calls from fetching it again.
                    AppPref.getInstance(BaseActivity.this).setValue(AppPref.ADS_CONSENT_SET_KEY, true);
                    refreshListener.refresh();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Consent> call, @NonNull Throwable t) {
                // A failed fetch still refreshes, so the host is never left waiting; consent stays
                // unset and is fetched again on a later onCreate.
                refreshListener.refresh();
            }
        });
    }

    /**
     * Loads the consent data, then lets the caller go on with it.
     */
    public void fetchConsentData(PermissionCallback permissionCallback) {
        requestConsent(new Callback<Consent>() {
            @Override
            public void onResponse(@NonNull Call<Consent> call, @NonNull Response<Consent> response) {
                // Only a usable answer reaches the caller; an empty answer or a failure calls
                // nothing back.
                if (AppConstants.consent != null) {
                    permissionCallback.onConsentLoaded();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Consent> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Stores a usable answer in AppConstants.consent and EEA_USER, then calls back on the main
     * thread.
     */
    private void requestConsent(Callback<Consent> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("package", getPackageName());
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(params).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(@NonNull Call<Consent> call, @NonNull Response<Consent> response) {
                Consent consent = response.body();
                // Both values are saved before the caller's callback runs, since those callbacks
                // read AppConstants.consent and EEA_USER_KEY.
                if (consent != null && consent.getData() != null) {
                    AppConstants.consent = consent;
                    AppPref.getInstance(BaseActivity.this).setValue(AppPref.EEA_USER_KEY, consent.getData().isEea());
                }
                runOnUiThread(() -> callback.onResponse(call, response));
            }

            @Override
            public void onFailure(@NonNull Call<Consent> call, @NonNull Throwable t) {
                runOnUiThread(() -> callback.onFailure(call, t));
            }
        });
    }

    /**
     * Asks for personalised or non-personalised ads. The choice is stored and posted to the
     * consent server, then the ad host is refreshed. Opened from a menu it may be dismissed.
     */
    public void showConsentDialog(boolean cancelable, Context context, Consent consent) {
        // The context argument lets the dialog be built on a screen other than this one; with
        // cancelable false, as from fetchConsentData, the user must pick one of the two buttons.
        new AlertDialog.Builder(context)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.personalised_ads, (dialog, which) -> saveConsent(false))
                .setNegativeButton(R.string.non_personalised_ads, (dialog, which) -> saveConsent(true))
                .show();
    }

    /**
     * Personalised ads store false and non-personalised ads store true under
     * SHOW_NON_PERSONALIZE_ADS_KEY; the posted flag is the opposite.
     */
    private void saveConsent(boolean nonPersonalised) {
        AppPref appPref = AppPref.getInstance(this);
        appPref.setValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, nonPersonalised);
        // Consent counts as set before the post, so the choice holds locally even if the post
        // fails; the post's answer is ignored.
        appPref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        HashMap<String, Object> selection = new HashMap<>();
        selection.put("package", getPackageName());
        selection.put("personalised", !nonPersonalised);
        RetrofitProvider.createConsentService(ApiInterface.class).postSelection(selection).enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(@NonNull Call<ConsentResponse> call, @NonNull Response<ConsentResponse> response) {
            }

            @Override
            public void onFailure(@NonNull Call<ConsentResponse> call, @NonNull Throwable t) {
            }
        });
        // Refreshing right after storing lets the ad host pick up the new choice without waiting
        // for the server.
        RefreshListener adHost = createPresenter();
        if (adHost != null) {
            adHost.refresh();
        }
    }

    /**
     * Brings the stored ad-free state in line with what the store holds.
     */
    public void checkPurchaseStatus() {
        // Overwrites both purchase keys with the queried state, so an absent purchase clears
        // REMOVE_ADS_KEY.
        storePurchaseState(PlayStore.queryPurchase(this, AD_FREE_PRODUCT_ID));
    }

    public void purchaseAdFree() {
        // The returned state is stored first and the host refreshed after, so the refresh sees the
        // new REMOVE_ADS_KEY.
        storePurchaseState(PlayStore.purchase(this, AD_FREE_PRODUCT_ID));
        RefreshListener adHost = createPresenter();
        if (adHost != null) {
            adHost.refresh();
        }
    }

    private void storePurchaseState(PlayStore.PurchaseState state) {
        AppPref appPref = AppPref.getInstance(this);
        // Only PAID removes ads and only PENDING marks a pending purchase; for example PENDING
        // stores false and true, and any other state clears both.
        appPref.setValue(AppPref.REMOVE_ADS_KEY, state == PlayStore.PurchaseState.PAID);
        appPref.setValue(AppPref.IS_PURCHASE_PENDING, state == PlayStore.PurchaseState.PENDING);
    }
}
