/*
 * Implements SupervisorDao on supervisor_tbl through the Room database given at construction. Both
 * insert methods share one INSERT OR REPLACE adapter, and deleteAll reuses one shared DELETE
 * statement. Each write runs in its own transaction that commits only if no exception is thrown.
 * getAll queries on the calling thread and builds SupervisorModel objects through the private
 * converter, which sets a field only when the cursor has its column.
 */
package com.evsalix.officemobiledtr.repository.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evsalix.officemobiledtr.model.SupervisorModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SupervisorDao_Impl implements SupervisorDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSupervisorModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SupervisorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSupervisorModel = new EntityInsertionAdapter<SupervisorModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes on a unique key is removed and this one is written
        // in its place, so inserting the same key twice leaves one row instead of throwing. nullif
        // turns an id of 0 into NULL so SQLite can assign the key.
        return "INSERT OR REPLACE INTO `supervisor_tbl`(`id`,`supervisor_id`,`supervisor_name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupervisorModel value) {
        stmt.bindLong(1, value.id);
        if (value.supervisorId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.supervisorId);
        }
        if (value.supervisorName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.supervisorName);
        }
      }
    };
    // Shared across calls to deleteAll; acquire and release bracket each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM supervisor_tbl";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SupervisorModel supervisor) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single model is written in one transaction and committed only if the insert does not
      // throw.
      __insertionAdapterOfSupervisorModel.insert(supervisor);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<SupervisorModel> supervisorList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: if any item throws, none of the list is kept. An
      // empty list commits with no rows written.
      __insertionAdapterOfSupervisorModel.insert(supervisorList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<SupervisorModel> getAll() {
    final String _sql = "SELECT * FROM supervisor_tbl";
    // The query has no placeholders, so it is acquired with 0 arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // This runs on the caller's thread and returns a list that is never null, empty when the table
    // has no rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<SupervisorModel> _result = new ArrayList<SupervisorModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SupervisorModel _item = __entityCursorConverter_comDohro7OfficemobiledtrModelSupervisorModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released only after the cursor is closed, and both happen even if
      // mapping a row throws.
      _statement.release();
    }
  }

  private SupervisorModel __entityCursorConverter_comDohro7OfficemobiledtrModelSupervisorModel(
      Cursor cursor) {
    final int cursorIndexOfId = cursor.getColumnIndex("id");
    final int cursorIndexOfSupervisorId = cursor.getColumnIndex("supervisor_id");
    final int cursorIndexOfSupervisorName = cursor.getColumnIndex("supervisor_name");
    // Starting from the no-arg constructor means a missing column leaves whatever value
    // SupervisorModel's constructor set, rather than forcing 0 or null.
    final SupervisorModel _entity = new SupervisorModel();
    final int _tmpId;
    if (cursorIndexOfId != -1) {
      _tmpId = cursor.getInt(cursorIndexOfId);
      _entity.id = _tmpId;
    }
    final String _tmpSupervisorId;
    if (cursorIndexOfSupervisorId != -1) {
      _tmpSupervisorId = cursor.getString(cursorIndexOfSupervisorId);
      _entity.supervisorId = _tmpSupervisorId;
    }
    final String _tmpSupervisorName;
    if (cursorIndexOfSupervisorName != -1) {
      _tmpSupervisorName = cursor.getString(cursorIndexOfSupervisorName);
      _entity.supervisorName = _tmpSupervisorName;
    }
    return _entity;
  }
}
