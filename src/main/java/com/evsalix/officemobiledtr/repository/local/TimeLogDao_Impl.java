/*
 * Persists and queries time log rows in time_log through the Room database given at construction.
 * The constructor builds one insert adapter and three shared statements: delete by date, mark
 * every row uploaded, and delete uploaded rows outside a date range. Each write runs in a
 * transaction that commits only if no exception is thrown. Reads are either LiveData that
 * re-queries when time_log changes or blocking calls on the caller's thread. An uploaded value of
 * 1 marks a row as uploaded and 0 as pending, and the count and list queries filter on those two
 * values. Every row read is turned into a TimeLogModel by one private converter.
 */
package com.evsalix.officemobiledtr.repository.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evsalix.officemobiledtr.model.TimeLogModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TimeLogDao_Impl implements TimeLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTimeLogModel;

  /**
   * Each shared statement is compiled once and reused by its method; acquire and release bracket
   * every use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLogByDate;

  private final SharedSQLiteStatement __preparedStmtOfUploadLogs;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLogsByRangeOfDate;

  public TimeLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimeLogModel = new EntityInsertionAdapter<TimeLogModel>(__db) {
      @Override
      public String createQuery() {
        // The columns follow the bind indexes below, with fileName stored in filename and mocked
        // stored in mocked_created_at. nullif turns an id of 0 into NULL so SQLite can pick the
        // key, and OR ABORT throws on a clashing key.
        return "INSERT OR ABORT INTO `time_log`(`id`,`date`,`time`,`status`,`filePath`,`filename`,`latitude`,`longitude`,`mocked_created_at`,`uploaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeLogModel value) {
        stmt.bindLong(1, value.id);
        if (value.date == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.date);
        }
        if (value.time == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.time);
        }
        if (value.status == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.status);
        }
        if (value.filePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.filePath);
        }
        if (value.fileName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fileName);
        }
        if (value.latitude == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.longitude);
        }
        if (value.mocked == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mocked);
        }
        // uploaded is the only field besides id bound as a number. The queries below count 0 as
        // pending and 1 as uploaded, and any other value matches neither.
        stmt.bindLong(10, value.uploaded);
      }
    };
    this.__preparedStmtOfDeleteLogByDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM time_log WHERE date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUploadLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row in time_log is set to 1, not just the rows
        // getNotUploadedLogs returned.
        final String _query = "UPDATE time_log SET uploaded = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLogsByRangeOfDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders are, in order, the kept date, then the lower and upper bounds. BETWEEN is
        // inclusive, so rows dated on either bound survive.
        final String _query = "DELETE FROM time_log WHERE uploaded=1 and date != ? and date NOT  BETWEEN ? and ?";
        return _query;
      }
    };
  }

  @Override
  public void insertLogs(final TimeLogModel timeLogModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTimeLogModel.insert(timeLogModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row of that date, whether uploaded or not. A null date binds NULL, and date =
   * NULL is never true, so nothing is deleted.
   */
  @Override
  public void deleteLogByDate(final String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogByDate.acquire();
    if (date == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, date);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLogByDate.release(_stmt);
    }
  }

  @Override
  public void uploadLogs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUploadLogs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUploadLogs.release(_stmt);
    }
  }

  @Override
  public void deleteLogsByRangeOfDate(final String dateFrom, final String dateTo,
      final String dateNotIncluded) {
    __db.assertNotSuspendingTransaction();
    // The first placeholder in the SQL is the kept date, so dateNotIncluded binds to index 1 even
    // though it is the last parameter; reordering these binds changes which rows are deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogsByRangeOfDate.acquire();
    if (dateNotIncluded == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, dateNotIncluded);
    }
    if (dateFrom == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, dateFrom);
    }
    if (dateTo == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, dateTo);
    }
    // A row is removed only when uploaded is 1, its date differs from dateNotIncluded, and it lies
    // outside dateFrom to dateTo; a row dated exactly dateTo is therefore kept.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLogsByRangeOfDate.release(_stmt);
    }
  }

  @Override
  public LiveData<List<TimeLogModel>> getAllLogs() {
    final String _sql = "SELECT * from time_log ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The list is ordered by id ascending and is rebuilt whenever time_log is invalidated while
    // observed. The query is released in finalize because each re-run reuses it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"time_log"}, false, new Callable<List<TimeLogModel>>() {
      @Override
      public List<TimeLogModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<TimeLogModel> _result = new ArrayList<TimeLogModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TimeLogModel _item = __entityCursorConverter_comDohro7OfficemobiledtrModelTimeLogModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<TimeLogModel> getLogByDate(final String date) {
    // Returns every row with that date, uploaded or not. A null date matches nothing and yields an
    // empty list.
    final String _sql = "SELECT * from time_log  WHERE date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<TimeLogModel> _result = new ArrayList<TimeLogModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimeLogModel _item = __entityCursorConverter_comDohro7OfficemobiledtrModelTimeLogModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TimeLogModel> getLogsByRangeOfDate(final String dateFrom, final String dateTo) {
    // Uses the same filter as deleteLogsByRangeOfDate minus the kept-date test, so with the same
    // bounds it lists every row that delete would remove plus any uploaded rows dated
    // dateNotIncluded outside the range. Dates are ordered descending by stored value.
    final String _sql = "SELECT *  FROM time_log WHERE uploaded=1 and date NOT  BETWEEN ? and ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dateFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateFrom);
    }
    _argIndex = 2;
    if (dateTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateTo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<TimeLogModel> _result = new ArrayList<TimeLogModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimeLogModel _item = __entityCursorConverter_comDohro7OfficemobiledtrModelTimeLogModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountOfPriorLogs(final String dateFrom, final String dateTo) {
    // Counts exactly the rows getLogsByRangeOfDate would return for the same bounds.
    final String _sql = "SELECT COUNT(*) FROM time_log WHERE uploaded=1 and date NOT  BETWEEN ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dateFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateFrom);
    }
    _argIndex = 2;
    if (dateTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateTo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) always yields one row, 0 when nothing matches, so the else branch only covers a
      // cursor with no row at all.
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
  public int getCountOfUploadedLogsByDate(final String date) {
    // Counts uploaded rows for one date. Added to getCountOfNotUploadedLogsByDate it gives that
    // date's rows whose uploaded value is 0 or 1.
    final String _sql = "SELECT COUNT(*) FROM time_log WHERE uploaded=1 and date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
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
  public int getCountOfNotUploadedLogsByDate(final String date) {
    // A null date matches no row here, so the count is 0.
    final String _sql = "SELECT COUNT(*) FROM time_log WHERE uploaded=0 and date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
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
  public int getCountOfNotUploadedLogs() {
    // Counts pending rows across all dates; this is the size getNotUploadedLogs would return.
    final String _sql = "SELECT COUNT(*) FROM time_log WHERE uploaded=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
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
  public List<TimeLogModel> getNotUploadedLogs() {
    // There is no ORDER BY, so the order of the pending rows is whatever SQLite returns, not
    // necessarily by id or date.
    final String _sql = "SELECT * FROM time_log WHERE uploaded=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<TimeLogModel> _result = new ArrayList<TimeLogModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimeLogModel _item = __entityCursorConverter_comDohro7OfficemobiledtrModelTimeLogModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Each field is set only when the cursor has its column, so a narrower SELECT leaves the other
   * fields at TimeLogModel's constructor defaults. Column names map back as filename to fileName
   * and mocked_created_at to mocked.
   */
  private TimeLogModel __entityCursorConverter_comDohro7OfficemobiledtrModelTimeLogModel(
      Cursor cursor) {
    final int cursorIndexOfId = cursor.getColumnIndex("id");
    final int cursorIndexOfDate = cursor.getColumnIndex("date");
    final int cursorIndexOfTime = cursor.getColumnIndex("time");
    final int cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int cursorIndexOfFilePath = cursor.getColumnIndex("filePath");
    final int cursorIndexOfFileName = cursor.getColumnIndex("filename");
    final int cursorIndexOfLatitude = cursor.getColumnIndex("latitude");
    final int cursorIndexOfLongitude = cursor.getColumnIndex("longitude");
    final int cursorIndexOfMocked = cursor.getColumnIndex("mocked_created_at");
    final int cursorIndexOfUploaded = cursor.getColumnIndex("uploaded");
    final TimeLogModel _entity = new TimeLogModel();
    final int _tmpId;
    if (cursorIndexOfId != -1) {
      _tmpId = cursor.getInt(cursorIndexOfId);
      _entity.id = _tmpId;
    }
    final String _tmpDate;
    if (cursorIndexOfDate != -1) {
      _tmpDate = cursor.getString(cursorIndexOfDate);
      _entity.date = _tmpDate;
    }
    final String _tmpTime;
    if (cursorIndexOfTime != -1) {
      _tmpTime = cursor.getString(cursorIndexOfTime);
      _entity.time = _tmpTime;
    }
    final String _tmpStatus;
    if (cursorIndexOfStatus != -1) {
      _tmpStatus = cursor.getString(cursorIndexOfStatus);
      _entity.status = _tmpStatus;
    }
    final String _tmpFilePath;
    if (cursorIndexOfFilePath != -1) {
      _tmpFilePath = cursor.getString(cursorIndexOfFilePath);
      _entity.filePath = _tmpFilePath;
    }
    final String _tmpFileName;
    if (cursorIndexOfFileName != -1) {
      _tmpFileName = cursor.getString(cursorIndexOfFileName);
      _entity.fileName = _tmpFileName;
    }
    final String _tmpLatitude;
    if (cursorIndexOfLatitude != -1) {
      _tmpLatitude = cursor.getString(cursorIndexOfLatitude);
      _entity.latitude = _tmpLatitude;
    }
    final String _tmpLongitude;
    if (cursorIndexOfLongitude != -1) {
      _tmpLongitude = cursor.getString(cursorIndexOfLongitude);
      _entity.longitude = _tmpLongitude;
    }
    final String _tmpMocked;
    if (cursorIndexOfMocked != -1) {
      _tmpMocked = cursor.getString(cursorIndexOfMocked);
      _entity.mocked = _tmpMocked;
    }
    final int _tmpUploaded;
    if (cursorIndexOfUploaded != -1) {
      // uploaded is read with getInt to match the numeric bind on insert, so 0 and 1 round-trip
      // unchanged.
      _tmpUploaded = cursor.getInt(cursorIndexOfUploaded);
      _entity.uploaded = _tmpUploaded;
    }
    return _entity;
  }
}
