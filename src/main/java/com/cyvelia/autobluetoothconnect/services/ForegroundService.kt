/*
 * Runs as a foreground service that works through the paired Bluetooth devices, asking each in
 * turn to connect over A2DP. It also switches the adapter on or off in response to charging, call
 * and timer events. onCreate posts the ongoing notification, registers the bond, screen,
 * phone-state and battery receivers, and then starts the connect loop, which reschedules itself on
 * a Handler. The loop's position lives in two fields that survive restarts, so screen events
 * resume it where it stopped, while bondReceiver cancels it once a matching device connects.
 * Settings are read from AppPref each time they are used, and a static reference lets other code
 * reach the running instance.
 */
package com.cyvelia.autobluetoothconnect.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.common.module.storage.AppPref
import com.cyvelia.autobluetoothconnect.R
import com.cyvelia.autobluetoothconnect.activities.DeviceConnectedActivity
import com.cyvelia.autobluetoothconnect.activities.SplashActivity
import com.cyvelia.autobluetoothconnect.interfaces.ConnectionListener
import com.cyvelia.autobluetoothconnect.interfaces.ScanStateListener
import com.cyvelia.autobluetoothconnect.interfaces.StateChangeListener
import com.cyvelia.autobluetoothconnect.receivers.A2dpServiceListener
import com.cyvelia.autobluetoothconnect.receivers.BatteryReceiver
import com.cyvelia.autobluetoothconnect.receivers.PhoneStateReceiver
import com.cyvelia.autobluetoothconnect.receivers.ScreenReceiver
import com.cyvelia.autobluetoothconnect.utils.AppConstants
import com.cyvelia.autobluetoothconnect.utils.Logger
import com.google.gson.Gson
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Registers itself as the listener for the phone-state, battery and screen receivers and as the
 * A2DP callback, so those receivers' events arrive as calls on this service.
 */
class ForegroundService : Service(), ConnectionListener, StateChangeListener, ScanStateListener, A2dpServiceListener.A2dpCallback {

    /**
     * Holds the single pending auto-off countdown; startOffTimer cancels any earlier one before
     * replacing it, and onDestroy cancels it.
     */
    private var offTimer: CountDownTimer? = null
    private var screenReceiver: ScreenReceiver? = null
    private var batteryReceiver: BatteryReceiver? = null
    private var phoneStateReceiver: PhoneStateReceiver? = null
    /**
     * Holds the device chosen by the latest connectToDevice call; onA2dpReady reads it later, so a
     * newer attempt replaces an older one that is still waiting for its proxy.
     */
    private var remoteDevice: BluetoothDevice? = null

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so getInstance returns null while no service
         * is running.
         */
        private var service: ForegroundService? = null
        fun getInstance(): ForegroundService? {
            return service
        }
    }

    lateinit var runnable: Runnable
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * service; the connect loop and every removeCallbacks call go through this one handler.
     */
    val handler = Handler()

    /**
     * Assigned in createNotification and initialize during onCreate; reading any of these before
     * then throws.
     */
    private lateinit var manager: NotificationManager
    private lateinit var notificationChannel: NotificationChannel
    private lateinit var builder: NotificationCompat.Builder
    private lateinit var btAdapter: BluetoothAdapter

    /**
     * Position in the ordered address list; it is kept across startConnectLoop calls and reset to
     * 0 only when the loop runs past the end.
     */
    private var indexOfSelectedBluetoothDevice = 0
    /**
     * Number of attempts made so far on the current device; reset to 0 when the index advances or
     * wraps.
     */
    private var selectedBluetoothDeviceCount = 0
    private val appPref = AppPref.getInstance(this)

    override fun onCreate() {
        super.onCreate()
        service = this
        initialize()
    }

    /**
     * The notification and startForeground come first, and btAdapter must be assigned before the
     * loop starts because the first run calls connectToDevice immediately.
     */
    private fun initialize() {
        createNotification()
        btAdapter = BluetoothAdapter.getDefaultAdapter()
        registerBondReceiver()
        registerScreenReceiver()
        registerPhoneStateReceiver()
        registerBatteryReceiver()
        startConnectLoop()
    }


    private fun startConnectLoop() {
        // Builds the connection order from the devices bonded right now, so devices paired or
        // removed since the last call are picked up each time the loop restarts.
        val bondedDevices = btAdapter.bondedDevices
        val bondedAddresses = ArrayList<String>()
        val prioritySortItems = ArrayList<String>()
        val prioritySort = appPref.getValue("prioritizeDevice", false)
        val savedGsonSort = appPref.getValue("sortedList", "")

        for (device in bondedDevices) {
            bondedAddresses.add(device.address)
        }

        // With prioritizeDevice on, saved addresses come first in saved order, then the rest in
        // bonded order. Example: sortedList [B, X] and bonded [A, B, C] give [B, A, C]; X is
        // dropped because it is not bonded.
        if (prioritySort) {
            if (savedGsonSort.isNotEmpty()) {
                val sortedItemList: List<String> = Gson().fromJson(savedGsonSort, StringListTypeToken().type)
                if (sortedItemList.isNotEmpty()) {
                    for (sortedItem in sortedItemList) {
                        for (address in bondedAddresses) {
                            if (address == sortedItem) {
                                prioritySortItems.add(address)
                                // Removing while iterating works here only because the break
                                // follows at once, ending the inner loop before its iterator is
                                // used again.
                                bondedAddresses.remove(address)
                                break
                            }
                        }
                    }
                }
                // Bonded devices not named in the saved list keep their bonded order after the
                // prioritized ones.
                if (bondedAddresses.size > 0) prioritySortItems.addAll(bondedAddresses)
            } else {
                prioritySortItems.addAll(bondedAddresses)
            }
        } else {
            prioritySortItems.addAll(bondedAddresses)
        }

        // Delay between repeated attempts on the same device, in milliseconds as passed to
        // postDelayed; deviceTimeout is the wait after a device's last attempt before the next
        // device is tried.
        val connectionDelay = appPref.getValue("intervalOfConnection", 15000)
        val deviceTimeOut = appPref.getValue("deviceTimeout", 15000)
        val itemRepeatCount = appPref.getValue("retryCount", 2)
        // Captured by the runnable; it is set and cleared within a single run, only to choose the
        // timeOut delay instead of the interval.
        var movedToNextDevice = false

        // Tries each paired device repeatCount times before moving on to the next one
        connectionDelay.let { time ->
            deviceTimeOut.let { timeOut ->
                itemRepeatCount.let { repeatCount ->
                    runnable = object : Runnable {
                        // Trace with retryCount 2 and two devices: run 1 tries device 0 (count 1)
                        // and waits time; run 2 tries device 0 again (count 2), advances to index
                        // 1 and waits timeOut; runs 3 and 4 do the same for device 1; run 5 finds
                        // index 2 past the end and stops.
                        override fun run() {
                            // autoConnect is checked on every run, so turning it off stops the
                            // chain at the next scheduled run without resetting the counters.
                            if (appPref.getValue("autoConnect", false)) {
                                if (prioritySortItems.size > indexOfSelectedBluetoothDevice) {
                                    // connectToDevice returns before any connection is made, so
                                    // the fixed delay, not the connection result, decides when the
                                    // next attempt runs.
                                    connectToDevice(prioritySortItems[indexOfSelectedBluetoothDevice])
                                    selectedBluetoothDeviceCount++
                                    if (repeatCount == selectedBluetoothDeviceCount) {
                                        indexOfSelectedBluetoothDevice++
                                        selectedBluetoothDeviceCount = 0
                                        movedToNextDevice = true
                                    }
                                    if (movedToNextDevice) {
                                        movedToNextDevice = false
                                        handler.postDelayed(runnable, timeOut.toLong())
                                    } else {
                                        handler.postDelayed(runnable, time.toLong())
                                    }
                                } else {
                                    // Past the end of the list the counters reset and nothing is
                                    // rescheduled. The loop only resumes when startConnectLoop runs
                                    // again.
                                    try {
                                        handler.removeCallbacks(runnable)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    selectedBluetoothDeviceCount = 0
                                    indexOfSelectedBluetoothDevice = 0
                                }
                            } else {
                                try {
                                    handler.removeCallbacks(runnable)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    // The first attempt happens synchronously during this call; later attempts
                    // come only from postDelayed.
                    runnable.run()
                }
            }
        }
    }

    /**
     * bondReceiver acts only on the ACL-connected action; the other registered actions reach it
     * but fall through without effect.
     */
    private fun registerBondReceiver() {
        val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED")
        registerReceiver(bondReceiver, filter)
    }

    private fun registerPhoneStateReceiver() {
        // A new receiver is created on each registration; onDestroy unregisters the instance held
        // in this field.
        phoneStateReceiver = PhoneStateReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        intentFilter.priority = 100
        phoneStateReceiver?.setListener(this)
        registerReceiver(phoneStateReceiver, intentFilter)
    }

    private fun registerBatteryReceiver() {
        batteryReceiver = BatteryReceiver()
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        intentFilter.priority = 100
        batteryReceiver!!.setListener(this)
        registerReceiver(batteryReceiver, intentFilter)
    }

    private fun registerScreenReceiver() {
        screenReceiver = ScreenReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilter.priority = 100
        screenReceiver!!.setListener(this)
        registerReceiver(screenReceiver, intentFilter)
    }


    /**
     * Each call builds a fresh A2dpServiceListener; the actual connect request is made later, when
     * onA2dpReady is called with the A2DP proxy.
     */
    private fun connectToDevice(deviceAddress: String) {
        remoteDevice = btAdapter.getRemoteDevice(deviceAddress)
        val a2dpServiceListener = A2dpServiceListener(this)
        a2dpServiceListener.connect(this, btAdapter)
    }

    override fun onA2dpReady(a2dp: BluetoothA2dp) {
        // Both checks are needed because the reflected method can be missing and remoteDevice may
        // not be set yet; in either case no connect request is made.
        val connectMethod = getConnectMethod()
        val device = remoteDevice
        if (connectMethod == null || device == null) {
            return
        }
        try {
            connectMethod.isAccessible = true
            // The reflected call returns a Boolean; only a true result is logged, and a false one
            // is ignored.
            val connected = connectMethod.invoke(a2dp, device) as Boolean
            if (connected) Logger.AppLogger.log("tag", "connected")
        } catch (e: InvocationTargetException) {
            Logger.AppLogger.log("tag", "Unable to invoke connect(BluetoothDevice) method on proxy. $e")
        } catch (e: IllegalAccessException) {
            Logger.AppLogger.log("tag", "Illegal Access! $e")
        }
    }

    /**
     * Looks up the hidden BluetoothA2dp.connect(BluetoothDevice) method by reflection.
     *
     * @return the method, or null if it is not available
     */
    private fun getConnectMethod(): Method? {
        var connectMethod: Method? = null
        try {
            // getDeclaredMethod looks only at methods declared on BluetoothA2dp itself, public or
            // not, which is why isAccessible is set before invoking.
            connectMethod = BluetoothA2dp::class.java.getDeclaredMethod("connect", BluetoothDevice::class.java)
        } catch (e: NoSuchMethodException) {
            Logger.AppLogger.log("tag", "Unable to find connect(BluetoothDevice) method in BluetoothA2dp proxy.")
        }
        return connectMethod
    }

    /**
     * Each receiver is unregistered in its own try block, so a failure on one, such as a receiver
     * that was never registered, does not stop the others from being released.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A stopped service neither turns Bluetooth off later nor stays reachable.
        offTimer?.cancel()
        service = null
        try {
            // The catch also covers the lateinit access error if runnable was never assigned.
            handler.removeCallbacks(runnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            unregisterReceiver(bondReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            unregisterReceiver(screenReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            unregisterReceiver(phoneStateReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun handleIntent(intent: Intent?) {
    }

    override fun onBatteryStatusUnknown() {
    }

    override fun onBatteryFull() {
    }

    override fun complete() {
    }

    /**
     * Kept as a property so the same instance is passed to registerReceiver and to
     * unregisterReceiver.
     */
    private val bondReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The intent is assumed to be non-null, while the device extra may be absent, so
            // device and deviceClass stay nullable.
            val action = intent!!.action
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            val deviceClass = device?.bluetoothClass

            if (BluetoothDevice.ACTION_FOUND == action) {

            } else if (BluetoothDevice.ACTION_ACL_CONNECTED == action) {
                val name = device?.name
                val deviceType = deviceClass?.majorDeviceClass

                // Only the audio/video, wearable and health major classes count as a successful
                // connection; any other device class connecting leaves the loop running.
                if ((deviceClass != null && deviceClass.majorDeviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO) || (deviceClass != null && deviceClass.majorDeviceClass == BluetoothClass.Device.Major.WEARABLE) || (deviceClass != null && deviceClass.majorDeviceClass == BluetoothClass.Device.Major.HEALTH)) {
                    try {
                        // Cancelling stops further attempts but keeps the index and count, so a
                        // later restart resumes from the same position rather than from the start.
                        handler.removeCallbacks(runnable)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // DeviceConnectedActivity receives the device name and major class;
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
                    // context.
                    if (appPref.getValue("deviceDetails", false)) {
                        val intent = Intent(applicationContext, DeviceConnectedActivity::class.java)
                        intent.putExtra(AppConstants.deviceNameKey, name)
                        intent.putExtra(AppConstants.deviceTypeKey, deviceType)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {

            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED == action) {

            } else if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {

            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system will not recreate this service after killing it; it runs again only when it
        // is started explicitly.
        return START_NOT_STICKY
    }


    /**
     * The channel id and the builder both use packageName, which ties the notification to this
     * channel on Android O and later; on older versions the channel id is ignored.
     */
    private fun createNotification() {
        manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.let {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannelName: CharSequence = getString(R.string.app_name)
                // IMPORTANCE_LOW with no sound, vibration or badge keeps the persistent
                // notification quiet.
                notificationChannel = NotificationChannel(packageName, notificationChannelName, NotificationManager.IMPORTANCE_LOW)
                notificationChannel.description = getString(R.string.scheduled_notification)
                notificationChannel.enableLights(true)
                notificationChannel.setSound(null, null)
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                notificationChannel.lightColor = Color.BLUE
                notificationChannel.enableVibration(false)
                notificationChannel.vibrationPattern = longArrayOf(0)
                notificationChannel.setShowBadge(false)
                manager.createNotificationChannel(notificationChannel)
            }

            val intent = Intent(this, SplashActivity::class.java)
            val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, intent, 0)
            builder = NotificationCompat.Builder(this, packageName)
            // notificationIcon chooses between the normal icon and a blank one; it is read only
            // here, so a change takes effect when the service is next created.
            if (appPref.getValue("notificationIcon", true))
                builder.setSmallIcon(R.drawable.ic_notification) else builder.setSmallIcon(R.drawable.ic_blank)
            builder.setVibrate(longArrayOf(0))
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            builder.color = ContextCompat.getColor(this, R.color.colorAccent)
            builder.setVisibility(NotificationCompat.VISIBILITY_SECRET)
            builder.setStyle(NotificationCompat.BigTextStyle())
            builder.setWhen(0L)
            builder.setOngoing(true)
            builder.setContentIntent(pendingIntent)
            it.notify(AppConstants.notificationId, builder.build())
            // notify and startForeground use the same id, so both calls refer to one notification.
            startForeground(AppConstants.notificationId, builder.build())
        }
    }

    /**
     * Cancels the pending run before restarting, so only one loop chain is queued.
     * startConnectLoop rebuilds the list but leaves the index and count fields as they are, so the
     * loop resumes at the current position.
     */
    override fun onScreenOff() {
        val screenTurnedOn = appPref.getValue("screenTurnedOnBluetooth", false)
        val autoConnect = appPref.getValue("autoConnect", false)
        if (screenTurnedOn && autoConnect) {
            try {
                handler.removeCallbacks(runnable)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            startConnectLoop()
        }
    }

    /**
     * Runs the same steps as onScreenOff, so both screen transitions restart the loop when both
     * settings are on.
     */
    override fun onScreenOn() {
        val screenTurnedOn = appPref.getValue("screenTurnedOnBluetooth", false)
        val autoConnect = appPref.getValue("autoConnect", false)
        if (screenTurnedOn && autoConnect) {
            try {
                handler.removeCallbacks(runnable)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            startConnectLoop()
        }
    }


    /**
     * These two flags latch onChargingStarted and onChargingStopped so each acts once per
     * transition. Repeated calls are ignored until the opposite one runs.
     */
    private var chargeReleased = true
    private var chargeWasTurned = true

    /**
     * Example: started, started, stopped gives one enable step and one disable step; the second
     * started call is ignored because chargeWasTurned is already false. Because both flags start
     * out true, a stopped event that comes before any started event still acts.
     */
    override fun onChargingStarted() {
        if (chargeWasTurned) {
            // Modes 1 and 2 turn Bluetooth on when charging starts; only mode 2 turns it off again
            // in onChargingStopped.
            val chargeControls = appPref.getValue("chargeControls", 0)
            when (chargeControls) {
                1 -> if (!btAdapter.isEnabled) btAdapter.enable()
                2 -> if (!btAdapter.isEnabled) btAdapter.enable()
            }
            chargeWasTurned = false
            chargeReleased = true
        }
    }

    override fun onChargingStopped() {
        if (chargeReleased) {
            val chargeControls = appPref.getValue("chargeControls", 0)
            when (chargeControls) {
                2 -> if (btAdapter.isEnabled) btAdapter.disable()
            }
            chargeReleased = false
            chargeWasTurned = true
        }
    }

    /**
     * Calls use the same modes as charging but without latching; repeated events change nothing
     * because each step checks isEnabled first.
     */
    override fun onCallStarted() {
        val callControls: Int = appPref.getValue("callControls", 0)
        when (callControls) {
            1 -> if (!btAdapter.isEnabled) btAdapter.enable()
            2 -> if (!btAdapter.isEnabled) btAdapter.enable()
        }
    }

    override fun onCallEnded() {
        val callControls: Int = appPref.getValue("callControls", 0)
        when (callControls) {
            2 -> if (btAdapter.isEnabled) btAdapter.disable()
        }
    }

    /**
     * Does nothing when no timer has been started.
     */
    fun cancelOffTimer() {
        offTimer?.cancel()
    }

    /**
     * A zero bluetoothAutoOff means no timer is created, although any earlier timer is still
     * cancelled first.
     */
    fun startOffTimer() {
        offTimer?.cancel()
        val timeInMillis = appPref.getValue("bluetoothOffTimer", 0L)
        val autoBluetoothOff = appPref.getValue("bluetoothAutoOff", 0)
        if (autoBluetoothOff != 0) {
            offTimer = object : CountDownTimer(timeInMillis, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Logs whole minutes left, rounded down: 150000 ms remaining gives 150000 /
                    // 1000 / 60 = 2.
                    Logger.AppLogger.log("count_q", "${millisUntilFinished / 1000L / 60L}")
                }
                override fun onFinish() {
                    // The two settings are reset only when the adapter was on; if Bluetooth is
                    // already off when the countdown ends, they keep their values.
                    if (btAdapter.isEnabled) {
                        btAdapter.disable()
                        appPref.setValue("bluetoothOffTimer", 0L)
                        appPref.setValue("bluetoothAutoOff", 0)
                    }
                }
            }
            offTimer?.start()
        }
    }


}
