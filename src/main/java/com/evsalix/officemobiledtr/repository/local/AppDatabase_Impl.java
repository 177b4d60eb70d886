/*
 * Defines the Room database behind the app's local storage: it creates, drops, validates and
 * clears nine tables and hands out nine lazily built DAO objects. Room's open helper drives the
 * schema side, calling createAllTables on a fresh file, migrations followed by validateMigration
 * on a version change, and onOpen when the database opens, which stores the handle and starts the
 * invalidation tracker. The tracker watches the same nine table names, so observable query results
 * such as LiveData are refreshed after writes. clearAllTables empties every table in one
 * transaction and then compacts the file, while the DAO getters build their objects once through
 * double-checked locking on volatile fields.
 */
package com.evsalix.officemobiledtr.repository.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances, null until their getter first runs; volatile makes a DAO written inside
  // the synchronized block visible to threads that read the field without taking the lock.
  private volatile TimeLogDao _timeLogDao;

  private volatile OfficeOrderDao _officeOrderDao;

  private volatile LeaveDao _leaveDao;

  private volatile CtoDao _ctoDao;

  private volatile LocationDao _locationDao;

  private volatile FlagDao _flagDao;

  private volatile WellnessDao _wellnessDao;

  private volatile WellnessRecDao _wellnessRecDao;

  private volatile SupervisorDao _supervisorDao;

  // Builds the SQLite open helper that Room uses for its connections; the RoomOpenHelper callback
  // below owns table creation, destructive reset and migration checks for schema version 5.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two hash strings after the delegate are the schema identity values that RoomOpenHelper
    // compares with the row stored in room_master_table, so opening a file whose stored hash
    // matches neither fails instead of running against an unexpected schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Runs on a brand-new database file and again after dropAllTables during a destructive
      // reset; IF NOT EXISTS keeps a repeated call from failing on tables that already exist.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT means a deleted row's id is never handed out again, because SQLite
        // remembers the highest id used; uploaded must always receive a value, while every TEXT
        // column here accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `time_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `time` TEXT, `status` TEXT, `filePath` TEXT, `filename` TEXT, `latitude` TEXT, `longitude` TEXT, `mocked_created_at` TEXT, `uploaded` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `so_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `so_no` TEXT, `inclusive_date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `leave_tbl` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `inclusive_date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cto_tbl` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inclusive_date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_tbl` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `latitude` TEXT, `longitude` TEXT, `radius` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `flag_tbl` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `time` TEXT, `filePath` TEXT, `fileName` TEXT, `latitude` TEXT, `longitude` TEXT, `mocked_created_at` TEXT, `remarks` TEXT, `edited` TEXT)");
        // Each wellness row keeps wellness_id as nullable TEXT, whereas wellness_record_tbl below
        // stores wellness_id as INTEGER NOT NULL, so the two columns hold values of different
        // types.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wellness_tbl` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wellness_id` TEXT, `scheduled_date` TEXT, `time_resumed` INTEGER NOT NULL, `wellness_status` TEXT, `wellness_type` TEXT, `request_status` TEXT, `consumed_time` INTEGER NOT NULL, `wellness_uploaded` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wellness_record_tbl` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wellness_id` INTEGER NOT NULL, `wellness_remarks` TEXT, `unique_code` TEXT, `time_start` INTEGER NOT NULL, `time_stop` INTEGER NOT NULL, `time_consumed` INTEGER NOT NULL, `log_uploaded` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `supervisor_tbl` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `supervisor_id` TEXT, `supervisor_name` TEXT)");
        // Room's bookkeeping table, holding the row that records which schema built this file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is the fixed key Room reads back; INSERT OR REPLACE overwrites it, so running
        // creation again after a reset still leaves a single row carrying the current identity
        // hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9ac865aafe9412c258310aa158bff520\")");
      }

      // Called by RoomOpenHelper when a version change may wipe data instead of migrating;
      // room_master_table is left in place because createAllTables rewrites its row. No table
      // declares foreign keys, so the drop order does not matter.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `time_log`");
        _db.execSQL("DROP TABLE IF EXISTS `so_table`");
        _db.execSQL("DROP TABLE IF EXISTS `leave_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `cto_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `location_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `flag_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `wellness_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `wellness_record_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `supervisor_tbl`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards the first-creation event to every callback registered on the builder;
        // RoomOpenHelper calls this only after createAllTables, so a callback can already insert
        // rows.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker initialised before the user callbacks
        // run, so a callback that queries or writes already works against a tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before migrations run so they cannot fire while
        // tables are reshaped; this schema declares no FTS tables, so normally there is nothing to
        // drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after migrations to confirm the result matches the entities: for each table it
        // builds the expected TableInfo, reads the actual one with TableInfo.read, and throws when
        // they differ. Columns are keyed by name in a HashMap, so column order is irrelevant, but
        // each name, type, NOT NULL flag and primary key position must match.
        final HashMap<String, TableInfo.Column> _columnsTimeLog = new HashMap<String, TableInfo.Column>(10);
        // The last two arguments are the NOT NULL flag and the position in the primary key: id is
        // NOT NULL and the first and only key column, while every other column has position 0.
        _columnsTimeLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTimeLog.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsTimeLog.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsTimeLog.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsTimeLog.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsTimeLog.put("filename", new TableInfo.Column("filename", "TEXT", false, 0));
        _columnsTimeLog.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsTimeLog.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsTimeLog.put("mocked_created_at", new TableInfo.Column("mocked_created_at", "TEXT", false, 0));
        // uploaded was created as INTEGER NOT NULL, so it is expected as uploaded, INTEGER, true,
        // 0; a migration that added it without NOT NULL would fail the comparison.
        _columnsTimeLog.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0));
        // No foreign keys or indices are declared for any table in this schema, so every table is
        // expected with empty sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimeLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimeLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimeLog = new TableInfo("time_log", _columnsTimeLog, _foreignKeysTimeLog, _indicesTimeLog);
        final TableInfo _existingTimeLog = TableInfo.read(_db, "time_log");
        // A mismatch stops the open with a message listing the expected and found schemas; nothing
        // is repaired here, so the migration itself has to produce this exact shape.
        if (!_infoTimeLog.equals(_existingTimeLog)) {
          throw new IllegalStateException("Migration didn't properly handle time_log(com.evsalix.officemobiledtr.model.TimeLogModel).\n"
                  + " Expected:\n" + _infoTimeLog + "\n"
                  + " Found:\n" + _existingTimeLog);
        }
        final HashMap<String, TableInfo.Column> _columnsSoTable = new HashMap<String, TableInfo.Column>(3);
        _columnsSoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSoTable.put("so_no", new TableInfo.Column("so_no", "TEXT", false, 0));
        _columnsSoTable.put("inclusive_date", new TableInfo.Column("inclusive_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSoTable = new TableInfo("so_table", _columnsSoTable, _foreignKeysSoTable, _indicesSoTable);
        final TableInfo _existingSoTable = TableInfo.read(_db, "so_table");
        if (!_infoSoTable.equals(_existingSoTable)) {
          throw new IllegalStateException("Migration didn't properly handle so_table(com.evsalix.officemobiledtr.model.OfficeOrderModel).\n"
                  + " Expected:\n" + _infoSoTable + "\n"
                  + " Found:\n" + _existingSoTable);
        }
        final HashMap<String, TableInfo.Column> _columnsLeaveTbl = new HashMap<String, TableInfo.Column>(3);
        _columnsLeaveTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLeaveTbl.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsLeaveTbl.put("inclusive_date", new TableInfo.Column("inclusive_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLeaveTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLeaveTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLeaveTbl = new TableInfo("leave_tbl", _columnsLeaveTbl, _foreignKeysLeaveTbl, _indicesLeaveTbl);
        final TableInfo _existingLeaveTbl = TableInfo.read(_db, "leave_tbl");
        if (!_infoLeaveTbl.equals(_existingLeaveTbl)) {
          throw new IllegalStateException("Migration didn't properly handle leave_tbl(com.evsalix.officemobiledtr.model.LeaveModel).\n"
                  + " Expected:\n" + _infoLeaveTbl + "\n"
                  + " Found:\n" + _existingLeaveTbl);
        }
        final HashMap<String, TableInfo.Column> _columnsCtoTbl = new HashMap<String, TableInfo.Column>(2);
        _columnsCtoTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCtoTbl.put("inclusive_date", new TableInfo.Column("inclusive_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCtoTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCtoTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCtoTbl = new TableInfo("cto_tbl", _columnsCtoTbl, _foreignKeysCtoTbl, _indicesCtoTbl);
        final TableInfo _existingCtoTbl = TableInfo.read(_db, "cto_tbl");
        if (!_infoCtoTbl.equals(_existingCtoTbl)) {
          throw new IllegalStateException("Migration didn't properly handle cto_tbl(com.evsalix.officemobiledtr.model.CtoModel).\n"
                  + " Expected:\n" + _infoCtoTbl + "\n"
                  + " Found:\n" + _existingCtoTbl);
        }
        final HashMap<String, TableInfo.Column> _columnsLocationTbl = new HashMap<String, TableInfo.Column>(5);
        _columnsLocationTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocationTbl.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLocationTbl.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsLocationTbl.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsLocationTbl.put("radius", new TableInfo.Column("radius", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationTbl = new TableInfo("location_tbl", _columnsLocationTbl, _foreignKeysLocationTbl, _indicesLocationTbl);
        final TableInfo _existingLocationTbl = TableInfo.read(_db, "location_tbl");
        if (!_infoLocationTbl.equals(_existingLocationTbl)) {
          throw new IllegalStateException("Migration didn't properly handle location_tbl(com.evsalix.officemobiledtr.model.LocationModel).\n"
                  + " Expected:\n" + _infoLocationTbl + "\n"
                  + " Found:\n" + _existingLocationTbl);
        }
        final HashMap<String, TableInfo.Column> _columnsFlagTbl = new HashMap<String, TableInfo.Column>(10);
        _columnsFlagTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFlagTbl.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsFlagTbl.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsFlagTbl.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        // flag_tbl expects the column spelled fileName while time_log expects filename; the map
        // keys compare exactly, so a migration must keep each table's own spelling.
        _columnsFlagTbl.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
        _columnsFlagTbl.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsFlagTbl.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsFlagTbl.put("mocked_created_at", new TableInfo.Column("mocked_created_at", "TEXT", false, 0));
        _columnsFlagTbl.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0));
        _columnsFlagTbl.put("edited", new TableInfo.Column("edited", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlagTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlagTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlagTbl = new TableInfo("flag_tbl", _columnsFlagTbl, _foreignKeysFlagTbl, _indicesFlagTbl);
        final TableInfo _existingFlagTbl = TableInfo.read(_db, "flag_tbl");
        if (!_infoFlagTbl.equals(_existingFlagTbl)) {
          throw new IllegalStateException("Migration didn't properly handle flag_tbl(com.evsalix.officemobiledtr.model.FlagModel).\n"
                  + " Expected:\n" + _infoFlagTbl + "\n"
                  + " Found:\n" + _existingFlagTbl);
        }
        final HashMap<String, TableInfo.Column> _columnsWellnessTbl = new HashMap<String, TableInfo.Column>(9);
        _columnsWellnessTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWellnessTbl.put("wellness_id", new TableInfo.Column("wellness_id", "TEXT", false, 0));
        _columnsWellnessTbl.put("scheduled_date", new TableInfo.Column("scheduled_date", "TEXT", false, 0));
        _columnsWellnessTbl.put("time_resumed", new TableInfo.Column("time_resumed", "INTEGER", true, 0));
        _columnsWellnessTbl.put("wellness_status", new TableInfo.Column("wellness_status", "TEXT", false, 0));
        _columnsWellnessTbl.put("wellness_type", new TableInfo.Column("wellness_type", "TEXT", false, 0));
        _columnsWellnessTbl.put("request_status", new TableInfo.Column("request_status", "TEXT", false, 0));
        _columnsWellnessTbl.put("consumed_time", new TableInfo.Column("consumed_time", "INTEGER", true, 0));
        _columnsWellnessTbl.put("wellness_uploaded", new TableInfo.Column("wellness_uploaded", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWellnessTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWellnessTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWellnessTbl = new TableInfo("wellness_tbl", _columnsWellnessTbl, _foreignKeysWellnessTbl, _indicesWellnessTbl);
        final TableInfo _existingWellnessTbl = TableInfo.read(_db, "wellness_tbl");
        if (!_infoWellnessTbl.equals(_existingWellnessTbl)) {
          throw new IllegalStateException("Migration didn't properly handle wellness_tbl(com.evsalix.officemobiledtr.model.WellnessModel).\n"
                  + " Expected:\n" + _infoWellnessTbl + "\n"
                  + " Found:\n" + _existingWellnessTbl);
        }
        final HashMap<String, TableInfo.Column> _columnsWellnessRecordTbl = new HashMap<String, TableInfo.Column>(8);
        _columnsWellnessRecordTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // Here wellness_id is INTEGER NOT NULL, unlike the nullable TEXT wellness_id of
        // wellness_tbl, so a migration copying values between them has to respect both declared
        // types.
        _columnsWellnessRecordTbl.put("wellness_id", new TableInfo.Column("wellness_id", "INTEGER", true, 0));
        _columnsWellnessRecordTbl.put("wellness_remarks", new TableInfo.Column("wellness_remarks", "TEXT", false, 0));
        _columnsWellnessRecordTbl.put("unique_code", new TableInfo.Column("unique_code", "TEXT", false, 0));
        _columnsWellnessRecordTbl.put("time_start", new TableInfo.Column("time_start", "INTEGER", true, 0));
        _columnsWellnessRecordTbl.put("time_stop", new TableInfo.Column("time_stop", "INTEGER", true, 0));
        _columnsWellnessRecordTbl.put("time_consumed", new TableInfo.Column("time_consumed", "INTEGER", true, 0));
        _columnsWellnessRecordTbl.put("log_uploaded", new TableInfo.Column("log_uploaded", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWellnessRecordTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWellnessRecordTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWellnessRecordTbl = new TableInfo("wellness_record_tbl", _columnsWellnessRecordTbl, _foreignKeysWellnessRecordTbl, _indicesWellnessRecordTbl);
        final TableInfo _existingWellnessRecordTbl = TableInfo.read(_db, "wellness_record_tbl");
        if (!_infoWellnessRecordTbl.equals(_existingWellnessRecordTbl)) {
          throw new IllegalStateException("Migration didn't properly handle wellness_record_tbl(com.evsalix.officemobiledtr.model.WellnessRecordModel).\n"
                  + " Expected:\n" + _infoWellnessRecordTbl + "\n"
                  + " Found:\n" + _existingWellnessRecordTbl);
        }
        // Last of the nine checks; reaching the end of the method without an exception means every
        // table matched.
        final HashMap<String, TableInfo.Column> _columnsSupervisorTbl = new HashMap<String, TableInfo.Column>(3);
        _columnsSupervisorTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSupervisorTbl.put("supervisor_id", new TableInfo.Column("supervisor_id", "TEXT", false, 0));
        _columnsSupervisorTbl.put("supervisor_name", new TableInfo.Column("supervisor_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupervisorTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSupervisorTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSupervisorTbl = new TableInfo("supervisor_tbl", _columnsSupervisorTbl, _foreignKeysSupervisorTbl, _indicesSupervisorTbl);
        final TableInfo _existingSupervisorTbl = TableInfo.read(_db, "supervisor_tbl");
        if (!_infoSupervisorTbl.equals(_existingSupervisorTbl)) {
          throw new IllegalStateException("Migration didn't properly handle supervisor_tbl(com.evsalix.officemobiledtr.model.SupervisorModel).\n"
                  + " Expected:\n" + _infoSupervisorTbl + "\n"
                  + " Found:\n" + _existingSupervisorTbl);
        }
      }

      // Left empty; with no FTS tables in this schema there are no sync triggers to rebuild after
      // migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "9ac865aafe9412c258310aa158bff520", "2df2e0e0b7f543255f227619a5bef94e");
    // Opens the file named in the builder configuration with the RoomOpenHelper above as the
    // callback for create, upgrade and open events; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The concrete helper comes from the factory in the configuration, so this class does not
    // depend on one SQLite implementation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only plain tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the created tables exactly; a table left out here would never notify
    // observers, such as the LiveData from CtoDao.getCto, when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "time_log","so_table","leave_tbl","cto_tbl","location_tbl","flag_tbl","wellness_tbl","wellness_record_tbl","supervisor_tbl");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // deleting and vacuuming can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All nine deletes share one transaction: if any statement throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every table back.
      super.beginTransaction();
      // DELETE without WHERE leaves sqlite_sequence untouched, so AUTOINCREMENT ids continue after
      // the cleared rows instead of restarting at 1.
      _db.execSQL("DELETE FROM `time_log`");
      _db.execSQL("DELETE FROM `so_table`");
      _db.execSQL("DELETE FROM `leave_tbl`");
      _db.execSQL("DELETE FROM `cto_tbl`");
      _db.execSQL("DELETE FROM `location_tbl`");
      _db.execSQL("DELETE FROM `flag_tbl`");
      _db.execSQL("DELETE FROM `wellness_tbl`");
      _db.execSQL("DELETE FROM `wellness_record_tbl`");
      _db.execSQL("DELETE FROM `supervisor_tbl`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint copies write-ahead log contents back into the main file; the cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call happened within an
      // outer transaction that is still open; otherwise it rebuilds the file to release the space
      // freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TimeLogDao timeLogDao() {
    // Fast path without locking once the DAO exists.
    if (_timeLogDao != null) {
      return _timeLogDao;
    } else {
      // Locking on the database instance serialises first creation across all nine getters; the
      // second null check stops a thread that waited on the lock from replacing a DAO another
      // thread just built.
      synchronized(this) {
        if(_timeLogDao == null) {
          // Each DAO is constructed with this same database instance, and repeated calls then
          // return this one object.
          _timeLogDao = new TimeLogDao_Impl(this);
        }
        return _timeLogDao;
      }
    }
  }

  @Override
  public OfficeOrderDao officeOrderDao() {
    if (_officeOrderDao != null) {
      return _officeOrderDao;
    } else {
      synchronized(this) {
        if(_officeOrderDao == null) {
          _officeOrderDao = new OfficeOrderDao_Impl(this);
        }
        return _officeOrderDao;
      }
    }
  }

  @Override
  public LeaveDao leaveDao() {
    if (_leaveDao != null) {
      return _leaveDao;
    } else {
      synchronized(this) {
        if(_leaveDao == null) {
          _leaveDao = new LeaveDao_Impl(this);
        }
        return _leaveDao;
      }
    }
  }

  @Override
  public CtoDao ctoDao() {
    // Returns the single CtoDao object for this database, built on first use under the same lock
    // as the other getters.
    if (_ctoDao != null) {
      return _ctoDao;
    } else {
      synchronized(this) {
        if(_ctoDao == null) {
          _ctoDao = new CtoDao_Impl(this);
        }
        return _ctoDao;
      }
    }
  }

  @Override
  public LocationDao locationDao() {
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  @Override
  public FlagDao flagDao() {
    if (_flagDao != null) {
      return _flagDao;
    } else {
      synchronized(this) {
        if(_flagDao == null) {
          _flagDao = new FlagDao_Impl(this);
        }
        return _flagDao;
      }
    }
  }

  @Override
  public WellnessDao wellnessDao() {
    if (_wellnessDao != null) {
      return _wellnessDao;
    } else {
      synchronized(this) {
        if(_wellnessDao == null) {
          _wellnessDao = new WellnessDao_Impl(this);
        }
        return _wellnessDao;
      }
    }
  }

  @Override
  public WellnessRecDao wellnessRecDao() {
    if (_wellnessRecDao != null) {
      return _wellnessRecDao;
    } else {
      synchronized(this) {
        if(_wellnessRecDao == null) {
          _wellnessRecDao = new WellnessRecDao_Impl(this);
        }
        return _wellnessRecDao;
      }
    }
  }

  @Override
  public SupervisorDao supervisorDao() {
    if (_supervisorDao != null) {
      return _supervisorDao;
    } else {
      synchronized(this) {
        if(_supervisorDao == null) {
          _supervisorDao = new SupervisorDao_Impl(this);
        }
        // Like every getter here it never returns null, because the field is assigned inside the
        // lock before it is returned.
        return _supervisorDao;
      }
    }
  }
}
