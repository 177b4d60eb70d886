/*
 * Implements WellnessDao against a RoomDatabase, mapping WellnessModel fields to and from the nine
 * columns of wellness_tbl. The constructor builds four reusable write statements once. Each write
 * runs inside a transaction and returns the new row id or the number of affected rows. Each read
 * borrows a pooled query, runs it on the calling thread, and turns every cursor row into a model
 * through one shared converter, then closes the cursor and releases the query in a finally block.
 * getAllWellness instead returns LiveData that reruns its query whenever wellness_tbl changes.
 */
package com.evsalix.officemobiledtr.repository.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evsalix.officemobiledtr.model.WellnessModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class WellnessDao_Impl implements WellnessDao {
  /**
   * Database that every statement, transaction and cursor in this class runs against, including
   * the LiveData callback.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWellnessModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWellnessModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWellness;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWellnessById;

  public WellnessDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWellnessModel = new EntityInsertionAdapter<WellnessModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so an unsaved model lets the database choose the
        // key. A nonzero id is written as given, and ABORT fails the insert if that id is already
        // present.
        return "INSERT OR ABORT INTO `wellness_tbl`(`id`,`wellness_id`,`scheduled_date`,`time_resumed`,`wellness_status`,`wellness_type`,`request_status`,`consumed_time`,`wellness_uploaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WellnessModel value) {
        // Bind indexes must follow the column order in createQuery; reordering either side
        // silently writes values into the wrong columns.
        stmt.bindLong(1, value.id);
        // Android's bindString rejects null, so each nullable string is bound as SQL NULL
        // explicitly.
        if (value.wellnessId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.wellnessId);
        }
        if (value.scheduledDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.scheduledDate);
        }
        stmt.bindLong(4, value.timeResumed);
        if (value.wellnessStatus == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.wellnessStatus);
        }
        if (value.wellnessType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.wellnessType);
        }
        if (value.requestStatus == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.requestStatus);
        }
        stmt.bindLong(8, value.consumedTime);
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0. That matches the
        // wellness_uploaded = 0 filter in getUnuploadedWellness and the != 0 test in the
        // converter.
        _tmp = value.wellnessUploaded ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    // The update binds all nine columns and then binds the id a second time for the WHERE clause,
    // so the row is found by the model's own id.
    this.__updateAdapterOfWellnessModel = new EntityDeletionOrUpdateAdapter<WellnessModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `wellness_tbl` SET `id` = ?,`wellness_id` = ?,`scheduled_date` = ?,`time_resumed` = ?,`wellness_status` = ?,`wellness_type` = ?,`request_status` = ?,`consumed_time` = ?,`wellness_uploaded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WellnessModel value) {
        stmt.bindLong(1, value.id);
        if (value.wellnessId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.wellnessId);
        }
        if (value.scheduledDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.scheduledDate);
        }
        stmt.bindLong(4, value.timeResumed);
        if (value.wellnessStatus == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.wellnessStatus);
        }
        if (value.wellnessType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.wellnessType);
        }
        if (value.requestStatus == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.requestStatus);
        }
        stmt.bindLong(8, value.consumedTime);
        final int _tmp;
        _tmp = value.wellnessUploaded ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // Parameter 10 equals parameter 1, so the key itself never changes. If no row has that id,
        // nothing is written.
        stmt.bindLong(10, value.id);
      }
    };
    // Shared statements are compiled once and lent out through acquire and release, so repeated
    // deletes reuse the same statement.
    this.__preparedStmtOfDeleteAllWellness = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wellness_tbl";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWellnessById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wellness_tbl WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertWellness(final WellnessModel wellnessModel) {
    // Guards against running this blocking write inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached; an exception skips it, and
    // endTransaction then rolls back.
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row; under ABORT a conflict throws instead of returning.
      long _result = __insertionAdapterOfWellnessModel.insertAndReturnId(wellnessModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateWellness(final WellnessModel wellnessModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, so 0 means no row had the model's id and 1
      // means the row was updated.
      _total += __updateAdapterOfWellnessModel.handle(wellnessModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllWellness() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released after endTransaction, so it goes
    // back to its shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWellness.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWellness.release(_stmt);
    }
  }

  @Override
  public int deleteWellnessById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWellnessById.acquire();
    int _argIndex = 1;
    // Fills the single placeholder of the DELETE. The returned count is 0 when no row has that id.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWellnessById.release(_stmt);
    }
  }

  @Override
  public LiveData<List<WellnessModel>> getAllWellness() {
    final String _sql = "SELECT * FROM wellness_tbl";
    // The second argument is the number of placeholders, which is zero for this query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only wellness_tbl is watched, and false runs the query outside a transaction. While the
    // LiveData is observed, each change to the table reruns call() on Room's query executor.
    return __db.getInvalidationTracker().createLiveData(new String[]{"wellness_tbl"}, false, new Callable<List<WellnessModel>>() {
      @Override
      public List<WellnessModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Sizing the list from getCount avoids regrowth, and an empty table yields an empty list
          // rather than null.
          final List<WellnessModel> _result = new ArrayList<WellnessModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WellnessModel _item;
            _item = __entityCursorConverter_comDohro7OfficemobiledtrModelWellnessModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every rerun of call() reuses the pooled query. It is therefore returned to the pool only
      // when this callback object is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public WellnessModel getWellnessModel() {
    final String _sql = "SELECT * FROM wellness_tbl LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final WellnessModel _result;
      // moveToFirst is false on an empty table, so null is returned. Without ORDER BY, SQLite
      // decides which row counts as first.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comDohro7OfficemobiledtrModelWellnessModel(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WellnessModel> getPendingAndApprovedWellness() {
    // Rows whose request_status is NULL or any other value are excluded.
    final String _sql = "SELECT * FROM wellness_tbl WHERE request_status = 'PENDING' OR request_status = 'APPROVED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<WellnessModel> _result = new ArrayList<WellnessModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WellnessModel _item;
        _item = __entityCursorConverter_comDohro7OfficemobiledtrModelWellnessModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WellnessModel getWellnessById(final int id) {
    final String _sql = "SELECT * FROM wellness_tbl WHERE id = ?";
    // One placeholder, filled with the id at index 1 on the next line.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final WellnessModel _result;
      // Returns null when no row has the given id.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comDohro7OfficemobiledtrModelWellnessModel(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WellnessModel> getWellnessByDate(final String date) {
    final String _sql = "SELECT * FROM wellness_tbl WHERE scheduled_date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date binds SQL NULL, and NULL = NULL is not true in SQL. A null date therefore
    // returns an empty list, not the rows that lack a scheduled_date.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<WellnessModel> _result = new ArrayList<WellnessModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WellnessModel _item;
        _item = __entityCursorConverter_comDohro7OfficemobiledtrModelWellnessModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getWellnessCount() {
    final String _sql = "SELECT COUNT(*) FROM wellness_tbl";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, so the 0 fallback only guards against a cursor
      // with no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WellnessModel> getUnuploadedWellness() {
    final String _sql = "SELECT * FROM wellness_tbl WHERE wellness_uploaded = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Same cursor-to-list loop as the other list queries, filtered on the stored 0 written for a
      // false upload flag.
      final List<WellnessModel> _result = new ArrayList<WellnessModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WellnessModel _item;
        _item = __entityCursorConverter_comDohro7OfficemobiledtrModelWellnessModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Columns are looked up by name, so any SELECT * column order works. A column absent from the
   * cursor gives -1 and leaves that field at the value set by the WellnessModel constructor.
   */
  private WellnessModel __entityCursorConverter_comDohro7OfficemobiledtrModelWellnessModel(
      Cursor cursor) {
    final int columnIndexOfId = cursor.getColumnIndex("id");
    final int columnIndexOfWellnessId = cursor.getColumnIndex("wellness_id");
    final int columnIndexOfScheduledDate = cursor.getColumnIndex("scheduled_date");
    final int columnIndexOfTimeResumed = cursor.getColumnIndex("time_resumed");
    final int columnIndexOfWellnessStatus = cursor.getColumnIndex("wellness_status");
    final int columnIndexOfWellnessType = cursor.getColumnIndex("wellness_type");
    final int columnIndexOfRequestStatus = cursor.getColumnIndex("request_status");
    final int columnIndexOfConsumedTime = cursor.getColumnIndex("consumed_time");
    final int columnIndexOfWellnessUploaded = cursor.getColumnIndex("wellness_uploaded");

    final com.evsalix.officemobiledtr.model.WellnessModel _entity = new com.evsalix.officemobiledtr.model.WellnessModel();
    if (columnIndexOfId != -1) {
      final int _tmpId;
      // A NULL id or time column reads as 0 through getInt and getLong, while getString returns
      // null for a NULL text column.
      _tmpId = cursor.getInt(columnIndexOfId);
      _entity.id = _tmpId;
    }
    if (columnIndexOfWellnessId != -1) {
      final String _tmpWellnessId;
      _tmpWellnessId = cursor.getString(columnIndexOfWellnessId);
      _entity.wellnessId = _tmpWellnessId;
    }
    if (columnIndexOfScheduledDate != -1) {
      final String _tmpScheduledDate;
      _tmpScheduledDate = cursor.getString(columnIndexOfScheduledDate);
      _entity.scheduledDate = _tmpScheduledDate;
    }
    if (columnIndexOfTimeResumed != -1) {
      final long _tmpTimeResumed;
      _tmpTimeResumed = cursor.getLong(columnIndexOfTimeResumed);
      _entity.timeResumed = _tmpTimeResumed;
    }
    if (columnIndexOfWellnessStatus != -1) {
      final String _tmpWellnessStatus;
      _tmpWellnessStatus = cursor.getString(columnIndexOfWellnessStatus);
      _entity.wellnessStatus = _tmpWellnessStatus;
    }
    if (columnIndexOfWellnessType != -1) {
      final String _tmpWellnessType;
      _tmpWellnessType = cursor.getString(columnIndexOfWellnessType);
      _entity.wellnessType = _tmpWellnessType;
    }
    if (columnIndexOfRequestStatus != -1) {
      final String _tmpRequestStatus;
      _tmpRequestStatus = cursor.getString(columnIndexOfRequestStatus);
      _entity.requestStatus = _tmpRequestStatus;
    }
    if (columnIndexOfConsumedTime != -1) {
      final long _tmpConsumedTime;
      _tmpConsumedTime = cursor.getLong(columnIndexOfConsumedTime);
      _entity.consumedTime = _tmpConsumedTime;
    }
    if (columnIndexOfWellnessUploaded != -1) {
      final boolean _tmpWellnessUploaded;
      final int _tmp;
      _tmp = cursor.getInt(columnIndexOfWellnessUploaded);
      // Any nonzero stored value reads as true; for example, both 1 and 2 give true, and only 0
      // gives false.
      _tmpWellnessUploaded = _tmp != 0;
      _entity.wellnessUploaded = _tmpWellnessUploaded;
    }
    return _entity;
  }
}
