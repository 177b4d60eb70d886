/*
 * Persists LeaveModel rows in leave_tbl through the RoomDatabase given to the constructor, which
 * prepares the insert, delete-by-id and clear-table statements once so they can be reused. Each
 * write method opens a transaction, runs one statement and commits only if that statement did not
 * throw. getLeaves hands back LiveData that, while observed, reruns SELECT * on leave_tbl after
 * each change to that table. It rebuilds every row as a LeaveModel through the model's
 * three-argument constructor.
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

import com.evsalix.officemobiledtr.model.LeaveModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LeaveDao_Impl implements LeaveDao {
  // The database that every transaction and query in this class runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLeaveModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLeaveModel;

  // A compiled clear-table statement shared across calls; it has to be released after each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLeave;

  public LeaveDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLeaveModel = new EntityInsertionAdapter<LeaveModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate nonzero id fail with a constraint error rather than overwrite
        // the row. An id of 0 becomes NULL, so the table picks the key. For example, a model with
        // id 0 always adds a row, but inserting id 5 twice fails on the second attempt.
        return "INSERT OR ABORT INTO `leave_tbl`(`id`,`type`,`inclusive_date`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LeaveModel value) {
        // Binding order follows the column list: 1 is id, 2 is type, 3 is inclusive_date.
        stmt.bindLong(1, value.id);
        // Nulls go through bindNull because bindString does not accept null.
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        if (value.inclusive_date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.inclusive_date);
        }
      }
    };
    this.__deletionAdapterOfLeaveModel = new EntityDeletionOrUpdateAdapter<LeaveModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `leave_tbl` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LeaveModel value) {
        // Deletes by id only; a model whose id has no matching row removes nothing and raises no
        // error.
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteAllLeave = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM leave_tbl";
        return _query;
      }
    };
  }

  @Override
  public void insertLeave(final LeaveModel leaveModel) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLeaveModel.insert(leaveModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLeave(final LeaveModel leaveModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLeaveModel.handle(leaveModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLeave() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it is returned for reuse even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLeave.acquire();
    __db.beginTransaction();
    try {
      // There is no WHERE clause, so every row of leave_tbl is deleted; an empty table is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLeave.release(_stmt);
    }
  }

  @Override
  public LiveData<List<LeaveModel>> getLeaves() {
    final String _sql = "SELECT * FROM leave_tbl";
    // Takes no arguments. This one query object is reused by each rerun of call() below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching leave_tbl means each insert, delete or clear above makes an observed LiveData run
    // call() again. The false flag means the read is done without a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"leave_tbl"}, false, new Callable<List<LeaveModel>>() {
      @Override
      public List<LeaveModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Sized from the row count; a table with no rows gives an empty list, never null.
          final List<LeaveModel> _result = new ArrayList<LeaveModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LeaveModel _item;
            _item = __entityCursorConverter_comDohro7OfficemobiledtrModelLeaveModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when building a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when the callable is garbage-collected, since every reload
        // needs it until then.
        _statement.release();
      }
    });
  }

  // Reads the three columns by name. A missing column (index -1) gives an id of 0 or a null string
  // instead of a read at a bad index. The values go into LeaveModel's constructor in id, type,
  // date order.
  private LeaveModel __entityCursorConverter_comDohro7OfficemobiledtrModelLeaveModel(
      final Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfInclusiveDate = cursor.getColumnIndex("inclusive_date");
    final LeaveModel _item_1;
    final int _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpType;
    if (_cursorIndexOfType == -1) {
      _tmpType = null;
    } else {
      _tmpType = cursor.getString(_cursorIndexOfType);
    }
    final String _tmpInclusive_date;
    if (_cursorIndexOfInclusiveDate == -1) {
      _tmpInclusive_date = null;
    } else {
      _tmpInclusive_date = cursor.getString(_cursorIndexOfInclusiveDate);
    }
    _item_1 = new LeaveModel(_tmpId,_tmpType,_tmpInclusive_date);
    return _item_1;
  }
}
