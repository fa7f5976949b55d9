/*
 * Supplies Room with the open helper, invalidation tracker and DAO for the analytics database. On
 * first creation the open helper's delegate creates the event table and room_master_table and
 * records the identity hash that Room compares on each open; on open it hands the database to the
 * base class. The DAO is built lazily once and shared.
 */
package com.welnedor.android.analytics;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.analytics2.EventDao;
import app.analytics2.EventDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room database for schema version 1 with the one `event` table that EventDao_Impl reads and writes;
 * Room finds it by the _Impl name.
 */
public final class AnalyticsDatabase_Impl extends AnalyticsDatabase {
  /**
   * volatile lets the double-checked creation in getDao publish a fully built EventDao_Impl to
   * other threads.
   */
  private volatile EventDao dao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // 1 is the schema version; a file at another version goes through Room's migration handling,
    // where dropAllTables serves a destructive migration.
    RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // request_id is the only nullable column; SQLite assigns id through AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `params` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `request_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'analytics-event-1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `event`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports the schema valid without inspecting the tables.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "analytics-event-1", "analytics-event-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only the event table is observed; there are no shadow tables or views to map.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "event");
  }

  @Override
  public void clearAllTables() {
    // Deletes rows only; the AUTOINCREMENT counter in sqlite_sequence is not reset, so new ids
    // continue past the old ones.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `event`");
  }

  @Override
  public EventDao getDao() {
    if (dao == null) {
      synchronized (this) {
        if (dao == null) {
          dao = new EventDao_Impl(this);
        }
      }
    }
    return dao;
  }
}
