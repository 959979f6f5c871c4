/*
 * Room database for BluetoothDevicesModel rows, reached through DeviceDao. getInstance builds a
 * single process-wide instance on first use, stored in "bluetooth.db", with queries allowed on the
 * main thread.
 */
package com.cyvelia.autobluetoothconnect.datalayers.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.cyvelia.autobluetoothconnect.datalayers.database.dao.DeviceDao;

public abstract class BluetoothPairDatabase extends RoomDatabase {
    private static String databaseName = "bluetooth.db";
    private static BluetoothPairDatabase instance;

    public abstract DeviceDao deviceDao();

    public static BluetoothPairDatabase getInstance(Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }

    private static BluetoothPairDatabase buildDatabase(Context context) {
        // Using the application context keeps the static singleton from holding on to a
        // shorter-lived context.
        return Room.databaseBuilder(context.getApplicationContext(), BluetoothPairDatabase.class, databaseName).allowMainThreadQueries().build();
    }
}
