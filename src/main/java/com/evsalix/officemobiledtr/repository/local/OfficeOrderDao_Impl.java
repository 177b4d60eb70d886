/*
 * Stores and reads office order rows in so_table through the Room database passed to the
 * constructor. The constructor prepares three reusable write statements: an insert, a delete by id
 * and a delete of every row. Each write method runs its statement inside its own transaction,
 * which commits only when the statement finishes without throwing. Reads go through
 * getOfficeOrder, which returns LiveData that re-runs the SELECT whenever so_table is invalidated
 * and turns each cursor row into an OfficeOrderModel through the private converter.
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

import com.evsalix.officemobiledtr.model.OfficeOrderModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class OfficeOrderDao_Impl implements OfficeOrderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfOfficeOrderModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfOfficeOrderModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOfficerOrder;

  public OfficeOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) binds a model whose id is still 0 as a NULL id, so SQLite picks a new rowid
    // when id is the integer primary key, and any other id is stored as given. With OR ABORT a
    // clashing key throws and the row is not written.
    this.__insertionAdapterOfOfficeOrderModel = new EntityInsertionAdapter<OfficeOrderModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `so_table`(`id`,`so_no`,`inclusive_date`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfficeOrderModel value) {
        stmt.bindLong(1, value.id);
        // A null string must go through bindNull, so each nullable field is checked before
        // binding.
        if (value.so_no == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.so_no);
        }
        if (value.inclusive_date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.inclusive_date);
        }
      }
    };
    // Rows are matched on id alone: so_no and inclusive_date of the passed model play no part, and
    // an id with no row deletes nothing.
    this.__deletionAdapterOfOfficeOrderModel = new EntityDeletionOrUpdateAdapter<OfficeOrderModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `so_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfficeOrderModel value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Compiled once and handed out by acquire, so every acquire must be paired with a release.
    this.__preparedStmtOfDeleteAllOfficerOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM so_table";
        return _query;
      }
    };
  }

  @Override
  public void insertOfficeOrder(final OfficeOrderModel officeOrderModel) {
    // Room's check that this blocking write is not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfficeOrderModel.insert(officeOrderModel);
      // If the insert throws, this is skipped and endTransaction rolls the transaction back
      // instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOfficerOrder(final OfficeOrderModel officeOrderModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOfficeOrderModel.handle(officeOrderModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllOfficerOrder() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction opens and released in finally after it ends,
    // so it returns to the shared slot even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOfficerOrder.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllOfficerOrder.release(_stmt);
    }
  }

  @Override
  public LiveData<List<OfficeOrderModel>> getOfficeOrder() {
    final String _sql = "SELECT * FROM so_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing false means each query runs without its own transaction. The callable runs again
    // every time so_table changes while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"so_table"}, false, new Callable<List<OfficeOrderModel>>() {
      @Override
      public List<OfficeOrderModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<OfficeOrderModel> _result = new ArrayList<OfficeOrderModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfficeOrderModel _item = __entityCursorConverter_comDohro7OfficemobiledtrModelOfficeOrderModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every re-run of call reuses the same bound query, so it can be released only once the
      // callable itself is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private OfficeOrderModel __entityCursorConverter_comDohro7OfficemobiledtrModelOfficeOrderModel(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column the cursor lacks, and that field then falls back to 0
    // or null. For example, a cursor holding only so_no yields a model with id 0 and
    // inclusive_date null.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfSoNo = cursor.getColumnIndex("so_no");
    final int _cursorIndexOfInclusiveDate = cursor.getColumnIndex("inclusive_date");
    final OfficeOrderModel _item;
    final int _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpSo_no;
    if (_cursorIndexOfSoNo == -1) {
      _tmpSo_no = null;
    } else {
      _tmpSo_no = cursor.getString(_cursorIndexOfSoNo);
    }
    final String _tmpInclusive_date;
    if (_cursorIndexOfInclusiveDate == -1) {
      _tmpInclusive_date = null;
    } else {
      _tmpInclusive_date = cursor.getString(_cursorIndexOfInclusiveDate);
    }
    _item = new OfficeOrderModel(_tmpId,_tmpSo_no,_tmpInclusive_date);
    return _item;
  }
}
