/*
 * Keeps FlagModel rows in flag_tbl. The constructor prepares an insert, a delete-by-id and a
 * delete-everything statement against the given RoomDatabase. insertFlag, deleteFLag and
 * deleteAllFlag each run one of these inside a transaction they open and close themselves. getFlag
 * returns LiveData that, while observed, reruns SELECT * on flag_tbl after any change to that
 * table and maps each row back to a FlagModel field by field. The insert binds values by position
 * in its column list and the converter reads them back by column name, so both must use the same
 * names.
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

import com.evsalix.officemobiledtr.model.FlagModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FlagDao_Impl implements FlagDao {
  // The handle that every transaction, statement and LiveData query in this class is tied to.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFlagModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFlagModel;

  // A compiled clear-table statement shared between calls; deleteAllFlag acquires it and must
  // release it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFlag;

  public FlagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFlagModel = new EntityInsertionAdapter<FlagModel>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a nonzero id that already exists raises a constraint error instead of
        // replacing the row, and insertFlag's transaction is rolled back. An id of 0 is sent as
        // NULL through nullif, which leaves the key to the table. For example, a model with id 0
        // always adds a new row, while inserting id 7 twice fails the second time.
        return "INSERT OR ABORT INTO `flag_tbl`(`id`,`date`,`time`,`filePath`,`fileName`,`latitude`,`longitude`,`mocked_created_at`,`remarks`,`edited`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlagModel value) {
        // Indexes follow the column list: 1 id, 2 date, 3 time, 4 filePath, 5 fileName, 6
        // latitude, 7 longitude, 8 mocked_created_at, 9 remarks, 10 edited. Adding a column means
        // changing this order and the SQL together.
        stmt.bindLong(1, value.id);
        // Each text field goes through bindNull when it is null, since bindString does not accept
        // null; the column then holds SQL NULL.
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
        if (value.filePath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.filePath);
        }
        if (value.fileName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.fileName);
        }
        if (value.latitude == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.longitude);
        }
        // The field is named mocked but the column is mocked_created_at, and the converter reads
        // that column back into the same field, so a rename has to touch both places.
        if (value.mocked == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mocked);
        }
        if (value.remarks == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.remarks);
        }
        if (value.edited == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.edited);
        }
      }
    };
    this.__deletionAdapterOfFlagModel = new EntityDeletionOrUpdateAdapter<FlagModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `flag_tbl` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlagModel value) {
        // Matches on id alone. A model whose id is 0 or no longer in the table deletes nothing,
        // and no error is raised.
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteAllFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM flag_tbl";
        return _query;
      }
    };
  }

  @Override
  public void insertFlag(final FlagModel flagModel) {
    __db.assertNotSuspendingTransaction();
    // One insert per transaction. A constraint failure from OR ABORT throws before
    // setTransactionSuccessful, so endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFlagModel.insert(flagModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFLag(final FlagModel flagModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the model's id into the delete statement prepared in the constructor and runs
      // it.
      __deletionAdapterOfFlagModel.handle(flagModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFlag() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken here and handed back in finally after endTransaction, so it
    // returns for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFlag.acquire();
    __db.beginTransaction();
    try {
      // There is no WHERE clause, so every flag row is removed; an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFlag.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FlagModel>> getFlag() {
    final String _sql = "SELECT * FROM flag_tbl";
    // No bind arguments. The same query object serves every rerun of call() until finalize
    // releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching flag_tbl means any write to it, including those from the three methods above, makes
    // an observed LiveData run call() again on Room's background executor. The false flag means
    // the read has no surrounding transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"flag_tbl"}, false, new Callable<List<FlagModel>>() {
      @Override
      public List<FlagModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Presized to the cursor's row count; a table with no rows yields an empty list.
          final List<FlagModel> _result = new ArrayList<FlagModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FlagModel _item;
            _item = __entityCursorConverter_comDohro7OfficemobiledtrModelFlagModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if the converter throws partway through.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when this callable is collected, because every reload
        // until then reuses it.
        _statement.release();
      }
    });
  }

  // Starts from FlagModel's no-arg constructor and sets a field only when its column is present in
  // the cursor. A missing column, for which getColumnIndex gives -1, leaves that field as the
  // constructor set it. All column indexes are looked up once, before any field is read.
  private FlagModel __entityCursorConverter_comDohro7OfficemobiledtrModelFlagModel(
      final Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfDate = cursor.getColumnIndex("date");
    final int _cursorIndexOfTime = cursor.getColumnIndex("time");
    final int _cursorIndexOfFilePath = cursor.getColumnIndex("filePath");
    final int _cursorIndexOfFileName = cursor.getColumnIndex("fileName");
    final int _cursorIndexOfLatitude = cursor.getColumnIndex("latitude");
    final int _cursorIndexOfLongitude = cursor.getColumnIndex("longitude");
    // The mocked field is filled from mocked_created_at, matching the insert's binding at index 8.
    final int _cursorIndexOfMocked = cursor.getColumnIndex("mocked_created_at");
    final int _cursorIndexOfRemarks = cursor.getColumnIndex("remarks");
    final int _cursorIndexOfEdited = cursor.getColumnIndex("edited");
    final FlagModel _item_1;
    _item_1 = new FlagModel();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _item_1.id = _tmpId;
    }
    if (_cursorIndexOfDate != -1) {
      final String _tmpDate;
      _tmpDate = cursor.getString(_cursorIndexOfDate);
      _item_1.date = _tmpDate;
    }
    if (_cursorIndexOfTime != -1) {
      final String _tmpTime;
      _tmpTime = cursor.getString(_cursorIndexOfTime);
      _item_1.time = _tmpTime;
    }
    if (_cursorIndexOfFilePath != -1) {
      final String _tmpFilePath;
      _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
      _item_1.filePath = _tmpFilePath;
    }
    if (_cursorIndexOfFileName != -1) {
      final String _tmpFileName;
      _tmpFileName = cursor.getString(_cursorIndexOfFileName);
      _item_1.fileName = _tmpFileName;
    }
    if (_cursorIndexOfLatitude != -1) {
      final String _tmpLatitude;
      _tmpLatitude = cursor.getString(_cursorIndexOfLatitude);
      _item_1.latitude = _tmpLatitude;
    }
    if (_cursorIndexOfLongitude != -1) {
      final String _tmpLongitude;
      _tmpLongitude = cursor.getString(_cursorIndexOfLongitude);
      _item_1.longitude = _tmpLongitude;
    }
    if (_cursorIndexOfMocked != -1) {
      final String _tmpMocked;
      _tmpMocked = cursor.getString(_cursorIndexOfMocked);
      _item_1.mocked = _tmpMocked;
    }
    if (_cursorIndexOfRemarks != -1) {
      final String _tmpRemarks;
      _tmpRemarks = cursor.getString(_cursorIndexOfRemarks);
      _item_1.remarks = _tmpRemarks;
    }
    if (_cursorIndexOfEdited != -1) {
      final String _tmpEdited;
      _tmpEdited = cursor.getString(_cursorIndexOfEdited);
      _item_1.edited = _tmpEdited;
    }
    return _item_1;
  }
}
