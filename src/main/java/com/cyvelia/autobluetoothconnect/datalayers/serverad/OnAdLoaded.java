/*
 * Single-method callback that hands its implementer one boolean flag.
 */
package com.cyvelia.autobluetoothconnect.datalayers.serverad;

public interface OnAdLoaded {

    void adLoad(boolean isLoaded);
}
