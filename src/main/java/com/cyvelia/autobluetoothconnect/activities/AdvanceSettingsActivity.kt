/*
 * Shows and saves the connection settings: retry count, the wait between connection attempts,
 * device timeout, and whether the status notification shows an icon. Each setting lives in AppPref
 * under its own string key. On creation, refreshSelections reads the stored values and highlights
 * the matching option in each dropdown. After that, taps reach onViewClicked through ButterKnife;
 * it writes the new value and redraws that group in the same way. Turning the icon option on or
 * off reposts an ongoing notification. The ad banner depends on a consent flag checked in onResume
 * and refresh, and a pending-purchase flag brings up a dialog.
 */
package com.cyvelia.autobluetoothconnect.activities

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import butterknife.OnClick

import com.common.module.storage.AppPref
import com.cyvelia.autobluetoothconnect.R
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener
import com.cyvelia.autobluetoothconnect.utils.AdLoader
import com.cyvelia.autobluetoothconnect.utils.AppConstants
import com.cyvelia.autobluetoothconnect.utils.DialogHelper

/**
 * The activity returns itself from createPresenter, so the RefreshListener handed out by that
 * method is this same instance. Its refresh method is the one that runs.
 */
class AdvanceSettingsActivity : BaseActivity(), RefreshListener {

    /**
     * Assigned only inside showStatusNotification. Because it is lateinit, reading it before the
     * first call throws UninitializedPropertyAccessException.
     */
    private lateinit var notificationManager: NotificationManager
    /**
     * Built when the activity is constructed and used for every settings read and write here:
     * "retryCount", "intervalOfConnection", "deviceTimeout", "notificationIcon" and "appTheme".
     * The ad and purchase checks call AppPref.getInstance again instead of using this field.
     */
    private val appPref = AppPref.getInstance(this)
    /**
     * Assigned only on API 26 and above, inside the version check in showStatusNotification. On
     * older devices it stays uninitialised.
     */
    private lateinit var notificationChannel: NotificationChannel
    /**
     * Replaced by a new builder each time showStatusNotification runs, so no options carry over
     * from an earlier post.
     */
    private lateinit var builder: NotificationCompat.Builder

    override fun getLayoutId(): Int? {
        return R.layout.activity_advance_settings
    }

    override fun createPresenter(): RefreshListener {
        return this
    }

    /**
     * initViews runs after super.onCreate. Every step in it looks up views with findViewById, so
     * those views must exist by the time it is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()

    }

    /**
     * The order is toolbar, theme, stored selections, then the switch. The switch only mirrors
     * "notificationIcon" (default true); changing the value is handled by the rlNotificationIcon
     * click. The pending-purchase check comes last, so any dialog appears over a fully set-up
     * screen.
     */
    private fun initViews() {
        setupToolbar()
        applyTheme()
        refreshSelections()
        findViewById<Switch>(R.id.swNotificationIcon).isChecked = appPref.getValue("notificationIcon", true)
        handlePendingPurchase()
    }

    /**
     * The toolbar gets top padding equal to the status bar height so its content sits below the
     * status bar. ivEnd is shown with the back drawable, and a tap on it is handled as back in
     * onViewClicked.
     */
    private fun setupToolbar() {
        setupStatusBar()
        findViewById<Toolbar>(R.id.tbMain).setPadding(0, getStatusBarHeight(this), 0, 0)
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle).text = getString(R.string.advance_settings)
        findViewById<AppCompatImageView>(R.id.ivEnd).setImageResource(R.drawable.ic_back)
        findViewById<AppCompatImageView>(R.id.ivEnd).visibility = View.VISIBLE
    }

    /**
     * Only the dark case is handled. When "appTheme" is false nothing is changed, and the four
     * icons keep whatever background the layout gives them.
     */
    private fun applyTheme() {
        if (appPref.getValue("appTheme", false)) {
            findViewById<AppCompatImageView>(R.id.ivRetryCount).setBackgroundResource(R.drawable.drawable_dark_blue_round_bg)
            findViewById<AppCompatImageView>(R.id.ivRetryAfter).setBackgroundResource(R.drawable.drawable_dark_blue_round_bg)
            findViewById<AppCompatImageView>(R.id.ivDeviceTimeout).setBackgroundResource(R.drawable.drawable_dark_blue_round_bg)
            findViewById<AppCompatImageView>(R.id.ivNotificationIcon).setBackgroundResource(R.drawable.drawable_dark_blue_round_bg)
        }
    }

    /**
     * Each of the three groups maps a stored value to a label and one highlighted row. A value
     * missing from a when list matches no branch, so that group keeps its layout label and
     * backgrounds. For example, "intervalOfConnection" = 120000 shows the "_2" string with the min
     * unit and highlights ll2Min. Defaults are 2 retries and 15000 ms.
     */
    private fun refreshSelections() {
        // Retry
        when (appPref.getValue("retryCount", 2)) {
            // In every branch the reset call comes before the highlight, so exactly one row in the
            // group ends up with the gradient background.
            1 -> {
                findViewById<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._1)
                resetRetryCountBackgrounds()
                findViewById<LinearLayout>(R.id.ll1).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._2)
                resetRetryCountBackgrounds()
                findViewById<LinearLayout>(R.id.ll2).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            3 -> {
                findViewById<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._3)
                resetRetryCountBackgrounds()
                findViewById<LinearLayout>(R.id.ll3).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            4 -> {
                findViewById<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._4)
                resetRetryCountBackgrounds()
                findViewById<LinearLayout>(R.id.ll4).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            5 -> {
                findViewById<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._5)
                resetRetryCountBackgrounds()
                findViewById<LinearLayout>(R.id.ll5).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
        }

        // Interval
        when (appPref.getValue("intervalOfConnection", 15000)) {
            // Interval values are milliseconds. 15000 and 30000 are shown in seconds; 60000,
            // 120000 and 300000 are shown as 1, 2 and 5 with the min unit.
            15000 -> {
                findViewById<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._15)
                findViewById<AppCompatTextView>(R.id.tvSecOrMin).text=getString(R.string.sec)
                resetIntervalBackgrounds()
                findViewById<LinearLayout>(R.id.ll15Sec).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            30000 -> {
                findViewById<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._30)
                findViewById<AppCompatTextView>(R.id.tvSecOrMin).text=getString(R.string.sec)
                resetIntervalBackgrounds()
                findViewById<LinearLayout>(R.id.ll30Sec).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            60000 -> {
                // The numeric string resources are shared between seconds and minutes. Only
                // tvSecOrMin tells them apart, so both texts must be set together.
                findViewById<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._1)
                findViewById<AppCompatTextView>(R.id.tvSecOrMin).text=getString(R.string.min)
                resetIntervalBackgrounds()
                findViewById<LinearLayout>(R.id.ll1Min).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            120000 -> {
                findViewById<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._2)
                findViewById<AppCompatTextView>(R.id.tvSecOrMin).text=getString(R.string.min)
                resetIntervalBackgrounds()
                findViewById<LinearLayout>(R.id.ll2Min).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            300000 -> {
                findViewById<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._5)
                findViewById<AppCompatTextView>(R.id.tvSecOrMin).text=getString(R.string.min)
                resetIntervalBackgrounds()
                findViewById<LinearLayout>(R.id.ll5Min).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
        }

        // Detect
        when (appPref.getValue("deviceTimeout", 15000)) {
            // Device timeout uses the same five millisecond values and the same default as the
            // interval, but it writes to its own views, the ones with the DT suffix.
            15000 -> {
                findViewById<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._15)
                findViewById<AppCompatTextView>(R.id.tvSecOrMinDT).text=getString(R.string.sec)
                resetDeviceTimeoutBackgrounds()
                findViewById<LinearLayout>(R.id.ll15SecDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            30000 -> {
                findViewById<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._30)
                findViewById<AppCompatTextView>(R.id.tvSecOrMinDT).text=getString(R.string.sec)
                resetDeviceTimeoutBackgrounds()
                findViewById<LinearLayout>(R.id.ll30SecDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            60000 -> {
                findViewById<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._1)
                findViewById<AppCompatTextView>(R.id.tvSecOrMinDT).text=getString(R.string.min)
                resetDeviceTimeoutBackgrounds()
                findViewById<LinearLayout>(R.id.ll1MinDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            120000 -> {
                findViewById<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._2)
                findViewById<AppCompatTextView>(R.id.tvSecOrMinDT).text=getString(R.string.min)
                resetDeviceTimeoutBackgrounds()
                findViewById<LinearLayout>(R.id.ll2MinDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            300000 -> {
                findViewById<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._5)
                findViewById<AppCompatTextView>(R.id.tvSecOrMinDT).text=getString(R.string.min)
                resetDeviceTimeoutBackgrounds()
                findViewById<LinearLayout>(R.id.ll5MinDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
        }
    }

    override fun onResume() {
        val context: Context = this@AdvanceSettingsActivity
        // The banner is loaded into rlAdsRec only when "ADS_CONSENT_SET_KEY" is true. Without
        // consent the container is hidden and no ad load is attempted.
        if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdLoader.loadBannerAd(findViewById<RelativeLayout>(R.id.rlAdsRec), context)
        } else {
            findViewById<RelativeLayout>(R.id.rlAdsRec).visibility = View.GONE
        }
        if (AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false)) {
            findViewById<RelativeLayout>(R.id.rlAdsRec).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rlAdsRec).visibility = View.GONE
        }
        super.onResume()
    }

    /**
     * This activity is returned from createPresenter, so refresh repeats the consent check from
     * onResume and then re-checks the pending purchase.
     */
    override fun refresh() {
        val context: Context = this@AdvanceSettingsActivity
        if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdLoader.loadBannerAd(findViewById<RelativeLayout>(R.id.rlAdsRec), context)
        } else {
            findViewById<RelativeLayout>(R.id.rlAdsRec).visibility = View.GONE
        }
        // The pending-purchase check runs again on every refresh. While "IS_PURCHASE_PENDING"
        // stays true, each refresh can show the dialog again.
        handlePendingPurchase()
    }

    /**
     * Nothing here clears "IS_PURCHASE_PENDING". It is called from both initViews and refresh, so
     * the dialog is shown whenever the flag is true at those moments.
     */
    private fun handlePendingPurchase() {
        val context: Context = this@AdvanceSettingsActivity
        if (AppPref.getInstance(context).getValue("IS_PURCHASE_PENDING", false)) {
            DialogHelper.showBuyAdFreePendingDialog(context)
        }
    }

    /**
     * Only the ids listed here reach onViewClicked. To add an option, add its id here, add a
     * branch below, and add it to the matching reset helper and to refreshSelections. Otherwise
     * the new row is never wired up, never unhighlighted, or not restored on the next launch.
     */
    @OnClick(
        R.id.ivEnd,
        R.id.rlRetryAfter,
        R.id.rlRetryCount,
        R.id.ll1,
        R.id.ll2,
        R.id.ll3,
        R.id.ll4,
        R.id.ll5,
        R.id.rlDeviceTimeout,
        R.id.ll30Sec,
        R.id.ll30SecDT,
        R.id.ll15Sec,
        R.id.ll15SecDT,
        R.id.ll1Min,
        R.id.ll1MinDT,
        R.id.ll2Min,
        R.id.ll2MinDT,
        R.id.ll5Min,
        R.id.ll5MinDT,
        R.id.rlNotificationIcon
    )
    /**
     * The when has no else branch, so a bound id without a branch does nothing. Option branches
     * follow the same steps as refreshSelections (label, reset, highlight) after saving the value
     * first. This keeps the display matching what the next launch will read back. The dropdown
     * stays open after a choice.
     */
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.ivEnd -> {
                onBackPressed()
            }
            //Retry
            R.id.ll1 -> {
                // Picking ll1 stores 1 under "retryCount". The next launch's refreshSelections
                // then takes its 1 branch and highlights the same row.
                appPref.setValue("retryCount", 1)
                findViewById<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._1)
                resetRetryCountBackgrounds()
                findViewById<LinearLayout>(R.id.ll1).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            R.id.ll2 -> {
                appPref.setValue("retryCount", 2)
                findViewById<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._2)
                resetRetryCountBackgrounds()
                findViewById<LinearLayout>(R.id.ll2).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            R.id.ll3 -> {
                appPref.setValue("retryCount", 3)
                findViewById<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._3)
                resetRetryCountBackgrounds()
                findViewById<LinearLayout>(R.id.ll3).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            R.id.ll4 -> {
                appPref.setValue("retryCount", 4)
                findViewById<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._4)
                resetRetryCountBackgrounds()
                findViewById<LinearLayout>(R.id.ll4).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            R.id.ll5 -> {
                appPref.setValue("retryCount", 5)
                findViewById<AppCompatTextView>(R.id.tvRetryCount).text = getString(R.string._5)
                resetRetryCountBackgrounds()
                findViewById<LinearLayout>(R.id.ll5).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            // A visible list is hidden at once, with no animation. A hidden one has the slide-in
            // animation started and is then made visible. This applies whether it was GONE or
            // INVISIBLE, because only VISIBLE counts as open.
            R.id.rlRetryCount -> {
                if (findViewById<LinearLayout>(R.id.llRetryCount).visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llRetryCount).visibility = View.GONE
                } else {
                    slideInLayout(findViewById<LinearLayout>(R.id.llRetryCount))
                    findViewById<LinearLayout>(R.id.llRetryCount).visibility = View.VISIBLE
                }
            }
            //Interval
            R.id.ll15Sec -> {
                // The stored value is in milliseconds, here 15 seconds. It must be one of the five
                // values refreshSelections knows, or the label will not be restored on the next
                // launch.
                appPref.setValue("intervalOfConnection", 15000)
                findViewById<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._15)
                findViewById<AppCompatTextView>(R.id.tvSecOrMin).text=getString(R.string.sec)
                resetIntervalBackgrounds()
                findViewById<LinearLayout>(R.id.ll15Sec).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            R.id.ll30Sec -> {
                appPref.setValue("intervalOfConnection", 30000)
                findViewById<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._30)
                findViewById<AppCompatTextView>(R.id.tvSecOrMin).text=getString(R.string.sec)
                resetIntervalBackgrounds()
                findViewById<LinearLayout>(R.id.ll30Sec).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            R.id.ll1Min -> {
                appPref.setValue("intervalOfConnection", 60000)
                findViewById<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._1)
                findViewById<AppCompatTextView>(R.id.tvSecOrMin).text=getString(R.string.min)
                resetIntervalBackgrounds()
                findViewById<LinearLayout>(R.id.ll1Min).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            R.id.ll2Min -> {
                appPref.setValue("intervalOfConnection", 120000)
                findViewById<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._2)
                findViewById<AppCompatTextView>(R.id.tvSecOrMin).text=getString(R.string.min)
                resetIntervalBackgrounds()
                findViewById<LinearLayout>(R.id.ll2Min).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            R.id.ll5Min -> {
                appPref.setValue("intervalOfConnection", 300000)
                findViewById<AppCompatTextView>(R.id.tvRetryAfter).text = getString(R.string._5)
                findViewById<AppCompatTextView>(R.id.tvSecOrMin).text=getString(R.string.min)
                resetIntervalBackgrounds()
                findViewById<LinearLayout>(R.id.ll5Min).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            // Toggles the interval list in the same way as the retry-count list above.
            R.id.rlRetryAfter -> {
                if (findViewById<LinearLayout>(R.id.llRetryAfter).visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llRetryAfter).visibility = View.GONE
                } else {
                    slideInLayout(findViewById<LinearLayout>(R.id.llRetryAfter))
                    findViewById<LinearLayout>(R.id.llRetryAfter).visibility = View.VISIBLE
                }
            }
            //Detect
            R.id.ll15SecDT -> {
                // Device timeout selections write to "deviceTimeout", a separate key from the
                // interval, even though the values and labels are the same.
                appPref.setValue("deviceTimeout", 15000)
                findViewById<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._15)
                findViewById<AppCompatTextView>(R.id.tvSecOrMinDT).text=getString(R.string.sec)
                resetDeviceTimeoutBackgrounds()
                findViewById<LinearLayout>(R.id.ll15SecDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            R.id.ll30SecDT -> {
                appPref.setValue("deviceTimeout", 30000)
                findViewById<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._30)
                findViewById<AppCompatTextView>(R.id.tvSecOrMinDT).text=getString(R.string.sec)
                resetDeviceTimeoutBackgrounds()
                findViewById<LinearLayout>(R.id.ll30SecDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            R.id.ll1MinDT -> {
                appPref.setValue("deviceTimeout", 60000)
                findViewById<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._1)
                findViewById<AppCompatTextView>(R.id.tvSecOrMinDT).text=getString(R.string.min)
                resetDeviceTimeoutBackgrounds()
                findViewById<LinearLayout>(R.id.ll1MinDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            R.id.ll2MinDT -> {
                appPref.setValue("deviceTimeout", 120000)
                findViewById<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._2)
                findViewById<AppCompatTextView>(R.id.tvSecOrMinDT).text=getString(R.string.min)
                resetDeviceTimeoutBackgrounds()
                findViewById<LinearLayout>(R.id.ll2MinDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            R.id.ll5MinDT -> {
                appPref.setValue("deviceTimeout", 300000)
                findViewById<AppCompatTextView>(R.id.tvDeviceTimeout).text = getString(R.string._5)
                findViewById<AppCompatTextView>(R.id.tvSecOrMinDT).text=getString(R.string.min)
                resetDeviceTimeoutBackgrounds()
                findViewById<LinearLayout>(R.id.ll5MinDT).setBackgroundResource(R.drawable.drawable_gradient_bg)
            }
            // Toggles the device-timeout list in the same way as the other two dropdowns.
            R.id.rlDeviceTimeout -> {
                if (findViewById<LinearLayout>(R.id.llDeviceTimeout).visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llDeviceTimeout).visibility = View.GONE
                } else {
                    slideInLayout(findViewById<LinearLayout>(R.id.llDeviceTimeout))
                    findViewById<LinearLayout>(R.id.llDeviceTimeout).visibility = View.VISIBLE
                }
            }
            //notification
            R.id.rlNotificationIcon -> {
                // Flips the stored flag and sets the switch to match. The pref is written before
                // showStatusNotification runs because that method reads it back to choose the
                // icon. Both branches repost, so the notification is posted even when the icon is
                // turned off, using the blank icon.
                if (appPref.getValue("notificationIcon", true)) {
                    appPref.setValue("notificationIcon", false)
                    findViewById<Switch>(R.id.swNotificationIcon).isChecked = false
                    showStatusNotification()

                } else {
                    appPref.setValue("notificationIcon", true)
                    findViewById<Switch>(R.id.swNotificationIcon).isChecked = true
                    showStatusNotification()
                }
            }
        }
    }

    /**
     * Sets every retry row back to the drop-down background. Callers then highlight the chosen
     * row, which is how only one row stays selected.
     */
    private fun resetRetryCountBackgrounds() {
        findViewById<LinearLayout>(R.id.ll1).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewById<LinearLayout>(R.id.ll2).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewById<LinearLayout>(R.id.ll3).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewById<LinearLayout>(R.id.ll4).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewById<LinearLayout>(R.id.ll5).setBackgroundResource(R.drawable.drawable_drop_down_bg)
    }

    /**
     * Does the same for the five interval rows. It must list every row the interval branches can
     * highlight.
     */
    private fun resetIntervalBackgrounds() {
        findViewById<LinearLayout>(R.id.ll15Sec).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewById<LinearLayout>(R.id.ll30Sec).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewById<LinearLayout>(R.id.ll1Min).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewById<LinearLayout>(R.id.ll2Min).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewById<LinearLayout>(R.id.ll5Min).setBackgroundResource(R.drawable.drawable_drop_down_bg)
    }

    /**
     * Does the same for the five device-timeout rows, which have the DT suffix.
     */
    private fun resetDeviceTimeoutBackgrounds() {
        findViewById<LinearLayout>(R.id.ll15SecDT).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewById<LinearLayout>(R.id.ll30SecDT).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewById<LinearLayout>(R.id.ll1MinDT).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewById<LinearLayout>(R.id.ll2MinDT).setBackgroundResource(R.drawable.drawable_drop_down_bg)
        findViewById<LinearLayout>(R.id.ll5MinDT).setBackgroundResource(R.drawable.drawable_drop_down_bg)
    }

    /**
     * clearAnimation cancels any slide still running on the layout, so a quick second open starts
     * the animation from the beginning.
     */
    private fun slideInLayout(layout: LinearLayout) {
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top)
        layout.clearAnimation()
        layout.startAnimation(animation)
    }

    // Reposts the status notification so the chosen icon takes effect
    private fun showStatusNotification() {
        // The system service is fetched again on every call, which also initialises the lateinit
        // field before it is used below.
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26 (O). The channel id is the package name,
        // the same id passed to the builder below, so the notification is posted to this channel.
        // Creating a channel that already exists with that id does not change its importance; the
        // system keeps the settings it already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.app_name)
            // Low importance, together with no sound, no vibration, no badge and secret lockscreen
            // visibility, keeps the notification silent and hides it from the lock screen.
            val importance = NotificationManager.IMPORTANCE_LOW
            notificationChannel =
                NotificationChannel(packageName, name, importance)
            notificationChannel.description = getString(R.string.scheduled_notification)
            notificationChannel.enableLights(true)
            notificationChannel.setSound(null, null)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.enableVibration(false)
            notificationChannel.vibrationPattern = longArrayOf(0L)
            notificationChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // Tapping the notification opens SplashActivity. Request code 0 and flags 0 are passed as
        // they stand.
        val contentIntent =
            PendingIntent.getActivity(this, 0, Intent(this, SplashActivity::class.java), 0)
        builder = NotificationCompat.Builder(this, packageName)
        // Reads the value that onViewClicked has just written: true gives ic_notification and
        // false gives ic_blank. This choice is what makes the toggle visible in the status bar.
        if (appPref.getValue("notificationIcon", true)) {
            builder.setSmallIcon(R.drawable.ic_notification)
        } else {
            builder.setSmallIcon(R.drawable.ic_blank)
        }
        // These builder settings mirror the channel settings for older devices, where the channel
        // block does not run and the notification's own flags apply instead.
        builder.setVibrate(longArrayOf(0L))
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setColor(ContextCompat.getColor(this, R.color.colorAccent))
        builder.setVisibility(NotificationCompat.VISIBILITY_SECRET)
        builder.setStyle(NotificationCompat.BigTextStyle())
        // A time of 0 and ongoing true mean no meaningful timestamp is set, and the user cannot
        // swipe the notification away.
        builder.setWhen(0L)
        builder.setOngoing(true)
        builder.setContentIntent(contentIntent)

        // Posting with the fixed AppConstants.notificationId replaces any notification already
        // shown with that id, instead of adding a second one. That is how the new icon takes the
        // place of the old one.
        notificationManager.notify(AppConstants.notificationId, builder.build())
    }
}
