/*
 * Shows Bluetooth devices as cards that the user can reorder by dragging a handle. Each row's icon
 * and coloured background come from the device's major class, and pressing a row's handle asks the
 * drag listener to start a drag for that holder. When a row is moved, moveItem reorders the same
 * list the adapter draws from, hands that list to the change listener and animates the move.
 * selectItem and clearItem set the card colour while the card is held and after it is released,
 * choosing colours by the stored appTheme flag.
 */
package com.cyvelia.autobluetoothconnect.adapter

import android.annotation.SuppressLint
import android.bluetooth.BluetoothClass
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.common.module.storage.AppPref
import com.cyvelia.autobluetoothconnect.R
import com.cyvelia.autobluetoothconnect.interfaces.DevicesListener
import com.cyvelia.autobluetoothconnect.interfaces.DragStartListener
import com.cyvelia.autobluetoothconnect.model.BluetoothDeviceModel
import com.cyvelia.autobluetoothconnect.callback.ReorderCallback
import com.cyvelia.autobluetoothconnect.utils.Logger
import java.util.Collections

/**
 * devices is used directly, not copied: moveItem swaps its elements in place. The list the caller
 * passed in and the one given to onListChangeListener are therefore the same object, reordered.
 */
class PriorityDeviceAdapter(
    private val context: Context,
    private val devices: List<BluetoothDeviceModel>,
    private val startDragListener: DragStartListener,
    private val onListChangeListener: DevicesListener
) :
    RecyclerView.Adapter<PriorityDeviceAdapter.DeviceViewHolder>(), ReorderCallback.ReorderListener {


    /**
     * Looks up the five views once per inflated item, so binding does not search the layout again.
     */
    class DeviceViewHolder : RecyclerView.ViewHolder {
        val icon: ImageView
        val deviceName: TextView
        val deviceAddress: TextView
        val cardView: CardView
        val priorityIcon: ImageView

        constructor(itemView: View) : super(itemView) {
            icon = itemView.findViewById(R.id.ivDeviceType)
            deviceName = itemView.findViewById(R.id.tvDeviceName)
            deviceAddress = itemView.findViewById(R.id.tvDeviceAddress)
            cardView = itemView.findViewById(R.id.cvItemView)
            priorityIcon = itemView.findViewById(R.id.ivPrioritizeDevice)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_priority_device, parent, false)
        return DeviceViewHolder(view)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {

        // Icon and background chosen by the Bluetooth major device class
        when (devices[position].deviceType) {

            BluetoothClass.Device.Major.COMPUTER -> {
                holder.icon.setImageResource(R.drawable.ic_computer)
                holder.icon.setBackgroundResource(R.drawable.drawable_blue_gradient_bg)
            }

            BluetoothClass.Device.Major.PHONE -> {
                holder.icon.setImageResource(R.drawable.ic_mobile)
                holder.icon.setBackgroundResource(R.drawable.drawable_violet_gradient_bg)
            }

            // Networking devices share the computer icon and blue background.
            BluetoothClass.Device.Major.NETWORKING -> {
                holder.icon.setImageResource(R.drawable.ic_computer)
                holder.icon.setBackgroundResource(R.drawable.drawable_blue_gradient_bg)

            }

            BluetoothClass.Device.Major.AUDIO_VIDEO -> {

                holder.icon.setImageResource(R.drawable.ic_headphone3)
                holder.icon.setBackgroundResource(R.drawable.drawable_pink_gradient_bg)

            }

            BluetoothClass.Device.Major.PERIPHERAL -> {

                holder.icon.setImageResource(R.drawable.ic_printer)
                holder.icon.setBackgroundResource(R.drawable.drawable_purple_gradient_bg)

            }

            BluetoothClass.Device.Major.WEARABLE -> {
                holder.icon.setImageResource(R.drawable.ic_watch)
                holder.icon.setBackgroundResource(R.drawable.drawable_orange_gradient_bg)
            }

            BluetoothClass.Device.Major.HEALTH -> {
                holder.icon.setImageResource(R.drawable.ic_health)
                holder.icon.setBackgroundResource(R.drawable.drawable_green_gradient_bg)

            }

            // UNCATEGORIZED and any class without its own branch show as unknown
            else -> {
                holder.icon.setImageResource(R.drawable.ic_unknown)
                holder.icon.setBackgroundResource(R.drawable.drawable_carrot_gradient_bg)

            }

        }

        holder.deviceName.text = devices[position].deviceName
        holder.deviceAddress.text = devices[position].deviceAddress

        // Dragging starts as soon as the handle is pressed
        holder.priorityIcon.setOnTouchListener(object : View.OnTouchListener {
            // Returning true consumes every touch on the handle. Only ACTION_DOWN starts the drag;
            // move, up and cancel events are swallowed without further action.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> startDragListener.startDrag(holder)
                }
                return true
            }

        })
    }

    override fun getItemCount(): Int {
        return devices.size
    }


    /**
     * Moves one element by swapping it with each neighbour in turn, so all other elements keep
     * their relative order. For example, moving from 1 to 3 swaps (1,2) then (2,3), turning
     * [A,B,C,D] into [A,C,D,B].
     */
    override fun moveItem(fromPosition: Int, toPosition: Int) {

        if (fromPosition < toPosition) {

            for (i in fromPosition until toPosition) {
                Collections.swap(devices, i, i + 1)
            }

        }
        else {

            // Moving from 3 to 1 swaps (3,2) then (2,1), turning [A,B,C,D] into [A,D,B,C]. Equal
            // positions also land here; the range is then empty, so nothing is swapped, but the
            // listener and notifyItemMoved still run.
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(devices, i, i - 1)
            }

        }
        // The listener sees the list after the swaps and before the move animation is requested.
        onListChangeListener.onDevicesReordered(devices)
        notifyItemMoved(fromPosition, toPosition)
        Logger.log("drag_q","$fromPosition ** $toPosition")
    }

    /**
     * Card colour while it is being dragged: violet when appTheme is true, otherwise
     * grey_violet_bg.
     */
    override fun selectItem(holder: DeviceViewHolder?) {

        if (AppPref.getInstance(context).getValue("appTheme", false)){

            holder!!.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.violet))

        } else {

            holder!!.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.grey_violet_bg))

        }

    }

    /**
     * Sets the card colour after the drag ends: violet when appTheme is true, as in selectItem,
     * otherwise white_violet_bg.
     */
    override fun clearItem(holder: DeviceViewHolder?) {

        if (AppPref.getInstance(context).getValue("appTheme", false)){

            holder!!.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.violet))

        } else {

            holder!!.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white_violet_bg))

        }

    }


}
