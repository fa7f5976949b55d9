/*
 * Builds the SQLite database behind StickerDatabase through Room. It creates three tables:
 * stickers, sticker packs, and a link table keyed by the pack–sticker pair. On open, Room checks
 * that each existing table matches the expected columns and indices exactly. The open-helper
 * delegate handles table creation, destructive drops and the pre-migration step, and passes
 * create, open and destructive-migration events to any registered callbacks. clearAllTables
 * empties every table in one transaction and then compacts the file, and getStickerDao lazily
 * creates a single DAO that all callers share.
 */
package com.android.sticker.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.sticker.data.dao.StickerPackDaoImpl;
import app.sticker.data.dao.StickerPackDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class StickerDatabase_Impl extends StickerDatabase {
  /**
   * Volatile so that the unsynchronised first check in getStickerDao sees a fully built DAO.
   */
  public volatile StickerPackDao stickerDao;

  /**
   * The Delegate's argument 1 is the schema version. Of the two hash strings after the delegate,
   * Room compares the first with the value stored in room_master_table to detect a schema change
   * without a migration.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and has no default, so each insert must supply all seven
        // values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sticker` (`sticker_id` TEXT NOT NULL, `path` TEXT NOT NULL, `animated` INTEGER NOT NULL, `emojis` TEXT NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `create_ts` INTEGER NOT NULL, PRIMARY KEY(`sticker_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_pack_info` (`sticker_pack_info_id` TEXT NOT NULL, `name` TEXT NOT NULL, `publisher` TEXT NOT NULL, `version` TEXT NOT NULL, `cover` TEXT NOT NULL, `publisher_email` TEXT NOT NULL, `publisher_website` TEXT NOT NULL, `privacy_policy_website` TEXT NOT NULL, `license_agreement_website` TEXT NOT NULL, `avoid_cache` INTEGER NOT NULL, `play_store_url` TEXT NOT NULL, `app_store_url` TEXT NOT NULL, `animated` INTEGER NOT NULL, `create_ts` INTEGER NOT NULL, PRIMARY KEY(`sticker_pack_info_id`))");
        // The composite key allows each pack–sticker pair only once. No foreign keys are declared,
        // so a row may name a pack or sticker that does not exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_pack_cross_ref` (`sticker_pack_info_id` TEXT NOT NULL, `sticker_id` TEXT NOT NULL, PRIMARY KEY(`sticker_pack_info_id`, `sticker_id`))");
        // The primary key leads with the pack id, so this index serves lookups from a sticker to
        // its packs.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sticker_pack_cross_ref_sticker_id` ON `sticker_pack_cross_ref` (`sticker_id`)");
        // Holds the single row that records the schema identity string Room checks on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b1513d25221fa90da62f2222748605d7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops happen before the callbacks are told of the destructive migration, so callbacks
        // see empty schema.
        _db.execSQL("DROP TABLE IF EXISTS `sticker`");
        _db.execSQL("DROP TABLE IF EXISTS `sticker_pack_info`");
        _db.execSQL("DROP TABLE IF EXISTS `sticker_pack_cross_ref`");
        // mCallbacks is null when none were registered with the builder.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised, because the
        // tracker runs its setup on this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step; the matching post-migrate hook does nothing here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type affinity, not-null flag, primary-key position (0 means
        // not part of the key) and default value. sticker_id is key position 1.
        final HashMap<String, TableInfo.Column> _columnsSticker = new HashMap<String, TableInfo.Column>(7);
        _columnsSticker.put("sticker_id", new TableInfo.Column("sticker_id", "TEXT", true, 1, null, 1));
        _columnsSticker.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
        _columnsSticker.put("animated", new TableInfo.Column("animated", "INTEGER", true, 0, null, 1));
        _columnsSticker.put("emojis", new TableInfo.Column("emojis", "TEXT", true, 0, null, 1));
        _columnsSticker.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsSticker.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsSticker.put("create_ts", new TableInfo.Column("create_ts", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSticker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSticker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSticker = new TableInfo("sticker", _columnsSticker, _foreignKeysSticker, _indicesSticker);
        // Reads the table as it exists on disk. Any difference in columns, foreign keys or indices
        // fails validation, and the message gives both descriptions.
        final TableInfo _existingSticker = TableInfo.read(_db, "sticker");
        if (! _infoSticker.equals(_existingSticker)) {
          return new RoomOpenHelper.ValidationResult(false, "sticker(com.android.sticker.data.model.Sticker).\n"
                  + " Expected:\n" + _infoSticker + "\n"
                  + " Found:\n" + _existingSticker);
        }
        final HashMap<String, TableInfo.Column> _columnsStickerPackInfo = new HashMap<String, TableInfo.Column>(14);
        _columnsStickerPackInfo.put("sticker_pack_info_id", new TableInfo.Column("sticker_pack_info_id", "TEXT", true, 1, null, 1));
        _columnsStickerPackInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsStickerPackInfo.put("publisher", new TableInfo.Column("publisher", "TEXT", true, 0, null, 1));
        _columnsStickerPackInfo.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
        _columnsStickerPackInfo.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, 1));
        _columnsStickerPackInfo.put("publisher_email", new TableInfo.Column("publisher_email", "TEXT", true, 0, null, 1));
        _columnsStickerPackInfo.put("publisher_website", new TableInfo.Column("publisher_website", "TEXT", true, 0, null, 1));
        _columnsStickerPackInfo.put("privacy_policy_website", new TableInfo.Column("privacy_policy_website", "TEXT", true, 0, null, 1));
        _columnsStickerPackInfo.put("license_agreement_website", new TableInfo.Column("license_agreement_website", "TEXT", true, 0, null, 1));
        _columnsStickerPackInfo.put("avoid_cache", new TableInfo.Column("avoid_cache", "INTEGER", true, 0, null, 1));
        _columnsStickerPackInfo.put("play_store_url", new TableInfo.Column("play_store_url", "TEXT", true, 0, null, 1));
        _columnsStickerPackInfo.put("app_store_url", new TableInfo.Column("app_store_url", "TEXT", true, 0, null, 1));
        _columnsStickerPackInfo.put("animated", new TableInfo.Column("animated", "INTEGER", true, 0, null, 1));
        _columnsStickerPackInfo.put("create_ts", new TableInfo.Column("create_ts", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStickerPackInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStickerPackInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStickerPackInfo = new TableInfo("sticker_pack_info", _columnsStickerPackInfo, _foreignKeysStickerPackInfo, _indicesStickerPackInfo);
        final TableInfo _existingStickerPackInfo = TableInfo.read(_db, "sticker_pack_info");
        if (! _infoStickerPackInfo.equals(_existingStickerPackInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "sticker_pack_info(com.android.sticker.data.model.StickerPackInfo).\n"
                  + " Expected:\n" + _infoStickerPackInfo + "\n"
                  + " Found:\n" + _existingStickerPackInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsStickerPackCrossRef = new HashMap<String, TableInfo.Column>(2);
        _columnsStickerPackCrossRef.put("sticker_pack_info_id", new TableInfo.Column("sticker_pack_info_id", "TEXT", true, 1, null, 1));
        // Key positions 1 and 2 must match the order in the CREATE statement's PRIMARY KEY clause,
        // or validation fails.
        _columnsStickerPackCrossRef.put("sticker_id", new TableInfo.Column("sticker_id", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStickerPackCrossRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStickerPackCrossRef = new HashSet<TableInfo.Index>(1);
        // Declared non-unique, matching the CREATE INDEX statement, which has no UNIQUE.
        _indicesStickerPackCrossRef.add(new TableInfo.Index("index_sticker_pack_cross_ref_sticker_id", false, Arrays.asList("sticker_id")));
        final TableInfo _infoStickerPackCrossRef = new TableInfo("sticker_pack_cross_ref", _columnsStickerPackCrossRef, _foreignKeysStickerPackCrossRef, _indicesStickerPackCrossRef);
        final TableInfo _existingStickerPackCrossRef = TableInfo.read(_db, "sticker_pack_cross_ref");
        if (! _infoStickerPackCrossRef.equals(_existingStickerPackCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "sticker_pack_cross_ref(com.android.sticker.data.model.StickerPackCrossRef).\n"
                  + " Expected:\n" + _infoStickerPackCrossRef + "\n"
                  + " Found:\n" + _existingStickerPackCrossRef);
        }
        // Reached only when all three tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b1513d25221fa90da62f2222748605d7", "4d3227063a19dd604e84c62a7bf1b542");
    // Room treats a null configuration name as an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table has a shadow table and no views are defined.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers registered for these table names are notified when their rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sticker","sticker_pack_info","sticker_pack_cross_ref");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or none do; endTransaction in finally rolls back if a
      // delete throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sticker`");
      _db.execSQL("DELETE FROM `sticker_pack_info`");
      _db.execSQL("DELETE FROM `sticker_pack_cross_ref`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete. The full checkpoint writes the write-ahead log into the
      // main file so that VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an outer
      // one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StickerPackDao getStickerDao() {
    // Double-checked locking: the common path reads the volatile field without locking, and the
    // lock only guards first creation, so two racing callers still get the same instance.
    if (stickerDao != null) {
      return stickerDao;
    } else {
      synchronized(this) {
        if(stickerDao == null) {
          stickerDao = new StickerPackDaoImpl(this);
        }
        return stickerDao;
      }
    }
  }
}
