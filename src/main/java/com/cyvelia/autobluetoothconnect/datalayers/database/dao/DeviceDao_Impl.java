/*
 * Maps BluetoothDevicesModel objects to and from rows of the BluetoothDevicesModel table through
 * the RoomDatabase passed to the constructor. The constructor builds three entity adapters
 * (insert, plus delete and update keyed by pairId) and two reusable delete statements. Each write
 * method wraps its statement in a beginTransaction/endTransaction pair, so a thrown error rolls
 * the change back. The four read methods bind their filter into a pooled RoomSQLiteQuery, walk the
 * cursor and copy all eleven columns into new model objects, turning 0/1 integers back into
 * booleans. Every method first asserts that it is not running inside a suspending transaction.
 */
package com.cyvelia.autobluetoothconnect.datalayers.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one adapter or shared statement per write operation, built once in the constructor and
 * reused by every call on this instance.
 */
public final class DeviceDao_Impl implements DeviceDao {
    /**
     * The database that every statement and query here runs against; its transaction calls bracket
     * all five write methods.
     */
    private final RoomDatabase __db;

    /**
     * Turns a model into an INSERT with eleven bound values; used only by insert.
     */
    private final EntityInsertionAdapter<BluetoothDevicesModel> __insertionAdapterOfBluetoothDevicesModel;

    /**
     * Deletes by primary key only, so only the model's pairId matters to it.
     */
    private final EntityDeletionOrUpdateAdapter<BluetoothDevicesModel> __deletionAdapterOfBluetoothDevicesModel;

    /**
     * Rewrites every column of the row whose pairId matches the model's pairId.
     */
    private final EntityDeletionOrUpdateAdapter<BluetoothDevicesModel> __updateAdapterOfBluetoothDevicesModel;

    /**
     * Compiled once and handed out by acquire(); each user must release() it, which deleteWidgetId
     * does in its finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteWidgetId;

    /**
     * Same acquire/release contract as the widget statement, used only by deleteDeviceAddredd.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceAddredd;

    public DeviceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBluetoothDevicesModel = new EntityInsertionAdapter<BluetoothDevicesModel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends a pairId of 0 as NULL, so 0 means "no key yet" and the stored
                // key comes from the table's handling of a NULL key, while a pairId of 7 is stored
                // as 7. OR ABORT makes a constraint conflict throw instead of silently replacing
                // or skipping a row.
                return "INSERT OR ABORT INTO `BluetoothDevicesModel` (`pairId`,`widgetId`,`id`,`deviceName`,`deviceAddress`,`type`,`isPaired`,`deviceType`,`deviceTime`,`isSelected`,`isPairingProcessRunning`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BluetoothDevicesModel value) {
                // Bind positions 1 to 11 follow the column list in createQuery exactly, so adding
                // or reordering a column means changing this query, both bind methods and the row
                // mapping in all four read methods together.
                stmt.bindLong(1, value.pairId);
                stmt.bindLong(2, value.getWidgetId());
                stmt.bindLong(3, value.id);
                // A null name is bound as SQL NULL because binding a null string directly is not
                // allowed; reads turn NULL back into null.
                if (value.getDeviceName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDeviceName());
                }
                if (value.getDeviceAddress() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDeviceAddress());
                }
                stmt.bindLong(6, value.getType());
                final int _tmp;
                // Booleans are stored as 1 or 0; the read methods treat any non-zero value as
                // true.
                _tmp = value.isPaired() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                stmt.bindLong(8, value.getDeviceType());
                // deviceTime is bound as a 64-bit long and read back with getLong, so the full
                // value survives the round trip.
                stmt.bindLong(9, value.getDeviceTime());
                stmt.bindLong(10, value.getIsSelected());
                final int _tmp_1;
                _tmp_1 = value.isPairingProcessRunning() ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
            }
        };
        // Only pairId is bound, so a model whose other fields differ from the stored row still
        // deletes it, and one whose pairId matches no row deletes nothing.
        this.__deletionAdapterOfBluetoothDevicesModel = new EntityDeletionOrUpdateAdapter<BluetoothDevicesModel>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `BluetoothDevicesModel` WHERE `pairId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BluetoothDevicesModel value) {
                stmt.bindLong(1, value.pairId);
            }
        };
        this.__updateAdapterOfBluetoothDevicesModel = new EntityDeletionOrUpdateAdapter<BluetoothDevicesModel>(__db) {
            @Override
            public String createQuery() {
                // The twelfth placeholder is the WHERE key. If no row has that pairId nothing
                // changes and no error is raised. OR ABORT makes a constraint conflict throw.
                return "UPDATE OR ABORT `BluetoothDevicesModel` SET `pairId` = ?,`widgetId` = ?,`id` = ?,`deviceName` = ?,`deviceAddress` = ?,`type` = ?,`isPaired` = ?,`deviceType` = ?,`deviceTime` = ?,`isSelected` = ?,`isPairingProcessRunning` = ? WHERE `pairId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BluetoothDevicesModel value) {
                stmt.bindLong(1, value.pairId);
                stmt.bindLong(2, value.getWidgetId());
                stmt.bindLong(3, value.id);
                if (value.getDeviceName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDeviceName());
                }
                if (value.getDeviceAddress() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDeviceAddress());
                }
                stmt.bindLong(6, value.getType());
                final int _tmp;
                _tmp = value.isPaired() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                stmt.bindLong(8, value.getDeviceType());
                stmt.bindLong(9, value.getDeviceTime());
                stmt.bindLong(10, value.getIsSelected());
                final int _tmp_1;
                _tmp_1 = value.isPairingProcessRunning() ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
                // Position 12 gets the same pairId as position 1, so the key column is rewritten
                // with its own value and the row keeps its identity.
                stmt.bindLong(12, value.pairId);
            }
        };
        this.__preparedStmtOfDeleteWidgetId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row with that widgetId at once, for example all three devices
                // saved under widget 4.
                final String _query = "Delete from BluetoothDevicesModel WHERE widgetId =?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteDeviceAddredd = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row stored under that exact address string; the comparison is
                // exact, so a differently written address will not match.
                final String _query = "Delete from BluetoothDevicesModel WHERE deviceAddress =?";
                return _query;
            }
        };
    }

    @Override
    public void insert(BluetoothDevicesModel device) {
        // Room's guard against running this blocking call inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // If the insert throws, for example on an OR ABORT conflict, setTransactionSuccessful is
        // skipped and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
            // Nothing here writes the new key back into device, so a model inserted with pairId 0
            // still holds 0 afterwards; read it again to get the stored key.
            __insertionAdapterOfBluetoothDevicesModel.insert(device);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(BluetoothDevicesModel device) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded, so deleting an unknown pairId looks the same
            // to callers as a real delete.
            __deletionAdapterOfBluetoothDevicesModel.handle(device);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(BluetoothDevicesModel device) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // As with delete, a pairId that matches no row is a silent no-op.
            __updateAdapterOfBluetoothDevicesModel.handle(device);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteWidgetId(int widgetId) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction starts; it must be released on
        // every path, which the finally block below ensures.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWidgetId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, widgetId);
        __db.beginTransaction();
        try {
            // Returns the number of rows removed, which is ignored; zero matches is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing after endTransaction frees the shared statement for the next caller even
            // when the delete throws.
            __preparedStmtOfDeleteWidgetId.release(_stmt);
        }
    }

    @Override
    public void deleteDeviceAddredd(String deviceAddress) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceAddredd.acquire();
        int _argIndex = 1;
        // A null address binds NULL, and "deviceAddress = NULL" is never true in SQL, so
        // deleteDeviceAddredd(null) removes no rows, not even rows whose address is NULL.
        if (deviceAddress == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceAddress);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally for the same reason as in deleteWidgetId.
            __preparedStmtOfDeleteDeviceAddredd.release(_stmt);
        }
    }

    @Override
    public List<BluetoothDevicesModel> getAll() {
        // There is no ORDER BY, so callers must not rely on the order of the returned rows.
        final String _sql = "SELECT * FROM  BluetoothDevicesModel";
        // Takes a pooled query object with zero arguments; it goes back to the pool in the finally
        // block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal, so the query cannot be cancelled from outside.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name, so the column order of SELECT * does not
            // matter; a missing column throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfPairId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairId");
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTime");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsPairingProcessRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "isPairingProcessRunning");
            // Sized from the row count; an empty table yields an empty list, never null.
            final List<BluetoothDevicesModel> _result = new ArrayList<BluetoothDevicesModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BluetoothDevicesModel _item;
                _item = new BluetoothDevicesModel();
                // pairId and id are written straight to public fields, while the other columns go
                // through setters.
                _item.pairId = _cursor.getInt(_cursorIndexOfPairId);
                _item.setWidgetId(_cursor.getInt(_cursorIndexOfWidgetId));
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // getString returns null for a NULL column, matching the bindNull used on writes.
                _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
                _item.setDeviceAddress(_cursor.getString(_cursorIndexOfDeviceAddress));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPaired);
                // Any non-zero stored value, not only 1, reads back as true.
                _item.setPaired(_tmp != 0);
                _item.setDeviceType(_cursor.getInt(_cursorIndexOfDeviceType));
                // getLong mirrors the bindLong used for deviceTime on writes.
                _item.setDeviceTime(_cursor.getLong(_cursorIndexOfDeviceTime));
                _item.setIsSelected(_cursor.getInt(_cursorIndexOfIsSelected));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPairingProcessRunning);
                _item.setPairingProcessRunning(_tmp_1 != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor close and the statement release sit in finally, so they run even when
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BluetoothDevicesModel> getDataFromWidgetId(int widgetId) {
        final String _sql = "Select * from BluetoothDevicesModel WHERE widgetId =?";
        // One placeholder, filled from widgetId below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // widgetId 5 returns every row saved under 5, which may be several rows or none.
        _statement.bindLong(_argIndex, widgetId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPairId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairId");
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTime");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsPairingProcessRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "isPairingProcessRunning");
            // Same mapping as getAll; an unknown widgetId gives an empty list.
            final List<BluetoothDevicesModel> _result = new ArrayList<BluetoothDevicesModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BluetoothDevicesModel _item;
                _item = new BluetoothDevicesModel();
                _item.pairId = _cursor.getInt(_cursorIndexOfPairId);
                _item.setWidgetId(_cursor.getInt(_cursorIndexOfWidgetId));
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
                _item.setDeviceAddress(_cursor.getString(_cursorIndexOfDeviceAddress));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPaired);
                _item.setPaired(_tmp != 0);
                _item.setDeviceType(_cursor.getInt(_cursorIndexOfDeviceType));
                _item.setDeviceTime(_cursor.getLong(_cursorIndexOfDeviceTime));
                _item.setIsSelected(_cursor.getInt(_cursorIndexOfIsSelected));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPairingProcessRunning);
                _item.setPairingProcessRunning(_tmp_1 != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup runs even if mapping a row throws, as in getAll.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BluetoothDevicesModel> getData(int isSelected) {
        // This is an exact integer match: getData(1) returns rows whose isSelected is 1, and a
        // stored 2 is not returned.
        final String _sql = "Select * from BluetoothDevicesModel WHERE isSelected =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The flag is bound as a long, so any int value can be passed, including ones no row
        // holds.
        _statement.bindLong(_argIndex, isSelected);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPairId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairId");
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTime");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsPairingProcessRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "isPairingProcessRunning");
            // No matching rows gives an empty list, not null.
            final List<BluetoothDevicesModel> _result = new ArrayList<BluetoothDevicesModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BluetoothDevicesModel _item;
                _item = new BluetoothDevicesModel();
                _item.pairId = _cursor.getInt(_cursorIndexOfPairId);
                _item.setWidgetId(_cursor.getInt(_cursorIndexOfWidgetId));
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
                _item.setDeviceAddress(_cursor.getString(_cursorIndexOfDeviceAddress));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPaired);
                _item.setPaired(_tmp != 0);
                _item.setDeviceType(_cursor.getInt(_cursorIndexOfDeviceType));
                _item.setDeviceTime(_cursor.getLong(_cursorIndexOfDeviceTime));
                _item.setIsSelected(_cursor.getInt(_cursorIndexOfIsSelected));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPairingProcessRunning);
                _item.setPairingProcessRunning(_tmp_1 != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BluetoothDevicesModel> getDataFromDeviceId(String deviceAddress) {
        // The integer id column plays no part in this lookup.
        final String _sql = "Select * from BluetoothDevicesModel WHERE deviceAddress =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null address binds NULL, which never satisfies "=", so getDataFromDeviceId(null)
        // returns an empty list.
        if (deviceAddress == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceAddress);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPairId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairId");
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIsPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaired");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTime");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIsPairingProcessRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "isPairingProcessRunning");
            // Sized from the match count, which may be more than one because several rows can
            // share an address.
            final List<BluetoothDevicesModel> _result = new ArrayList<BluetoothDevicesModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BluetoothDevicesModel _item;
                _item = new BluetoothDevicesModel();
                _item.pairId = _cursor.getInt(_cursorIndexOfPairId);
                _item.setWidgetId(_cursor.getInt(_cursorIndexOfWidgetId));
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
                _item.setDeviceAddress(_cursor.getString(_cursorIndexOfDeviceAddress));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPaired);
                _item.setPaired(_tmp != 0);
                _item.setDeviceType(_cursor.getInt(_cursorIndexOfDeviceType));
                _item.setDeviceTime(_cursor.getLong(_cursorIndexOfDeviceTime));
                _item.setIsSelected(_cursor.getInt(_cursorIndexOfIsSelected));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPairingProcessRunning);
                // Stored 0 becomes false; any other value becomes true.
                _item.setPairingProcessRunning(_tmp_1 != 0);
                _result.add(_item);
            }
            // An address with no saved row yields an empty list; callers check isEmpty() rather
            // than null.
            return _result;
        } finally {
            _cursor.close();
            // Hands the query object back to the pool after the cursor is closed.
            _statement.release();
        }
    }
}
