/*
 * Lets the user reorder paired Bluetooth devices by dragging, and stores that order as a JSON list
 * of addresses under the "sortedList" preference. On creation, the bonded devices are loaded,
 * arranged by the saved order and given to PriorityDeviceAdapter, and an ItemTouchHelper built
 * from ReorderCallback is attached to the list. The activity is passed to the adapter as both
 * DragStartListener and DevicesListener: startDrag forwards to the helper, and onDevicesReordered
 * writes the new order back. Banner and interstitial ads load on creation and on refresh, and the
 * interstitial is shown on back.
 */
package com.cyvelia.autobluetoothconnect.activities

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.module.storage.AppPref
import com.common.module.view.CustomRecyclerView
import com.cyvelia.autobluetoothconnect.R
import com.cyvelia.autobluetoothconnect.adapter.PriorityDeviceAdapter
import com.cyvelia.autobluetoothconnect.interfaces.DevicesListener
import com.cyvelia.autobluetoothconnect.interfaces.DragStartListener
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener
import com.cyvelia.autobluetoothconnect.model.BluetoothDeviceModel
import com.cyvelia.autobluetoothconnect.callback.ReorderCallback
import com.cyvelia.autobluetoothconnect.utils.AdLoader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class PriorityDevicesActivity : BaseActivity(), RefreshListener, DevicesListener, DragStartListener {

    private lateinit var deviceAdapter: PriorityDeviceAdapter
    /**
     * Created in setUpDeviceList. Until then it is null, and startDrag does nothing.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    private lateinit var bluetoothAdapter: BluetoothAdapter
    /**
     * Starts with every bonded device. The sorting step removes each device matched by a saved
     * address, so only the unsaved ones remain here.
     */
    private val devices = ArrayList<BluetoothDeviceModel>()

    override fun getLayoutId(): Int {
        return getLayout()
    }

    override fun createPresenter(): RefreshListener {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        setUpToolbar()
        setUpAds()
        setUpDeviceList()
        setUpBackButton()
    }

    private fun setUpToolbar() {
        setupStatusBar()
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        findViewById<Toolbar>(R.id.tbMain).setPadding(0, getStatusBarHeight(this), 0, 0)
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle).text =
            getString(R.string.prioritize_devices)
        findViewById<AppCompatImageView>(R.id.ivEnd).setImageResource(R.drawable.ic_back)
        findViewById<AppCompatImageView>(R.id.ivEnd).visibility = View.VISIBLE
    }

    private fun setUpDeviceList() {
        // The empty view appears when the list has no items, with a message written for the case
        // of no paired devices.
        findViewById<CustomRecyclerView>(R.id.rvPairedDevices).setEmptyView(
            findViewById(
                R.id.llEmptyViewMain
            )
        )
        findViewById<CustomRecyclerView>(R.id.rvPairedDevices).setEmptyData(
            "It seems like your bluetooth has no paired devices",
            false
        )
        findViewById<CustomRecyclerView>(R.id.rvPairedDevices).layoutManager =
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val pairedDevices = bluetoothAdapter.bondedDevices
        for (device in pairedDevices) {
            val deviceName = device.name
            val deviceAddress = device.address
            val deviceType = device.bluetoothClass.majorDeviceClass
            // Each bonded device becomes a model holding its name, address and major class.
            devices.add(BluetoothDeviceModel(deviceName, deviceAddress, deviceType))
        }
        val sortedList = AppPref.getInstance(this).getValue("sortedList", "")
        val sortedDevices = ArrayList<BluetoothDeviceModel>()
        // Saved addresses come first in their stored order, the rest follow
        if (sortedList.isNotEmpty()) {
            val type: Type = object : TypeToken<List<String>>() {}.type
            val gson = Gson()
            // Example: a saved list of ["B","A"] with paired devices A, B and C gives the order B,
            // A, C. Saved addresses that are no longer paired match nothing and are skipped.
            val sortedListAddress = gson.fromJson<List<String>>(sortedList, type)
            if (sortedListAddress != null && sortedListAddress.isNotEmpty()) {
                for (address in sortedListAddress) {
                    for (sortedDevice in devices) {
                        if (sortedDevice.deviceAddress == address) {
                            sortedDevices.add(sortedDevice)
                            devices.remove(sortedDevice)
                            // Leaving the inner loop right after the removal means the list is not
                            // iterated further once it has changed.
                            break
                        }
                    }
                }
            }
            if (devices.isNotEmpty()) {
                // Devices without a saved position follow in the order the bonded set returned
                // them.
                sortedDevices.addAll(devices)
            }
        } else {
            sortedDevices.addAll(devices)
        }
        deviceAdapter = PriorityDeviceAdapter(this, sortedDevices, this, this)
        val callback: ItemTouchHelper.Callback = ReorderCallback(deviceAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(findViewById<CustomRecyclerView>(R.id.rvPairedDevices))
        findViewById<CustomRecyclerView>(R.id.rvPairedDevices).adapter = deviceAdapter
    }

    private fun setUpBackButton() {
        findViewById<AppCompatImageView>(R.id.ivEnd).setOnClickListener {
          onBackPressed()
        }
    }

    /**
     * Only the ads are reloaded; the device list is not rebuilt.
     */
    override fun refresh() {
        setUpAds()
    }

    private fun setUpAds() {
        AdLoader.loadBannerAd(findViewById(R.id.rlAds), this)
        AdLoader.loadInterstitialAd(this)
    }

    override fun onBackPressed() {
        // Shows the interstitial loaded in setUpAds before the activity closes.
        AdLoader.showInterstitialAd(this)
        super.onBackPressed()
    }

    protected fun getLayout(): Int {
        return R.layout.activity_priority_devices
    }

    override fun startDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    /**
     * Saves the addresses in the given order as a JSON string list, the same form that
     * setUpDeviceList parses. A null list leaves the saved order unchanged.
     */
    override fun onDevicesReordered(bluetoothDevices: List<BluetoothDeviceModel>?) {
        val sortedDevices = ArrayList<String>()
        if (bluetoothDevices != null) {
            for (device in bluetoothDevices) {
                sortedDevices.add(device.deviceAddress)
            }
            val gson = Gson()
            val sortedListJson = gson.toJson(sortedDevices)
            AppPref.getInstance(this).setValue("sortedList", sortedListJson)
        }
    }
}
