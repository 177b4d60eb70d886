/*
 * Stores, removes and watches rows of cto_tbl through the RoomDatabase passed to the constructor.
 * The constructor builds three reusable statements: an insert, a delete by id and a delete of
 * every row. Each write method runs one of them inside its own transaction, so a statement that
 * throws is rolled back. getCto returns LiveData that reruns SELECT * whenever cto_tbl changes and
 * turns each cursor row into a CtoModel with the private converter at the end.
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

import com.evsalix.officemobiledtr.model.CtoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CtoDao_Impl implements CtoDao {
  // The one database handle that every transaction and query here runs on; the three statements
  // below are compiled against it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertCto call, with bind filling in each
  // model's values.
  private final EntityInsertionAdapter __insertionAdapterOfCtoModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCtoModel;

  // A compiled statement shared across calls; it must be acquired before use and released
  // afterwards, as deleteAllCto does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCto;

  public CtoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCtoModel = new EntityInsertionAdapter<CtoModel>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL, so a model still holding the default id leaves key
        // choice to the table. Any other id is written as given, and OR REPLACE makes a clashing
        // id replace the row, as the DAO's REPLACE strategy asks.
        return "INSERT OR REPLACE INTO `cto_tbl`(`id`,`inclusive_date`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CtoModel value) {
        // Parameter indexes follow the column list in the SQL: 1 is id, 2 is inclusive_date.
        stmt.bindLong(1, value.id);
        // A null date goes through bindNull because bindString does not accept null, so the row
        // stores SQL NULL.
        if (value.inclusive_date == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.inclusive_date);
        }
      }
    };
    this.__deletionAdapterOfCtoModel = new EntityDeletionOrUpdateAdapter<CtoModel>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed model play no part; an id with
        // no row deletes nothing and raises no error.
        return "DELETE FROM `cto_tbl` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CtoModel value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteAllCto = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cto_tbl";
        return _query;
      }
    };
  }

  @Override
  public void insertCto(final CtoModel ctoModel) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCtoModel.insert(ctoModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCto(final CtoModel ctoModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCtoModel.handle(ctoModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCto() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released in finally after it ends, so it
    // is handed back for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCto.acquire();
    __db.beginTransaction();
    try {
      // There is no WHERE clause, so every row is removed; on an empty table it simply changes
      // zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCto.release(_stmt);
    }
  }

  @Override
  public LiveData<List<CtoModel>> getCto() {
    final String _sql = "SELECT * FROM cto_tbl";
    // Zero bind arguments. This single query object is reused by every rerun of call() and is
    // released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming cto_tbl tells the invalidation tracker which table to watch, so any write through the
    // three methods above makes an observed LiveData run call() again. The false flag means the
    // read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"cto_tbl"}, false, new Callable<List<CtoModel>>() {
      @Override
      public List<CtoModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Presized to the row count; an empty table gives an empty list, not null.
          final List<CtoModel> _result = new ArrayList<CtoModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CtoModel _item;
            _item = __entityCursorConverter_comDohro7OfficemobiledtrModelCtoModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs once the callable is garbage-collected, returning the query object to
        // RoomSQLiteQuery's pool when no LiveData can rerun it any more.
        _statement.release();
      }
    });
  }

  // getColumnIndex gives -1 for a column absent from the cursor; in that case id falls back to 0
  // and the date to null instead of reading a bad index. Both values then go into CtoModel's
  // two-argument constructor.
  private CtoModel __entityCursorConverter_comDohro7OfficemobiledtrModelCtoModel(
      final Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfInclusiveDate = cursor.getColumnIndex("inclusive_date");
    final CtoModel _item_1;
    final int _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpInclusive_date;
    if (_cursorIndexOfInclusiveDate == -1) {
      _tmpInclusive_date = null;
    } else {
      _tmpInclusive_date = cursor.getString(_cursorIndexOfInclusiveDate);
    }
    _item_1 = new CtoModel(_tmpId,_tmpInclusive_date);
    return _item_1;
  }
}
