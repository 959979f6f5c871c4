/*
 * Shows a screen for a just-connected Bluetooth device. The device class and name from the
 * launching intent choose the icon, background and type label. The music stream volume is shown as
 * a percentage, and a broadcast receiver fills in the battery level. setUpScreen runs everything
 * from onCreate in a fixed order: showVolume dereferences the AudioManager fetched before it, and
 * the image and label helpers read the fields set by readIntentExtras. The receiver and the
 * delayed Runnable share batteryLevel and batteryUpdatesEnabled, and onDestroy tears both down.
 */
package com.cyvelia.autobluetoothconnect.activities

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.common.module.storage.AppPref
import com.cyvelia.autobluetoothconnect.R
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener
import com.cyvelia.autobluetoothconnect.utils.AppConstants
import com.cyvelia.autobluetoothconnect.utils.Logger

class DeviceConnectedActivity : BaseActivity() {

    /**
     * Major device class from the intent. It is 0 when the extra is missing, which matches none of
     * the three classes handled below, so the layout's defaults stay.
     */
    private var deviceType = 0
    private var audioManager: AudioManager? = null
    /**
     * The receiver writes this before it checks batteryUpdatesEnabled, and the Runnable reads it
     * only when it runs. A second broadcast arriving within the delay therefore changes the value
     * that gets shown.
     */
    private var batteryLevel = 0
    private var deviceName: String? = null
    /**
     * Cleared after the first battery broadcast from a watch, headphone or health device, so later
     * broadcasts do not post another Runnable while it stays false.
     */
    var batteryUpdatesEnabled = true
    /**
     * With no argument, Handler binds to the looper of the thread that builds the activity, which
     * is the main thread, so the posted Runnable may update views.
     */
    val handler = Handler()
    /**
     * Assigned only when a matching battery broadcast is handled. onDestroy wraps its use for the
     * case where none arrived and the property is still unset.
     */
    lateinit var runnable: Runnable
    /**
     * Used by the receiver to store the default percentage on disconnect.
     */
    private val appPref = AppPref.getInstance(this)

    override fun getLayoutId(): Int {
        return getLayout()
    }

    override fun createPresenter(): RefreshListener? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpScreen()
    }

    private fun setUpScreen() {
        registerBluetoothReceiver()
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Keeps the display on for as long as this window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Must run before setDeviceImage and showDeviceType, because both read the fields it sets.
        readIntentExtras()
        setDeviceImage()
        showDeviceType()
        showVolume()
        findViewById<AppCompatTextView>(R.id.tvDone).setOnClickListener { finishTask() }
        findViewById<RelativeLayout>(R.id.rlEmptySpace).setOnClickListener { finishTask() }
    }

    private fun readIntentExtras() {
        deviceType = intent.getIntExtra(AppConstants.deviceTypeKey, 0)
        deviceName = intent.getStringExtra(AppConstants.deviceNameKey)
    }

    /**
     * The icon follows the major class. With the appTheme preference true, every handled class
     * gets the violet background; otherwise each class gets its own gradient. Any other class
     * leaves the image untouched.
     */
    private fun setDeviceImage() {
        when (deviceType) {
            BluetoothClass.Device.Major.WEARABLE -> {
                findViewById<AppCompatImageView>(R.id.ivDeviceImage).setImageResource(
                    R.drawable.ic_watch
                )
                if (AppPref.getInstance(this).getValue("appTheme", false)) {
                    findViewById<AppCompatImageView>(R.id.ivDeviceImage).setBackgroundResource(
                        R.color.violet
                    )
                } else {
                    findViewById<AppCompatImageView>(R.id.ivDeviceImage).setBackgroundResource(
                        R.drawable.drawable_orange_gradient_bg
                    )
                }
            }
            BluetoothClass.Device.Major.AUDIO_VIDEO -> {
                findViewById<AppCompatImageView>(R.id.ivDeviceImage).setImageResource(
                    R.drawable.ic_headphone3
                )
                if (AppPref.getInstance(this).getValue("appTheme", false)) {
                    findViewById<AppCompatImageView>(R.id.ivDeviceImage).setBackgroundResource(
                        R.color.violet
                    )
                } else {
                    findViewById<AppCompatImageView>(R.id.ivDeviceImage).setBackgroundResource(
                        R.drawable.drawable_pink_gradient_bg
                    )
                }
            }
            BluetoothClass.Device.Major.HEALTH -> {
                findViewById<AppCompatImageView>(R.id.ivDeviceImage).setImageResource(
                    R.drawable.ic_health
                )
                if (AppPref.getInstance(this).getValue("appTheme", false)) {
                    findViewById<AppCompatImageView>(R.id.ivDeviceImage).setBackgroundResource(
                        R.color.violet
                    )
                } else {
                    findViewById<AppCompatImageView>(R.id.ivDeviceImage).setBackgroundResource(
                        R.drawable.drawable_green_gradient_bg
                    )
                }
            }
            else -> {}
        }
    }

    private fun showVolume() {
        // Volume is scaled by the stream's own maximum, with integer division: 9 of 15 steps gives
        // 60%, 7 gives 46%.
        findViewById<AppCompatTextView>(R.id.tvVolume).text = "${
            audioManager!!.getStreamVolume(
                AudioManager.STREAM_MUSIC
            ) * 100 / audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        }".plus("%")
    }

    /**
     * The name is set in every case, and a null name clears the text. The type label is set only
     * for the three handled classes.
     */
    private fun showDeviceType() {
        findViewById<AppCompatTextView>(R.id.tvDeviceName).text = deviceName
        when (deviceType) {
            BluetoothClass.Device.Major.WEARABLE -> {
                findViewById<AppCompatTextView>(R.id.tvDeviceType).text =
                    getString(R.string.smart_watch)
            }
            BluetoothClass.Device.Major.AUDIO_VIDEO -> {
                findViewById<AppCompatTextView>(R.id.tvDeviceType).text =
                    getString(R.string.wireless_headphone)
            }
            BluetoothClass.Device.Major.HEALTH -> {
                findViewById<AppCompatTextView>(R.id.tvDeviceType).text =
                    getString(R.string.health_device)
            }
        }
    }

    /**
     * Runs when the user moves away by their own choice, such as pressing Home, and closes the
     * screen instead of leaving it in the background.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        finishTask()
    }

    protected fun getLayout(): Int {
        return R.layout.activity_device_connected
    }

    /**
     * From API 21 on, finishAndRemoveTask also drops the task from the recents list; older
     * versions only finish the activity.
     */
    private fun finishTask() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask()
        } else {
            finish()
        }
    }

    /**
     * Each teardown step is wrapped on its own. unregisterReceiver throws if the receiver is not
     * registered, and reading the lateinit runnable throws when no battery broadcast ever assigned
     * it.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(bluetoothReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            handler.removeCallbacks(runnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Listens for bond-state, ACL connect, disconnect-request, disconnect and battery-level
     * broadcasts. Of these, only the battery and ACL-disconnected branches below do any work.
     */
    private fun registerBluetoothReceiver() {
        val intentFilter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        // The battery level action is hidden in the public SDK, so it is referenced by its value
        intentFilter.addAction("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED")
        registerReceiver(bluetoothReceiver, intentFilter)
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {

        // The intent is dereferenced with !!. The device and its class may be null, and in that
        // case the class comparison below is false, so no battery update is shown.
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent!!.action
            val device: BluetoothDevice? =
                intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            val bluetoothClass: BluetoothClass? = device?.bluetoothClass
            when (action) {
                "android.bluetooth.device.action.BATTERY_LEVEL_CHANGED" -> {
                    // Falls back to 50 when the broadcast carries no level extra.
                    batteryLevel =
                        intent.getIntExtra("android.bluetooth.device.extra.BATTERY_LEVEL", 50)
                    val deviceName = device?.name
                    // Only the first battery update is shown, after a short delay
                    if ((bluetoothClass?.majorDeviceClass == BluetoothClass.Device.Major.HEALTH
                                || bluetoothClass?.majorDeviceClass == BluetoothClass.Device.Major.WEARABLE
                                || bluetoothClass?.majorDeviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO) && batteryUpdatesEnabled
                    ) {
                        try {
                            runnable = Runnable {
                                // A level of 0 shows empty text while the bar is still set to 0.
                                // For example, a level of 73 shows "73%", hides the spinner and
                                // sets the bar's progress to 73.
                                val batteryText = if (batteryLevel == 0) "" else "$batteryLevel%"
                                findViewById<AppCompatTextView>(R.id.tvBatteryPercentage).text =
                                    batteryText
                                findViewById<ProgressBar>(R.id.batteryProgress).visibility =
                                    View.GONE
                                findViewById<AppCompatTextView>(R.id.tvBatteryPercentage).visibility =
                                    View.VISIBLE
                                findViewById<ProgressBar>(R.id.pbBattery).progress =
                                    batteryLevel
                            }
                            // The result replaces the spinner 700 ms after the first matching
                            // broadcast.
                            handler.postDelayed(runnable, 700)
                        } catch (ex: Exception) {

                        }
                        batteryUpdatesEnabled = false
                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                }
                BluetoothDevice.ACTION_FOUND -> {
                }
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                }
                BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED -> {
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    // Resets the stored "percentageFromService" value to 50 when any device
                    // disconnects, since the device is not checked here.
                    appPref.setValue("percentageFromService", 50)
                }
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)
                    if (state == BluetoothAdapter.STATE_OFF) {
                        Logger.AppLogger.log(
                            "device_q",
                            "DEVICE DISCONNECTED 2 ${device?.address}"
                        )
                    }
                }
            }
        }
    }
}
