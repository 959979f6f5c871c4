package com.cyvelia.autobluetoothconnect.callback;

import androidx.recyclerview.widget.f;
import androidx.recyclerview.widget.m;

import com.cyvelia.autobluetoothconnect.adapter.PriorityDeviceAdapter;

/**
 * Forwards drag moves, drag end and row selection for device rows to a ReorderListener. Swipe
 * handling is left empty.
 */
public class ReorderCallback extends f.a_2 {
    private final ReorderListener listener;

    public ReorderCallback(ReorderListener reorderListener) {
        this.listener = reorderListener;
    }

    // Items can be dragged up and down; swiping is disabled
    @Override
    public int a(m mVar, m.x xVar) {
        return b(3, 0);
    }

    @Override
    public boolean b(m mVar, m.x xVar, m.x xVar2) {
        // Passes the source and target adapter positions. It always returns true, so every
        // requested move is accepted.
        this.listener.moveItem(xVar.getAdapterPosition(), xVar2.getAdapterPosition());
        return true;
    }

    @Override
    public void a(m.x xVar, int i) {
    }

    @Override
    public void d(m mVar, m.x xVar) {
        super.d(mVar, xVar);
        // Only device rows reach the listener. Other holders get just the super handling.
        if (xVar instanceof PriorityDeviceAdapter.DeviceViewHolder) {
            this.listener.clearItem((PriorityDeviceAdapter.DeviceViewHolder) xVar);
        }
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void b(m.x xVar, int i) {
        // A state of 0 never selects. The listener runs before the super call.
        if (i != 0 && (xVar instanceof PriorityDeviceAdapter.DeviceViewHolder)) {
            this.listener.selectItem((PriorityDeviceAdapter.DeviceViewHolder) xVar);
        }
        super.b(xVar, i);
    }

    public interface ReorderListener {
        void clearItem(PriorityDeviceAdapter.DeviceViewHolder deviceViewHolder);

        void moveItem(int i, int i2);

        void selectItem(PriorityDeviceAdapter.DeviceViewHolder deviceViewHolder);
    }
}
