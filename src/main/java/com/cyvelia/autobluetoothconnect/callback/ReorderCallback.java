package com.cyvelia.autobluetoothconnect.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelia.autobluetoothconnect.adapter.PriorityDeviceAdapter;

/**
 * Forwards drag moves, drag end and row selection for device rows to a ReorderListener. Swipe
 * handling is left empty.
 */
public class ReorderCallback extends ItemTouchHelper.Callback {
    private final ReorderListener listener;

    public ReorderCallback(ReorderListener reorderListener) {
        this.listener = reorderListener;
    }

    // Items can be dragged up and down; swiping is disabled
    @Override
    public int getMovementFlags(RecyclerView mVar, RecyclerView.ViewHolder xVar) {
        return makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(RecyclerView mVar, RecyclerView.ViewHolder xVar, RecyclerView.ViewHolder xVar2) {
        // Passes the source and target adapter positions. It always returns true, so every
        // requested move is accepted.
        this.listener.moveItem(xVar.getAdapterPosition(), xVar2.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder xVar, int i) {
    }

    @Override
    public void clearView(RecyclerView mVar, RecyclerView.ViewHolder xVar) {
        super.clearView(mVar, xVar);
        // Only device rows reach the listener. Other holders get just the super handling.
        if (xVar instanceof PriorityDeviceAdapter.DeviceViewHolder) {
            this.listener.clearItem((PriorityDeviceAdapter.DeviceViewHolder) xVar);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder xVar, int i) {
        // A state of 0 never selects. The listener runs before the super call.
        if (i != 0 && (xVar instanceof PriorityDeviceAdapter.DeviceViewHolder)) {
            this.listener.selectItem((PriorityDeviceAdapter.DeviceViewHolder) xVar);
        }
        super.onSelectedChanged(xVar, i);
    }

    public interface ReorderListener {
        void clearItem(PriorityDeviceAdapter.DeviceViewHolder deviceViewHolder);

        void moveItem(int i, int i2);

        void selectItem(PriorityDeviceAdapter.DeviceViewHolder deviceViewHolder);
    }
}
