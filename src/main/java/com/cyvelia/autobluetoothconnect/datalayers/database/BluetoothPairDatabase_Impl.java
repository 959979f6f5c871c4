package com.cyvelia.autobluetoothconnect.datalayers.database;

import androidx.room.b.g;
import androidx.room.j;
import androidx.room.l;

import com.cyvelia.autobluetoothconnect.datalayers.database.dao.DeviceDao;
import com.cyvelia.autobluetoothconnect.datalayers.database.dao.DeviceDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BluetoothPairDatabase_Impl extends BluetoothPairDatabase {
    private volatile DeviceDao _deviceDao;

    @Override
    protected androidx.i.a.c createOpenHelper(androidx.room.a_2 configuration) {
        l roomOpenHelper = new l(configuration, new l.a_2(1) {
            @Override
            public void createAllTables(androidx.i.a.b db) {
                // Column names, types and NOT NULL flags here must match the map in
                // onValidateSchema, or it reports a mismatch.
                db.c("CREATE TABLE IF NOT EXISTS `BluetoothDevicesModel` (`pairId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `deviceName` TEXT, `deviceAddress` TEXT, `type` INTEGER NOT NULL, `isPaired` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `deviceTime` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `isPairingProcessRunning` INTEGER NOT NULL)");
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must stay identical to the first hash string passed to the helper
                // below. Change both together whenever the schema changes.
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '79b0dbe634ae63f71e8f1d6bba8e5512')");
            }

            @Override
            public void dropAllTables(androidx.i.a.b db) {
                db.c("DROP TABLE IF EXISTS `BluetoothDevicesModel`");
                // Callbacks run after the table is dropped. The callback count is read once,
                // before the loop.
                if (BluetoothPairDatabase_Impl.this.mCallbacks != null) {
                    int size = BluetoothPairDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((j.b) BluetoothPairDatabase_Impl.this.mCallbacks.get(i)).c(db);
                    }
                }
            }

            @Override
            protected void onCreate(androidx.i.a.b db) {
                if (BluetoothPairDatabase_Impl.this.mCallbacks != null) {
                    int size = BluetoothPairDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((j.b) BluetoothPairDatabase_Impl.this.mCallbacks.get(i)).a(db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.i.a.b db) {
                // Assigned first, so the database is in place before the tracker setup and the
                // callbacks that follow.
                BluetoothPairDatabase_Impl.this.mDatabase = db;
                BluetoothPairDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (BluetoothPairDatabase_Impl.this.mCallbacks != null) {
                    int size = BluetoothPairDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((j.b) BluetoothPairDatabase_Impl.this.mCallbacks.get(i)).b(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(androidx.i.a.b db) {
                androidx.room.b.c.a(db);
            }

            @Override
            protected l.b onValidateSchema(androidx.i.a.b db) {
                // Capacity 11 matches the eleven columns. pairId alone has primary key position 1,
                // and only deviceName and deviceAddress are nullable.
                HashMap<String, g.a_2> hashMap = new HashMap<>(11);
                hashMap.put("pairId", new g.a_2("pairId", "INTEGER", true, 1, null, 1));
                hashMap.put("widgetId", new g.a_2("widgetId", "INTEGER", true, 0, null, 1));
                hashMap.put("id", new g.a_2("id", "INTEGER", true, 0, null, 1));
                hashMap.put("deviceName", new g.a_2("deviceName", "TEXT", false, 0, null, 1));
                hashMap.put("deviceAddress", new g.a_2("deviceAddress", "TEXT", false, 0, null, 1));
                hashMap.put("type", new g.a_2("type", "INTEGER", true, 0, null, 1));
                hashMap.put("isPaired", new g.a_2("isPaired", "INTEGER", true, 0, null, 1));
                hashMap.put("deviceType", new g.a_2("deviceType", "INTEGER", true, 0, null, 1));
                hashMap.put("deviceTime", new g.a_2("deviceTime", "INTEGER", true, 0, null, 1));
                hashMap.put("isSelected", new g.a_2("isSelected", "INTEGER", true, 0, null, 1));
                hashMap.put("isPairingProcessRunning", new g.a_2("isPairingProcessRunning", "INTEGER", true, 0, null, 1));
                g expected = new g("BluetoothDevicesModel", hashMap, new HashSet<g.b>(0), new HashSet<g.d>(0));
                g existing = g.a(db, "BluetoothDevicesModel");
                // On a mismatch, the message carries both the expected and the found table
                // descriptions.
                if (!expected.equals(existing)) {
                    return new l.b(false, "BluetoothDevicesModel(com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new l.b(true, null);
            }

            @Override
            public void onPostMigrate(androidx.i.a.b db) {
            }
        }, "79b0dbe634ae63f71e8f1d6bba8e5512", "f12008d199921d5894263cbd17f215be");
        return configuration.a.a(androidx.i.a.c.b.a(configuration.b).a(configuration.c).a(roomOpenHelper).a());
    }

    @Override
    protected androidx.room.g createInvalidationTracker() {
        // Tracks only the BluetoothDevicesModel table; both maps are empty.
        return new androidx.room.g(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "BluetoothDevicesModel");
    }

    @Override
    public void clearAllTables() {
        // Must be called off the main thread.
        super.assertNotMainThread();
        androidx.i.a.b writableDatabase = super.getOpenHelper().b();
        try {
            super.beginTransaction();
            writableDatabase.c("DELETE FROM `BluetoothDevicesModel`");
            super.setTransactionSuccessful();
        } finally {
            // This runs even if the delete throws. The full checkpoint copies write-ahead log
            // content into the main database file, and its cursor is closed at once.
            super.endTransaction();
            writableDatabase.b("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.d()) {
                writableDatabase.c("VACUUM");
            }
        }
    }

    @Override
    public DeviceDao deviceDao() {
        DeviceDao deviceDao;
        // Double-checked locking on a volatile field. Once the field is set, the unlocked read
        // skips the lock, and only one DeviceDao_Impl is ever created.
        if (this._deviceDao != null) {
            return this._deviceDao;
        }
        synchronized (this) {
            if (this._deviceDao == null) {
                this._deviceDao = new DeviceDao_Impl(this);
            }
            deviceDao = this._deviceDao;
        }
        return deviceDao;
    }
}
