/*
 * Lists Bluetooth devices, each row showing name, address, an icon and a coloured background
 * chosen by the device's major class, plus a label reading pair, unpair or connect. For wearable,
 * health and audio-video devices, the label depends on whether the device's address matches the
 * "deviceAddress" value kept in AppPref. A row tap and a label tap both reach the shared
 * SelectionListener as separate calls, each with the holder's position read at click time.
 * setDevices swaps the list and redraws all rows.
 */
package com.cyvelia.autobluetoothconnect.adapter;

import android.bluetooth.BluetoothClass;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.interfaces.SelectionListener;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;

import java.util.List;

/**
 * <h1>NearbyDevicesAdapter</h1>
 *
 * <p>
 * It will show list of all nearby bluetooth devices
 */
public class NearbyDevicesAdapter extends RecyclerView.Adapter {
    private Context context;
    private SelectionListener listener;
    private List<BluetoothDevicesModel> devices;
    /**
     * Read on every bind to compare a device's address with the stored "deviceAddress" value.
     */
    AppPref pref;

    public NearbyDevicesAdapter(Context context, List<BluetoothDevicesModel> devices,
                                SelectionListener listener) {
        this.listener = listener;
        this.context = context;
        this.pref = AppPref.getInstance(context);
        this.devices = devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindViewHolder((myViewHolder) holder, position);
    }

    public myViewHolder createHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_nearby_devices, parent, false);
        return new myViewHolder(row, listener);
    }

    public void bindViewHolder(myViewHolder holder, int position) {
        BluetoothDevicesModel device = devices.get(position);
        // The label starts as Unpair for paired devices and Pair for the rest, and the switch
        // below may change it to Connect.
        if (device.isPaired()) {
            holder.tvBluetoothPairUnpair.setText(context.getString(R.string.bluetoothUnpair));
        } else {
            holder.tvBluetoothPairUnpair.setText(context.getString(R.string.bluetoothPair));
        }
        holder.tvDeviceName.setText(device.getDeviceName());
        holder.tvDeviceAddress.setText(device.getDeviceAddress());
        // icon and background by major device class
        switch (device.getDeviceType()) {
            // COMPUTER falls through to NETWORKING, so both major classes share the computer icon
            // and blue background.
            case BluetoothClass.Device.Major.COMPUTER:
            case BluetoothClass.Device.Major.NETWORKING: {
                holder.ivDeviceType.setImageResource(R.drawable.ic_computer);
                holder.ivDeviceType.setBackgroundResource(R.drawable.drawable_blue_gradient_bg);
                break;
            }

            case BluetoothClass.Device.Major.PHONE: {
                holder.ivDeviceType.setImageResource(R.drawable.ic_mobile);
                holder.ivDeviceType.setBackgroundResource(R.drawable.drawable_violet_gradient_bg);
                break;
            }

            case BluetoothClass.Device.Major.WEARABLE: {
                holder.ivDeviceType.setImageResource(R.drawable.ic_watch);
                holder.ivDeviceType.setBackgroundResource(R.drawable.drawable_orange_gradient_bg);
                // Connect replaces Unpair only when the device is paired and its address differs
                // from the stored one. For example, a paired watch with another address reads
                // Connect, a paired watch at the stored address keeps Unpair, and an unpaired
                // watch keeps Pair.
                if(!pref.getValue("deviceAddress","").equals(device.getDeviceAddress())){
                    if(device.isPaired()){
                        holder.tvBluetoothPairUnpair.setText(context.getString(R.string.bluetoothConnect));
                    }
                }
                break;
            }

            case BluetoothClass.Device.Major.HEALTH: {
                holder.ivDeviceType.setImageResource(R.drawable.ic_health);
                holder.ivDeviceType.setBackgroundResource(R.drawable.drawable_green_gradient_bg);

                // The same stored-address test as for wearables, so a paired health device that is
                // not the stored one reads Connect.
                if(!pref.getValue("deviceAddress","").equals(device.getDeviceAddress())){
                    if(device.isPaired()){
                        holder.tvBluetoothPairUnpair.setText(context.getString(R.string.bluetoothConnect));
                    }
                }
                break;
            }

            case BluetoothClass.Device.Major.PERIPHERAL: {
                holder.ivDeviceType.setImageResource(R.drawable.ic_printer);
                holder.ivDeviceType.setBackgroundResource(R.drawable.drawable_purple_gradient_bg);
                break;
            }

            case BluetoothClass.Device.Major.AUDIO_VIDEO: {
                holder.ivDeviceType.setImageResource(R.drawable.ic_headphone3);
                holder.ivDeviceType.setBackgroundResource(R.drawable.drawable_pink_gradient_bg);
                // The same test again, for audio-video devices such as headsets.
                if(!pref.getValue("deviceAddress","").equals(device.getDeviceAddress())){
                    if(device.isPaired()){
                        holder.tvBluetoothPairUnpair.setText(context.getString(R.string.bluetoothConnect));
                    }
                }
                break;
            }

            // Any class without its own case, such as imaging, shows as unknown.
            case BluetoothClass.Device.Major.UNCATEGORIZED:
            default: {
                holder.ivDeviceType.setImageResource(R.drawable.ic_unknown);
                holder.ivDeviceType.setBackgroundResource(R.drawable.drawable_carrot_gradient_bg);
                break;
            }
        }

        // Both listeners are set again on each bind, which replaces any set for a previous device
        // on a recycled row.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        holder.tvBluetoothPairUnpair.setOnClickListener(v -> onPairClick(holder, v));

    }

    private void onItemClick(myViewHolder holder, View v) {
        // The position is read at click time, not bind time, so it follows moves in the list. It
        // is NO_POSITION (-1) if the row is no longer in the adapter.
        listener.onItemClicked(holder.getAdapterPosition());
    }

    /**
     * A tap on the pair/unpair label is reported through onPairUnpairClicked, kept apart from the
     * row tap.
     */
    private void onPairClick(myViewHolder holder, View v) {
        listener.onPairUnpairClicked(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Replaces the list reference and rebinds every row, so pair states and the stored-address
     * test are evaluated again.
     */
    public void setDevices(List<BluetoothDevicesModel> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    /**
     * Its four annotated fields stay null until ButterKnife.bind runs in the constructor.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivDeviceType)
        AppCompatImageView ivDeviceType;
        @BindView(R.id.tvDeviceName)
        AppCompatTextView tvDeviceName;
        @BindView(R.id.tvDeviceAddress)
        AppCompatTextView tvDeviceAddress;
        @BindView(R.id.tvBluetoothPairUnpair)
        TextView tvBluetoothPairUnpair;

        SelectionListener listener;

        myViewHolder(View itemView, SelectionListener listener) {
            super(itemView);
            this.listener = listener;
            // Runs after super so that itemView is set. It fills the four fields through the
            // matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
