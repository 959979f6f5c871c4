/*
 * Asks the implementer to begin dragging the given row's view holder.
 */
package com.cyvelia.autobluetoothconnect.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
