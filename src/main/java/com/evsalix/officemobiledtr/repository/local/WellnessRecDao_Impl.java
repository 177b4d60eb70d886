/*
 * Stores, changes, deletes and reads wellness records in the `wellness_record_tbl` table through
 * Room, implementing `WellnessRecDao`. The constructor builds one insertion adapter, one update
 * adapter and four shared statements against the given database, and every write method then
 * reuses one of them inside its own transaction, so the write commits whole or rolls back. Each
 * read method acquires a pooled query, binds any argument, walks the cursor and maps each row
 * through the private cursor converter. The `log_uploaded` flag ties the methods together:
 * unsynced rows are listed and then flagged by `markAllAsUploaded`, and flagged rows are counted
 * or deleted.
 */
package com.evsalix.officemobiledtr.repository.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evsalix.officemobiledtr.model.WellnessRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are final and set once in the constructor; the adapters and statements are compiled
 * lazily and reused on later calls rather than rebuilt per call.
 */
public final class WellnessRecDao_Impl implements WellnessRecDao {
    private final RoomDatabase db;

    /**
     * Writes all eight columns of one record; bind indexes 1 to 8 follow the column order in its
     * query, so the two must change together.
     */
    private final EntityInsertionAdapter __insertionAdapterOfWellnessRecordModel;

    /**
     * Matches the stored row by id and rewrites every column of it.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfWellnessRecordModel;

    /**
     * Each shared statement hands out one compiled statement that callers must give back with
     * release, which every method below does in its finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfMarkAllAsUploaded;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllUploadedRecords;

    public WellnessRecDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfWellnessRecordModel = new EntityInsertionAdapter<WellnessRecordModel>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is sent as NULL so the database assigns the key; any other id is
                // stored as given, and OR REPLACE makes a duplicate id replace the stored row, as
                // the DAO's REPLACE strategy asks.
                return "INSERT OR REPLACE INTO `wellness_record_tbl`(`id`,`wellness_id`,`wellness_remarks`,`unique_code`,`time_start`,`time_stop`,`time_consumed`,`log_uploaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final WellnessRecordModel value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.wellnessId);
                // A null remark is bound as SQL NULL because bindString does not accept null.
                if (value.wellnessRemarks == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.wellnessRemarks);
                }
                if (value.uniqueCode == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, value.uniqueCode);
                }
                stmt.bindLong(5, value.timeStart);
                stmt.bindLong(6, value.timeStop);
                stmt.bindLong(7, value.timeConsumed);
                // The boolean is stored as the integer 1 or 0; the cursor converter reads any
                // nonzero value back as true.
                stmt.bindLong(8, value.uploaded ? 1L : 0L);
            }
        };
        this.__updateAdapterOfWellnessRecordModel = new EntityDeletionOrUpdateAdapter<WellnessRecordModel>(__db) {
            @Override
            public String createQuery() {
                // The ninth placeholder is the WHERE key, so a record whose id is not in the table
                // changes no row; OR ABORT undoes the statement if a constraint fails.
                return "UPDATE OR ABORT `wellness_record_tbl` SET `id` = ?,`wellness_id` = ?,`wellness_remarks` = ?,`unique_code` = ?,`time_start` = ?,`time_stop` = ?,`time_consumed` = ?,`log_uploaded` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final WellnessRecordModel value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.wellnessId);
                if (value.wellnessRemarks == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.wellnessRemarks);
                }
                if (value.uniqueCode == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, value.uniqueCode);
                }
                stmt.bindLong(5, value.timeStart);
                stmt.bindLong(6, value.timeStop);
                stmt.bindLong(7, value.timeConsumed);
                stmt.bindLong(8, value.uploaded ? 1L : 0L);
                // The same id fills both the SET list and the WHERE clause, so the key column is
                // written back with its own value.
                stmt.bindLong(9, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM wellness_record_tbl";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM wellness_record_tbl WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfMarkAllAsUploaded = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows still at 0 are touched, so a second call right after the first changes
                // no rows.
                final String _query = "UPDATE wellness_record_tbl SET log_uploaded = 1 WHERE log_uploaded = 0";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllUploadedRecords = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM wellness_record_tbl WHERE log_uploaded = true";
                return _query;
            }
        };
    }

    @Override
    public void insert(final WellnessRecordModel wellnessRecord) {
        // Fails at once if the calling thread is inside a suspending Room transaction, where this
        // blocking write must not run.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // With the REPLACE query, inserting a record whose nonzero id already exists
            // overwrites that row instead of failing.
            __insertionAdapterOfWellnessRecordModel.insert(wellnessRecord);
            // Reached only when the insert did not throw; otherwise endTransaction in finally
            // rolls the change back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(final WellnessRecordModel wellnessRecord) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The count of changed rows that handle returns is dropped, so a missing id passes
            // silently.
            __updateAdapterOfWellnessRecordModel.handle(wellnessRecord);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released only after it ends,
        // so it returns to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteById(final int id) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // The argument is bound on every call because the shared statement would otherwise keep
        // the id from the previous call.
        _stmt.bindLong(_argIndex, id);
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void markAllAsUploaded() {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllAsUploaded.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            __preparedStmtOfMarkAllAsUploaded.release(_stmt);
        }
    }

    @Override
    public void deleteAllUploadedRecords() {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUploadedRecords.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            __preparedStmtOfDeleteAllUploadedRecords.release(_stmt);
        }
    }

    @Override
    public List<WellnessRecordModel> getAll() {
        // Newest first by id, unlike the other list queries, which return rows in ascending id
        // order.
        final String _sql = "SELECT * FROM wellness_record_tbl ORDER BY id DESC";
        // The second argument is the number of placeholders to bind, zero here; the pooled query
        // is released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
            // The list is sized from the row count up front; an empty table yields an empty list,
            // not null.
            final List<WellnessRecordModel> _result = new ArrayList<WellnessRecordModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final com.evsalix.officemobiledtr.model.WellnessRecordModel _item;
                _item = __entityCursorConverter_ComDohro7OfficemobiledtrModelWellnessRecordModel(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WellnessRecordModel> getByWellnessId(final int wellnessId) {
        // Returns every record with the given wellness id, oldest first; for example rows 3, 7 and
        // 9 sharing wellness id 2 come back as 3, 7, 9.
        final String _sql = "SELECT * FROM wellness_record_tbl WHERE wellness_id = ? ORDER BY id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, wellnessId);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
            final List<WellnessRecordModel> _result = new ArrayList<WellnessRecordModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final com.evsalix.officemobiledtr.model.WellnessRecordModel _item;
                _item = __entityCursorConverter_ComDohro7OfficemobiledtrModelWellnessRecordModel(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WellnessRecordModel> getStartedWellness(final int wellnessId) {
        // A stop time of 0 selects records that have not been stopped yet, so a row with a start
        // time set and stop 0 is returned while one with both set is not.
        final String _sql = "SELECT * FROM wellness_record_tbl WHERE wellness_id = ? AND time_stop = 0 ORDER BY id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, wellnessId);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
            final List<WellnessRecordModel> _result = new ArrayList<WellnessRecordModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final com.evsalix.officemobiledtr.model.WellnessRecordModel _item;
                _item = __entityCursorConverter_ComDohro7OfficemobiledtrModelWellnessRecordModel(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WellnessRecordModel> getNotUploadedRecords() {
        // These are the rows a caller would send before calling `markAllAsUploaded`; ascending id
        // keeps them in insertion order.
        final String _sql = "SELECT * FROM wellness_record_tbl WHERE log_uploaded = 0 ORDER BY id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
            final List<WellnessRecordModel> _result = new ArrayList<WellnessRecordModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final com.evsalix.officemobiledtr.model.WellnessRecordModel _item;
                _item = __entityCursorConverter_ComDohro7OfficemobiledtrModelWellnessRecordModel(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean hasUploadedRecords() {
        // COUNT always yields exactly one row holding 1 when any flagged row exists and 0
        // otherwise.
        final String _sql = "SELECT COUNT(*) > 0 FROM wellness_record_tbl WHERE log_uploaded = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
            boolean _result = false;
            // The false default stands only if the cursor is somehow empty; otherwise the single
            // integer decides the result.
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Column indexes are looked up by name for each row; an index of -1 means the cursor lacks
     * that column, and the field then keeps the default set by the model's constructor.
     */
    private WellnessRecordModel __entityCursorConverter_ComDohro7OfficemobiledtrModelWellnessRecordModel(
            final Cursor cursor) {
        final int _cursorIndexOfId = cursor.getColumnIndex("id");
        final int _cursorIndexOfWellnessId = cursor.getColumnIndex("wellness_id");
        final int _cursorIndexOfWellnessRemarks = cursor.getColumnIndex("wellness_remarks");
        final int _cursorIndexOfUniqueCode = cursor.getColumnIndex("unique_code");
        final int _cursorIndexOfTimeStart = cursor.getColumnIndex("time_start");
        final int _cursorIndexOfTimeStop = cursor.getColumnIndex("time_stop");
        final int _cursorIndexOfTimeConsumed = cursor.getColumnIndex("time_consumed");
        final int _cursorIndexOfUploaded = cursor.getColumnIndex("log_uploaded");
        final WellnessRecordModel _entity = new WellnessRecordModel();
        if (_cursorIndexOfId != -1) {
            _entity.id = cursor.getInt(_cursorIndexOfId);
        }
        if (_cursorIndexOfWellnessId != -1) {
            _entity.wellnessId = cursor.getInt(_cursorIndexOfWellnessId);
        }
        if (_cursorIndexOfWellnessRemarks != -1) {
            // getString returns null for a NULL column, so a record inserted with null remarks
            // reads back as null.
            _entity.wellnessRemarks = cursor.getString(_cursorIndexOfWellnessRemarks);
        }
        if (_cursorIndexOfUniqueCode != -1) {
            _entity.uniqueCode = cursor.getString(_cursorIndexOfUniqueCode);
        }
        if (_cursorIndexOfTimeStart != -1) {
            _entity.timeStart = cursor.getLong(_cursorIndexOfTimeStart);
        }
        if (_cursorIndexOfTimeStop != -1) {
            _entity.timeStop = cursor.getLong(_cursorIndexOfTimeStop);
        }
        if (_cursorIndexOfTimeConsumed != -1) {
            _entity.timeConsumed = cursor.getLong(_cursorIndexOfTimeConsumed);
        }
        if (_cursorIndexOfUploaded != -1) {
            // Any nonzero stored value counts as uploaded, matching the 1 or 0 the adapters write.
            _entity.uploaded = cursor.getInt(_cursorIndexOfUploaded) != 0;
        }
        return _entity;
    }
}
