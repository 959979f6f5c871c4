/*
 * Shows a list of apps, one row per AppListModel, with a checked or unchecked mark, an icon loaded
 * through Glide, the app name and the package name. RecyclerView's create and bind callbacks hand
 * off to createHolder and bindViewHolder. A row tap passes the row's position and model to the
 * OnAppSelectedListener. The adapter keeps the list reference it is given, and setApps swaps in a
 * new list and redraws every row.
 */
package com.cyvelia.autobluetoothconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.model.AppListModel;

import java.util.List;

public  class AppListAdapter extends RecyclerView.Adapter {
    OnAppSelectedListener listener;
    Context context;
    List<AppListModel> apps;

    public AppListAdapter(Context context,List<AppListModel> apps,OnAppSelectedListener listener){
        this.listener = listener;
        this.context = context;
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns the AppViewHolder built by
        // createHolder.
        bindViewHolder((AppViewHolder) holder, position);
    }

    public AppViewHolder createHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve against the list, but with
        // attachToRoot false, because RecyclerView attaches the row itself.
        View row = LayoutInflater.from(context).inflate(R.layout.item_applist, parent, false);
        return new AppViewHolder(row);
    }

    public void bindViewHolder(AppViewHolder holder, int position) {
        AppListModel applicationInfo = apps.get(position);
        // Both branches set an image because holders are recycled, so a row that showed a checked
        // app would otherwise keep that mark for an unchecked one.
        if(applicationInfo.isSelected()) {
            holder.selectedView.setImageResource(R.drawable.ic_checked);
        }else{
            holder.selectedView.setImageResource(R.drawable.ic_unchecked);
        }
        Glide.with(context).load(applicationInfo.getAppIcon()).into(holder.iconView);

        holder.nameView.setText(applicationInfo.getAppName());
        holder.packageNameView.setText(applicationInfo.getPackageName());
        // The lambda captures the position and model from this bind, and each rebind replaces the
        // listener on the recycled row.
        holder.itemView.setOnClickListener(v -> onItemClick(position,applicationInfo,v));
    }
    private void onItemClick(int position,AppListModel applicationInfo,View view){
       listener.onAppSelected(position,applicationInfo);
    }
    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Replaces the list reference and asks RecyclerView to rebind all rows, with no per-item
     * change events.
     */
    public void setApps(List<AppListModel> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    /**
     * Caches the four row views so that findViewById runs once per inflated row, not on every
     * bind.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView packageNameView;
        ImageView iconView;
        ImageView selectedView;
        public AppViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvAppName);
            packageNameView = itemView.findViewById(R.id.tvPackageName);
            iconView= itemView.findViewById(R.id.appIcon);
            selectedView = itemView.findViewById(R.id.ivAppSelected);
        }
    }
    public interface OnAppSelectedListener{
        void onAppSelected(int position, AppListModel applicationInfo);
    }
}
