/*
 * Stores LocationModel rows in location_tbl and exposes them as observable lists. The constructor
 * prepares an insert and a clear-table statement against the given RoomDatabase. insertLocation
 * and deleteAllLocations each run one of these inside their own transaction, and there is no
 * statement for removing a single row. getLocationAssignments returns LiveData that, while
 * observed, reruns SELECT * on location_tbl after any change to that table. It fills a
 * LocationModel field by field from each row.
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

import com.evsalix.officemobiledtr.model.LocationModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDao_Impl implements LocationDao {
  // The database handle that both statements and the LiveData query are bound to.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLocationModel;

  // A compiled clear-table statement reused across calls, acquired and released by
  // deleteAllLocations.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocations;

  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationModel = new EntityInsertionAdapter<LocationModel>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a nonzero id that is already present fails with a constraint error
        // instead of replacing the row. An id of 0 becomes NULL, so the table assigns a new key.
        return "INSERT OR ABORT INTO `location_tbl`(`id`,`name`,`latitude`,`longitude`,`radius`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationModel value) {
        // Indexes follow the column list: 1 id, 2 name, 3 latitude, 4 longitude, 5 radius. Every
        // column except id is bound as text, so radius is stored as whatever string the model
        // holds.
        stmt.bindLong(1, value.id);
        // Each null goes through bindNull, since bindString does not accept null.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.latitude == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.longitude);
        }
        if (value.radius == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.radius);
        }
      }
    };
    this.__preparedStmtOfDeleteAllLocations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every location row is removed; an empty table is not an
        // error.
        final String _query = "DELETE from location_tbl";
        return _query;
      }
    };
  }

  @Override
  public void insertLocation(final LocationModel model) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful never runs and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLocations() {
    __db.assertNotSuspendingTransaction();
    // Taken before the transaction and released in finally after endTransaction, so the shared
    // statement always goes back for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLocations.release(_stmt);
    }
  }

  @Override
  public LiveData<List<LocationModel>> getLocationAssignments() {
    final String _sql = "SELECT * FROM location_tbl ";
    // No bind arguments; this query object is shared by every rerun of call() until finalize
    // releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching location_tbl means the insert and clear above make an observed LiveData reload. The
    // false flag means the read runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_tbl"}, false, new Callable<List<LocationModel>>() {
      @Override
      public List<LocationModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Presized to the row count; no rows gives an empty list.
          final List<LocationModel> _result = new ArrayList<LocationModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationModel _item;
            _item = __entityCursorConverter_comDohro7OfficemobiledtrModelLocationModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even if conversion of a row fails.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to RoomSQLiteQuery's pool only once the callable is
        // garbage-collected and can no longer rerun.
        _statement.release();
      }
    });
  }

  // Uses the no-arg constructor and sets only the fields whose columns the cursor contains; a
  // missing column (-1) keeps the constructor's value. Latitude, longitude and radius come back as
  // strings, just as they were bound on insert.
  private LocationModel __entityCursorConverter_comDohro7OfficemobiledtrModelLocationModel(
      final Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfLatitude = cursor.getColumnIndex("latitude");
    final int _cursorIndexOfLongitude = cursor.getColumnIndex("longitude");
    final int _cursorIndexOfRadius = cursor.getColumnIndex("radius");
    final LocationModel _item;
    _item = new LocationModel();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _item.id = _tmpId;
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _item.name = _tmpName;
    }
    if (_cursorIndexOfLatitude != -1) {
      final String _tmpLatitude;
      _tmpLatitude = cursor.getString(_cursorIndexOfLatitude);
      _item.latitude = _tmpLatitude;
    }
    if (_cursorIndexOfLongitude != -1) {
      final String _tmpLongitude;
      _tmpLongitude = cursor.getString(_cursorIndexOfLongitude);
      _item.longitude = _tmpLongitude;
    }
    if (_cursorIndexOfRadius != -1) {
      final String _tmpRadius;
      _tmpRadius = cursor.getString(_cursorIndexOfRadius);
      _item.radius = _tmpRadius;
    }
    return _item;
  }
}
