/*
 * Concrete Room database at schema version 1 with one table, BluetoothDevicesModel.
 * createOpenHelper installs a RoomOpenHelper delegate that creates the tables, drops them on
 * destructive migration and checks the on-disk table against the expected columns. The delegate
 * also passes create, open and destructive-migration events to any registered callbacks. The
 * invalidation tracker watches only that table. clearAllTables empties it inside a transaction.
 * deviceDao builds one DeviceDao_Impl lazily, using double-checked locking on the volatile field.
 */
package com.cyvelia.autobluetoothconnect.datalayers.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyvelia.autobluetoothconnect.datalayers.database.dao.DeviceDao;
import com.cyvelia.autobluetoothconnect.datalayers.database.dao.DeviceDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BluetoothPairDatabase_Impl extends BluetoothPairDatabase {
    private volatile DeviceDao _deviceDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version Room compares against the version stored in the database
        // file.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // pairId is an autoincrement key. deviceName and deviceAddress are the only
                // nullable columns, and every other column is a NOT NULL INTEGER, booleans
                // included.
                db.execSQL("CREATE TABLE IF NOT EXISTS `BluetoothDevicesModel` (`pairId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `deviceName` TEXT, `deviceAddress` TEXT, `type` INTEGER NOT NULL, `isPaired` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `deviceTime` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `isPairingProcessRunning` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash. This string must equal the first hash passed to
                // RoomOpenHelper below, and a mismatch on open stops Room with an error.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '79b0dbe634ae63f71e8f1d6bba8e5512')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `BluetoothDevicesModel`");
                // mCallbacks is null when no callbacks were registered on the builder, so each
                // relay loop checks it first.
                if (BluetoothPairDatabase_Impl.this.mCallbacks != null) {
                    int size = BluetoothPairDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BluetoothPairDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (BluetoothPairDatabase_Impl.this.mCallbacks != null) {
                    int size = BluetoothPairDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BluetoothPairDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are set up before user callbacks run, so
                // those callbacks see a database that is ready to use.
                BluetoothPairDatabase_Impl.this.mDatabase = db;
                BluetoothPairDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (BluetoothPairDatabase_Impl.this.mCallbacks != null) {
                    int size = BluetoothPairDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BluetoothPairDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(11);
                // The fourth argument is the primary-key position: 1 for pairId and 0 for every
                // other column. The third argument is NOT NULL, which matches the CREATE TABLE
                // statement.
                hashMap.put("pairId", new TableInfo.Column("pairId", "INTEGER", true, 1, null, 1));
                hashMap.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 0, null, 1));
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                hashMap.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, 1));
                hashMap.put("deviceAddress", new TableInfo.Column("deviceAddress", "TEXT", false, 0, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap.put("isPaired", new TableInfo.Column("isPaired", "INTEGER", true, 0, null, 1));
                hashMap.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, 1));
                hashMap.put("deviceTime", new TableInfo.Column("deviceTime", "INTEGER", true, 0, null, 1));
                hashMap.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
                hashMap.put("isPairingProcessRunning", new TableInfo.Column("isPairingProcessRunning", "INTEGER", true, 0, null, 1));
                TableInfo expected = new TableInfo("BluetoothDevicesModel", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing = TableInfo.read(db, "BluetoothDevicesModel");
                // Any difference in column names, types, nullability or key position fails
                // validation, and the message lists both expected and found schemas.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "BluetoothDevicesModel(com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "79b0dbe634ae63f71e8f1d6bba8e5512", "f12008d199921d5894263cbd17f215be");
        // RoomOpenHelper acts as the SQLite callback, so create, upgrade and open all pass through
        // the delegate above.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(roomOpenHelper).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so the only table tracked for change notifications
        // is BluetoothDevicesModel.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "BluetoothDevicesModel");
    }

    @Override
    public void clearAllTables() {
        // This only checks when main-thread queries are disallowed, and the builder in
        // BluetoothPairDatabase allows them.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `BluetoothDevicesModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction has ended. VACUUM runs only when no outer
            // transaction is open, because SQLite refuses VACUUM inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DeviceDao deviceDao() {
        DeviceDao deviceDao;
        // This fast path takes no lock, and volatile ensures a DAO set by another thread is seen
        // fully built.
        if (this._deviceDao != null) {
            return this._deviceDao;
        }
        synchronized (this) {
            // A second check inside the lock stops two threads that both saw null from each
            // creating a DAO.
            if (this._deviceDao == null) {
                this._deviceDao = new DeviceDao_Impl(this);
            }
            deviceDao = this._deviceDao;
        }
        return deviceDao;
    }
}
