/*
 * Runs the launch screen. onCreate starts a countdown at once when offline or when ad consent or
 * ad removal is already stored; otherwise refresh() starts it. The countdown loads an interstitial
 * when consent is stored, then waits 3 or 15 seconds. The timer ending, the ad loading or the ad
 * failing all lead to checkPermissionsThenProceed, which requests requiredPermissions under code
 * 1210 before moving on. proceedToNextScreen acts once and sets navigationDone, and stopping or
 * going back before that flag is set kills the process.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener;
import com.cyvelia.autobluetoothconnect.utils.AppUtils;
import com.cyvelia.autobluetoothconnect.utils.PermissionDialogHelper;
import com.cyvelia.autobluetoothconnect.utils.Logger;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements RefreshListener {
  @BindView(R.id.tvAppVersion)
  TextView tvAppVersion;
  
  /**
   * Set on the first proceedToNextScreen call, so the several triggers (timer, ad loaded, ad
   * failed, permission results) open the next screen only once.
   */
  boolean navigated = false;
  
  /**
   * While false, onStop and onBackPressed end the process. It is set after navigation and before
   * opening app settings, so those exits are allowed.
   */
  boolean navigationDone = false;
  
  InterstitialAd interstitialAd;
  
  /**
   * Once true, checkPermissionsThenProceed returns at once, so later timer or ad events don't
   * request again; the permission result callbacks take over.
   */
  boolean permissionRequested = false;
  
  CountDownTimer countDownTimer;
  
  int splashDelay;
  
  @Override
  protected Integer getLayoutId() {
    return R.layout.activity_splash;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) || AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false))
      checkPurchaseStatus(); 
    AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", AppUtils.isFromPlayStore(this));
    if (!AppUtils.isNetworkConnected(this)) {
      startCountdown();
    } else if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false) || AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
      startCountdown();
    } 
  }
  
  private void startCountdown() {
    // Without the bound version view nothing starts, neither the ad nor the timer.
    if (this.tvAppVersion != null) {
      showVersion();
      loadInterstitialAd();
      requestAd();
      computeDelay();
      this.countDownTimer = (new CountDownTimer(this.splashDelay, 1000L) {
          @Override
          public void onTick(long millisUntilFinished) {}
          
          @Override
          public void onFinish() {
            SplashActivity.this.checkPermissionsThenProceed();
          }
        }).start();
    } 
  }
  
  /**
   * Examples: ads removed gives 3000 ms; online, from the store and not purchased gives 15000 ms;
   * offline or not installed from the store gives 3000 ms whatever the purchase. The long wait
   * gives the ad time to load, since its listener cancels the timer early.
   */
  private void computeDelay() {
    if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
      this.splashDelay = 3000;
    } else {
      this.splashDelay = 15000;
    } 
    if (!AppUtils.isNetworkConnected(this))
      this.splashDelay = 3000; 
    if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false))
      this.splashDelay = 3000; 
  }
  
  private void loadInterstitialAd() {
    // Without stored consent no ad is created, interstitialAd stays null, and the timer alone ends
    // the splash.
    if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
      this.interstitialAd = new InterstitialAd(this);
      this.interstitialAd.setAdUnitId("ca-app-pub-6848328543310370/9808525928");
      this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
              SplashActivity.this.cancelCountdown();
              (new Handler()).postDelayed(() -> proceedAfterFailure(), 3000L);
            }
            
            private void proceedAfterFailure() {
              SplashActivity.this.cancelCountdown();
              SplashActivity.this.checkPermissionsThenProceed();
            }
            
            @Override
            public void onAdLoaded() {
              SplashActivity.this.cancelCountdown();
              SplashActivity.this.checkPermissionsThenProceed();
            }
          });
    } 
  }
  
  private void proceedToNextScreen() {
    if (!this.navigated) {
      this.navigated = true;
      // Offline with isStatusChanged stored, the demo screen opens; every other case goes to
      // MainActivity through launchActivity.
      if (!AppUtils.isNetworkConnected(this) && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
        startActivity(new Intent(this, DemoActivity.class));
        finish();
      } else {
        launchActivity(new Intent(this, MainActivity.class));
      } 
      // The interstitial is shown only when installed from the store and already loaded; otherwise
      // navigation goes on without it.
      if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false) && 
        this.interstitialAd != null && this.interstitialAd.isLoaded())
        this.interstitialAd.show(); 
      // Set before finish() so the onStop that follows does not kill the process.
      this.navigationDone = true;
      finish();
    } 
  }
  
  private void cancelCountdown() {
    if (this.countDownTimer != null) {
      this.countDownTimer.cancel();
      this.countDownTimer = null;
    } 
  }
  
  private void showVersion() {
    this.tvAppVersion.setText(getString(R.string.version).concat("1.0.1"));
  }
  
  private void requestAd() {
    if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false) && 
      this.interstitialAd != null) {
      AdRequest adRequest;
      Bundle bundle = new Bundle();
      // The npa=1 extra asks AdMob for non-personalized ads. The bundle is attached only when that
      // preference is set.
      bundle.putString("npa", "1");
      if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
        adRequest = (new AdRequest.Builder()).addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        Logger.log("Non personalize", "Non personalize");
      } else {
        adRequest = (new AdRequest.Builder()).build();
      } 
      this.interstitialAd.loadAd(adRequest);
    } 
  }
  
  private void checkPermissionsThenProceed() {
    if (this.permissionRequested)
      return; 
    if (requiredPermissions.length > 0) {
      if (PermissionDialogHelper.hasPermissions(this, requiredPermissions)) {
        proceedToNextScreen();
      } else {
        this.permissionRequested = true;
        PermissionDialogHelper.hideDialog();
        PermissionDialogHelper.requestPermissions(this, requiredPermissions, 1210);
      } 
    } else {
      proceedToNextScreen();
    } 
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 1210) {
      // Example: two permissions with one denied give a list of size 1 against 2 results, so the
      // rationale dialog is shown.
      List<String> grantedPermissions = new ArrayList<>();
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
          grantedPermissions.add(permissions[i]); 
      } 
      // Every entry must be PERMISSION_GRANTED to count as granted. An empty result array matches
      // neither branch, so nothing happens then.
      if (grantedPermissions.size() == grantResults.length) {
        if (grantResults.length > 0)
          onPermissionsGranted(); 
      } else {
        showPermissionRationale(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
      } 
    } 
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1210 returns here from the app settings opened by onAllowClicked. Permissions
    // are checked again rather than relying on resultCode.
    if (requestCode == 1210)
      if (PermissionDialogHelper.hasPermissions(this, requiredPermissions)) {
        onPermissionsGranted();
      } else {
        showPermissionRationale(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
      }  
  }
  
  private void onPermissionsGranted() {
    proceedToNextScreen();
  }
  
  private void showPermissionRationale(int requestCode, String message, String detail) {
    PermissionDialogHelper.hideDialog();
    // Any open dialog is hidden first so only one is shown. Allow goes to onAllowClicked with the
    // same request code, and Skip proceeds without the permissions.
    PermissionDialogHelper.showPermissionDialog(this, message, detail, view -> onAllowClicked(requestCode, view), this::onSkipClicked);
  }
  
  private void onAllowClicked(int requestCode, View view) {
    // Missing permissions send the user to app settings, with navigationDone set so the onStop
    // caused by leaving does not end the process.
    if (!PermissionDialogHelper.hasPermissions(this, requiredPermissions)) {
      AppUtils.openAppSettings(this, requestCode);
      this.navigationDone = true;
    } else {
      PermissionDialogHelper.requestPermissions(this, requiredPermissions, requestCode);
    } 
  }
  
  private void onSkipClicked(View view) {
    onPermissionsGranted();
  }
  
  @Override
  protected void onStop() {
    // Any stop before navigation, such as switching to another app, ends the process.
    if (!this.navigationDone)
      exitApp(); 
    super.onStop();
  }
  
  // Leaving the splash before navigation ends the whole process.
  private void exitApp() {
    moveTaskToBack(true);
    finish();
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(0);
  }
  
  @Override
  public void onBackPressed() {
    if (!this.navigationDone)
      exitApp(); 
    super.onBackPressed();
  }
  
  @Override
  public void refresh() {
    startCountdown();
  }
  
  @Override
  protected RefreshListener createPresenter() {
    return this;
  }
}
