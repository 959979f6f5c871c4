package com.cyvelia.autobluetoothconnect.interfaces;

/**
 * Receives the list position of a tapped row or of its pair/unpair label.
 */
public interface SelectionListener {
    void onPairUnpairClicked(int position);

    void onItemClicked(int position);
}
