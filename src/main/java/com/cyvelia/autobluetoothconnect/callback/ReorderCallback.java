/*
 * Turns ItemTouchHelper drag events into ReorderListener calls. Only vertical drags are allowed
 * and swiping is off. Long-press drag is off too, so a drag starts only when code calls the
 * helper's startDrag. Each step of a drag forwards the source and target positions. Selection and
 * release reach the listener only for PriorityDeviceAdapter.DeviceViewHolder, so other holder
 * types can move without select or clear calls.
 */
package com.cyvelia.autobluetoothconnect.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelia.autobluetoothconnect.adapter.PriorityDeviceAdapter;

public class ReorderCallback extends ItemTouchHelper.Callback {
    private final ReorderListener listener;

    public ReorderCallback(ReorderListener reorderListener) {
        this.listener = reorderListener;
    }

    // Items can be dragged up and down; swiping is disabled
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // This runs once per item crossed during a single drag. Returning true tells
        // ItemTouchHelper the move took place, so moveItem must reorder the data and notify the
        // adapter itself.
        this.listener.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Left empty because the swipe flags are 0 and swiping is disabled.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs when the drag ends, which makes clearItem the counterpart of the
        // selectItem call in onSelectedChanged.
        if (viewHolder instanceof PriorityDeviceAdapter.DeviceViewHolder) {
            this.listener.clearItem((PriorityDeviceAdapter.DeviceViewHolder) viewHolder);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press off, a drag begins only through an explicit ItemTouchHelper.startDrag
        // call.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state never selects. The listener runs before the super call.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && (viewHolder instanceof PriorityDeviceAdapter.DeviceViewHolder)) {
            this.listener.selectItem((PriorityDeviceAdapter.DeviceViewHolder) viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    public interface ReorderListener {
        void clearItem(PriorityDeviceAdapter.DeviceViewHolder deviceViewHolder);

        void moveItem(int fromPosition, int toPosition);

        void selectItem(PriorityDeviceAdapter.DeviceViewHolder deviceViewHolder);
    }
}
