/*
 * Lists Bluetooth devices as tiles from item_tile_enable, each with name, address and an icon
 * picked by major device class. Unlike the nearby-devices list, there is no background colour, no
 * pair label and no stored-address check. A tap sends the row's current position to
 * IndexCallback.onDeviceSelected. The list reference from the constructor is the only data source,
 * since there is no setter to swap it.
 */
package com.cyvelia.autobluetoothconnect.adapter;

import android.bluetooth.BluetoothClass;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.interfaces.IndexCallback;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;

import java.util.List;

/**
 * <h1>WidgetSelectionDevicesAdapter</h1>
 *
 * <p>
 * This will show list of bluetooth devices
 */
public class WidgetSelectionDevicesAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BluetoothDevicesModel> devices;
    private IndexCallback listener;

    public WidgetSelectionDevicesAdapter(Context context, List<BluetoothDevicesModel> devices,
                                         IndexCallback listener) {
        this.listener = listener;
        this.context = context;
        this.devices = devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns only myViewHolder instances.
        bindViewHolder((myViewHolder) holder, position);
    }

    public myViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params, and not attached, since RecyclerView adds
        // the row itself.
        View row = LayoutInflater.from(context).inflate(R.layout.item_tile_enable, parent, false);
        return new myViewHolder(row);
    }

    public void bindViewHolder(myViewHolder holder, int position) {
        BluetoothDevicesModel device = devices.get(position);
        holder.tvDeviceName.setText(device.getDeviceName());
        holder.tvDeviceAddress.setText(device.getDeviceAddress());
        // icon by major device class
        switch (device.getDeviceType()) {
            case BluetoothClass.Device.Major.COMPUTER:
            case BluetoothClass.Device.Major.NETWORKING: {
                // Context.getDrawable(int) exists from API level 21, so this bind needs at least
                // that platform level.
                holder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_computer));
                break;
            }

            case BluetoothClass.Device.Major.PHONE: {
                holder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_mobile));
                break;
            }

            case BluetoothClass.Device.Major.WEARABLE: {
                holder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_watch));
                break;
            }

            case BluetoothClass.Device.Major.HEALTH: {
                holder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_health));
                break;
            }

            case BluetoothClass.Device.Major.PERIPHERAL: {
                holder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_printer));
                break;
            }

            case BluetoothClass.Device.Major.AUDIO_VIDEO: {
                holder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_headphone3));
                break;
            }

            // UNCATEGORIZED and any class without its own case, such as imaging, fall into this
            // branch and show the unknown icon.
            case BluetoothClass.Device.Major.UNCATEGORIZED:
            default: {
                holder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_unknown));
                break;
            }
        }

        // Set again on each bind, so a recycled tile never keeps the listener of the device it
        // showed before.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));

    }

    /**
     * A tap hands the row's position to the listener, which ties that device to the widget. The
     * position is read at click time. It is NO_POSITION (-1) if the row is already gone.
     */
    private void onItemClick(myViewHolder holder, View v) {
        listener.onDeviceSelected(holder.getAdapterPosition());
    }

    /**
     * The count always reflects the constructor's list, because no method here replaces it.
     */
    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Holds the three tile views so that each is found once per inflated tile.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivDeviceType)
        AppCompatImageView ivDeviceType;
        @BindView(R.id.tvDeviceName)
        AppCompatTextView tvDeviceName;
        @BindView(R.id.tvDeviceAddress)
        AppCompatTextView tvDeviceAddress;

        myViewHolder(View itemView) {
            super(itemView);

            // The views are found here with findViewById. The @BindView annotations only act
            // through a ButterKnife.bind call, and this constructor makes none.
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            tvDeviceAddress = itemView.findViewById(R.id.tvDeviceAddress);
            ivDeviceType = itemView.findViewById(R.id.ivDeviceType);
        }
    }
}
