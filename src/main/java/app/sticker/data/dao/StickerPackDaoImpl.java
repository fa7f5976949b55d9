/*
 * Stores stickers, sticker pack metadata and the link rows that join them in three SQLite tables
 * through Room, and reads packs back with their sticker lists filled in. Write methods run one
 * prebuilt insert, update or delete statement inside a transaction, or wrap a superclass method in
 * one transaction so all of its steps commit or roll back together. Every pack read follows the
 * same path: query sticker_pack_info, note each pack id, rewind the cursor, fill one sticker list
 * per id through a single joined query, then build StickerPack objects from the rewound rows. The
 * LiveData variants run that same read again whenever sticker, sticker_pack_info or
 * sticker_pack_cross_ref changes. All methods share the one RoomDatabase and the adapters and
 * statements created once in the constructor.
 */
package app.sticker.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.sticker.data.model.Sticker;
import com.android.sticker.data.model.StickerPack;
import com.android.sticker.data.model.StickerPackInfo;

import app.sticker.model.StickerPackCrossRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Every field is final and assigned once in the constructor. Per-call query objects are not kept
 * in fields: reads take one from RoomSQLiteQuery.acquire, and statement-based deletes borrow the
 * shared statement through acquire() and give it back through release().
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StickerPackDaoImpl extends StickerPackDao {
  // The one RoomDatabase that every adapter, shared statement, cursor query and
  // beginTransaction/endTransaction pair in this class runs against.
  public final RoomDatabase database;

  // Used by insertSticker. It writes all seven sticker columns, and a conflicting row is replaced
  // rather than rejected.
  public final EntityInsertionAdapter<Sticker> stickerInsertionAdapter;

  // Used by insertPackInfo. It writes all fourteen sticker_pack_info columns with INSERT OR
  // REPLACE, so saving a pack id that already exists overwrites that row's metadata.
  public final EntityInsertionAdapter<StickerPackInfo> stickerPackInfoInsertionAdapter;

  // Used by insertCrossRef. Each row it writes links one pack id to one sticker id; this is the
  // table the sticker join in the relationship helper reads.
  public final EntityInsertionAdapter<StickerPackCrossRef> stickerPackCrossRefInsertionAdapter;

  // Used by deleteSticker. The delete matches on sticker_id alone, so only the id of the Sticker
  // passed in matters.
  public final EntityDeletionOrUpdateAdapter<Sticker> stickerDeletionAdapter;

  // Used by deletePackInfo. Like the sticker deletion adapter, it matches on the id only and
  // touches no other table.
  public final EntityDeletionOrUpdateAdapter<StickerPackInfo> stickerPackInfoDeletionAdapter;

  public final EntityDeletionOrUpdateAdapter<Sticker> stickerUpdateAdapter;

  // Used by updatePackInfo. It rewrites every column of the row whose sticker_pack_info_id equals
  // the entity's id.
  public final EntityDeletionOrUpdateAdapter<StickerPackInfo> stickerPackInfoUpdateAdapter;

  public final SharedSQLiteStatement deleteStickerStatement;

  // Used by deleteCrossRefs to remove every link row of one pack in a single statement.
  public final SharedSQLiteStatement deleteCrossRefsByPackIdStatement;

  // Used by deleteCrossRef to remove the link rows for one exact pack and sticker pair.
  public final SharedSQLiteStatement deleteCrossRefStatement;

  // Builds every adapter and shared statement against the given database. Each one pairs a fixed
  // SQL string with, for the adapters, a bind() that copies entity fields onto the numbered ?
  // placeholders in that string's column order.
  public StickerPackDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.stickerInsertionAdapter = new EntityInsertionAdapter<Sticker>(__db) {
      @Override
      public String createQuery() {
        // Bound by position in column order: 1 sticker_id, 2 path, 3 animated, 4 emojis, 5 size, 6
        // duration, 7 create_ts. The indexes in bind() below must keep this order. If a row
        // conflicts with a uniqueness constraint, SQLite removes the old row and inserts this one,
        // so an existing sticker is overwritten rather than rejected.
        return "INSERT OR REPLACE INTO `sticker` (`sticker_id`,`path`,`animated`,`emojis`,`size`,`duration`,`create_ts`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Sticker entity) {
        // A null id is bound as SQL NULL instead of throwing; each nullable string column below
        // follows the same pattern.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPath());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0 in an integer column. The readers convert it back with
        // != 0, so any nonzero stored value reads as true.
        _tmp = entity.getAnimated() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getEmojis() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEmojis());
        }
        // The three numeric fields are bound with bindLong and no null branch, unlike the string
        // fields above.
        statement.bindLong(5, entity.getSize());
        statement.bindLong(6, entity.getDuration());
        statement.bindLong(7, entity.getCreateTS());
      }
    };
    // Same role as the sticker insertion adapter, for pack metadata. The fourteen placeholders
    // follow the column list in createQuery, and the bind indexes 1 to 14 must stay in that same
    // order.
    this.stickerPackInfoInsertionAdapter = new EntityInsertionAdapter<StickerPackInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a conflicting row is deleted and this row is inserted in its
        // place, so re-saving a pack's info replaces it instead of failing.
        return "INSERT OR REPLACE INTO `sticker_pack_info` (`sticker_pack_info_id`,`name`,`publisher`,`version`,`cover`,`publisher_email`,`publisher_website`,`privacy_policy_website`,`license_agreement_website`,`avoid_cache`,`play_store_url`,`app_store_url`,`animated`,`create_ts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StickerPackInfo entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getPublisher() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPublisher());
        }
        if (entity.getVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getVersion());
        }
        if (entity.getCover() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCover());
        }
        if (entity.getPublisherEmail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPublisherEmail());
        }
        if (entity.getPublisherWebsite() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPublisherWebsite());
        }
        if (entity.getPrivacyPolicyWebsite() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPrivacyPolicyWebsite());
        }
        if (entity.getLicenseAgreementWebsite() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLicenseAgreementWebsite());
        }
        final int _tmp;
        // avoid_cache is stored as 1 or 0; the read paths convert it back with != 0.
        _tmp = entity.getAvoidCache() ? 1 : 0;
        statement.bindLong(10, _tmp);
        if (entity.getPlayStoreUrl() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getPlayStoreUrl());
        }
        if (entity.getAppStoreUrl() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getAppStoreUrl());
        }
        final int _tmp_1;
        // Positions 13 and 14 are the last two columns, animated and create_ts, matching the end
        // of the column list.
        _tmp_1 = entity.getAnimated() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        statement.bindLong(14, entity.getCreateTS());
      }
    };
    // Writes a single link row: position 1 is the pack id, position 2 the sticker id.
    this.stickerPackCrossRefInsertionAdapter = new EntityInsertionAdapter<StickerPackCrossRef>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE also applies here, so inserting a link that hits a uniqueness constraint
        // replaces the old row instead of failing.
        return "INSERT OR REPLACE INTO `sticker_pack_cross_ref` (`sticker_pack_info_id`,`sticker_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StickerPackCrossRef entity) {
        if (entity.getPackInfoId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPackInfoId());
        }
        if (entity.getStickerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStickerId());
        }
      }
    };
    // Only the id is bound. With a null id the WHERE clause becomes sticker_id = NULL, which SQL
    // never treats as true, so no row is deleted and the count is 0.
    this.stickerDeletionAdapter = new EntityDeletionOrUpdateAdapter<Sticker>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sticker` WHERE `sticker_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Sticker entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    // Deletes only the sticker_pack_info row. Link rows in sticker_pack_cross_ref are not touched
    // by this statement.
    this.stickerPackInfoDeletionAdapter = new EntityDeletionOrUpdateAdapter<StickerPackInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sticker_pack_info` WHERE `sticker_pack_info_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StickerPackInfo entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    this.stickerUpdateAdapter = new EntityDeletionOrUpdateAdapter<Sticker>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `sticker` SET `sticker_id` = ?,`path` = ?,`animated` = ?,`emojis` = ?,`size` = ?,`duration` = ?,`create_ts` = ? WHERE `sticker_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Sticker entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPath());
        }
        final int _tmp;
        _tmp = entity.getAnimated() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getEmojis() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEmojis());
        }
        statement.bindLong(5, entity.getSize());
        statement.bindLong(6, entity.getDuration());
        statement.bindLong(7, entity.getCreateTS());
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getId());
        }
      }
    };
    // Fifteen placeholders: positions 1 to 14 are the SET values in column order, and position 15
    // is the id in the WHERE clause.
    this.stickerPackInfoUpdateAdapter = new EntityDeletionOrUpdateAdapter<StickerPackInfo>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops this statement on a constraint violation, undoes its change and
        // raises an error. The caller's transaction is then never marked successful.
        return "UPDATE OR ABORT `sticker_pack_info` SET `sticker_pack_info_id` = ?,`name` = ?,`publisher` = ?,`version` = ?,`cover` = ?,`publisher_email` = ?,`publisher_website` = ?,`privacy_policy_website` = ?,`license_agreement_website` = ?,`avoid_cache` = ?,`play_store_url` = ?,`app_store_url` = ?,`animated` = ?,`create_ts` = ? WHERE `sticker_pack_info_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StickerPackInfo entity) {
        // The id is bound twice, at position 1 for SET and at position 15 for WHERE. For id "p1"
        // that gives SET sticker_pack_info_id = 'p1' ... WHERE sticker_pack_info_id = 'p1', so the
        // row keeps its id and only the other columns change.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getPublisher() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPublisher());
        }
        if (entity.getVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getVersion());
        }
        if (entity.getCover() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCover());
        }
        if (entity.getPublisherEmail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPublisherEmail());
        }
        if (entity.getPublisherWebsite() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPublisherWebsite());
        }
        if (entity.getPrivacyPolicyWebsite() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPrivacyPolicyWebsite());
        }
        if (entity.getLicenseAgreementWebsite() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLicenseAgreementWebsite());
        }
        final int _tmp;
        _tmp = entity.getAvoidCache() ? 1 : 0;
        statement.bindLong(10, _tmp);
        if (entity.getPlayStoreUrl() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getPlayStoreUrl());
        }
        if (entity.getAppStoreUrl() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getAppStoreUrl());
        }
        final int _tmp_1;
        _tmp_1 = entity.getAnimated() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        statement.bindLong(14, entity.getCreateTS());
        // Position 15 must hold the same id as position 1; if the two differed, the statement
        // would rename the row it matched.
        if (entity.getId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getId());
        }
      }
    };
    this.deleteStickerStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sticker WHERE sticker_id = ?";
        return _query;
      }
    };
    // Removes every link row for one pack id. It is shared, so callers must pair acquire() with
    // release().
    this.deleteCrossRefsByPackIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sticker_pack_cross_ref WHERE sticker_pack_info_id=?";
        return _query;
      }
    };
    // The pack id is bound at position 1 and the sticker id at position 2. A row is deleted only
    // when both match.
    this.deleteCrossRefStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sticker_pack_cross_ref WHERE sticker_pack_info_id=? AND sticker_id=?";
        return _query;
      }
    };
  }

  // Returns whatever super.saveSticker returns. If that method calls other methods of this class
  // that open their own transactions, those nest inside this one, and nothing is committed until
  // the outer endTransaction below.
  @Override
  public boolean saveSticker(final Sticker sticker, final StickerPack pack) {
    // Everything super.saveSticker does runs between beginTransaction() and endTransaction().
    // setTransactionSuccessful() is reached only if it returns without throwing, and
    // endTransaction() runs on both paths.
    this.database.beginTransaction();
    try {
      final boolean _result = super.saveSticker(sticker, pack);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  // Returns the number of rows deleted, taken from the adapter's handle() call. That is 0 when no
  // sticker row has the given id.
  @Override
  public int deleteSticker(final Sticker sticker) {
    // Room check that this blocking call is not made while a suspending transaction is open on the
    // database; it runs before the transaction is started.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The count starts at 0 and receives the single handle() result, so the method returns
      // exactly that adapter's affected-row count.
      int _total = 0;
      _total += this.stickerDeletionAdapter.handle(sticker);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  // Returns the list from super.deletePack unchanged. What it contains is decided in the
  // superclass; this method only adds the surrounding transaction.
  @Override
  public List<String> deletePack(final StickerPack pack) {
    this.database.beginTransaction();
    try {
      // Same wrapping as saveSticker: setTransactionSuccessful() only on a normal return,
      // endTransaction() always.
      final List<String> _result = super.deletePack(pack);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  // Returns how many link rows were removed for the pack. For example, a pack linked to three
  // stickers gives 3, and a pack id with no links gives 0.
  @Override
  public int deleteCrossRefs(final String stickerPackId) {
    this.database.assertNotSuspendingTransaction();
    // The statement from acquire() is bound before beginTransaction(). release(_stmt) follows
    // endTransaction() in the same finally, so it runs even if executeUpdateDelete() throws.
    final SupportSQLiteStatement _stmt = this.deleteCrossRefsByPackIdStatement.acquire();
    // A null pack id is bound as NULL. sticker_pack_info_id = NULL matches no row, so nothing is
    // deleted and the result is 0.
    if (stickerPackId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, stickerPackId);
    }
    this.database.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the DELETE removed, and that number is the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
      this.deleteCrossRefsByPackIdStatement.release(_stmt);
    }
  }

  // Removes the link between one pack and one sticker. Returns the number of link rows deleted,
  // which is 0 when that pair is not linked.
  @Override
  public int deleteCrossRef(final String packId, final String stickerId) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteCrossRefStatement.acquire();
    // Each argument is bound on its own. A null in either position makes that comparison never
    // true, so the delete then removes nothing.
    if (packId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, packId);
    }
    if (stickerId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, stickerId);
    }
    this.database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
      // Runs after endTransaction() on both the normal and the exception path.
      this.deleteCrossRefStatement.release(_stmt);
    }
  }

  // Returns the number of rows updated. It is 0 when no sticker_pack_info row has the entity's id,
  // because the update never inserts.
  @Override
  public int updatePackInfo(final StickerPackInfo packInfo) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      int _total = 0;
      // handle() binds all fifteen positions from the entity and returns the affected-row count,
      // which is added to the total of 0.
      _total += this.stickerPackInfoUpdateAdapter.handle(packInfo);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  // Returns the list from super.deleteStickers as it is. This wrapper only adds the single
  // transaction around the call.
  @Override
  public List<String> deleteStickers(final StickerPack pack, final List<Sticker> stickers) {
    this.database.beginTransaction();
    try {
      // The whole super call shares one beginTransaction() and endTransaction() pair. If it throws
      // partway, setTransactionSuccessful() is never reached.
      final List<String> _result = super.deleteStickers(pack, stickers);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  // Returns the row id that SQLite reports for the inserted sticker row. With OR REPLACE, a
  // conflicting older row is removed first, so a new row id can be returned for the same sticker
  // id.
  @Override
  public long insertSticker(final Sticker sticker) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // insertAndReturnId binds the sticker through the adapter's bind() and runs the INSERT OR
      // REPLACE, all inside this transaction.
      final long _result = this.stickerInsertionAdapter.insertAndReturnId(sticker);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  // Returns super.insertPack's boolean unchanged, with every write it makes committed or rolled
  // back together.
  @Override
  public boolean insertPack(final StickerPack pack) {
    this.database.beginTransaction();
    try {
      // Same wrapping as saveSticker: setTransactionSuccessful() only on a normal return,
      // endTransaction() always.
      final boolean _result = super.insertPack(pack);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  // Inserts one link row and returns the SQLite row id that insertAndReturnId reports for it.
  @Override
  public long insertCrossRef(final StickerPackCrossRef crossRef) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      final long _result = this.stickerPackCrossRefInsertionAdapter.insertAndReturnId(crossRef);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  // Inserts or replaces one pack's metadata row and returns the SQLite row id reported for it.
  // Stickers and link rows are not written here.
  @Override
  public long insertPackInfo(final StickerPackInfo packInfo) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      final long _result = this.stickerPackInfoInsertionAdapter.insertAndReturnId(packInfo);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  // Returns every pack, each with its sticker list filled through the link table. The result is
  // empty when the table has no rows, and the empty-key check in the relationship helper then
  // skips the join.
  @Override
  public List<StickerPack> getAllPacks() {
    // DESC puts the largest create_ts first, so for create_ts values 300, 100 and 200 the packs
    // come back in the order 300, 200, 100.
    final String _sql = "SELECT * FROM sticker_pack_info ORDER BY create_ts DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // The pack query and the sticker join both run inside this one transaction, so the stickers
    // are read from the same database state as the pack rows.
    this.database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(this.database, _statement, true, null);
      try {
        // Columns are looked up by name once before the loops. getColumnIndexOrThrow throws if a
        // column is missing from the result, and the loops then read by these indexes.
        final int _cursorIndexOfStickerPackInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_pack_info_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
        final int _cursorIndexOfPublisherEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_email");
        final int _cursorIndexOfPublisherWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_website");
        final int _cursorIndexOfPrivacyPolicyWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_policy_website");
        final int _cursorIndexOfLicenseAgreementWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "license_agreement_website");
        final int _cursorIndexOfAvoidCache = CursorUtil.getColumnIndexOrThrow(_cursor, "avoid_cache");
        final int _cursorIndexOfPlayStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "play_store_url");
        final int _cursorIndexOfAppStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "app_store_url");
        final int _cursorIndexOfAnimated = CursorUtil.getColumnIndexOrThrow(_cursor, "animated");
        final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "create_ts");
        // Maps each pack id to the list that will hold its stickers. The relationship helper adds
        // to these same lists, and the second pass picks them up by id.
        final ArrayMap<String, ArrayList<Sticker>> _collectionSticker = new ArrayMap<String, ArrayList<Sticker>>();
        // First pass over the rows: only the ids are read, to collect the keys the join will ask
        // for.
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfStickerPackInfoId);
          // A repeated id finds its existing list, so each id gets one list and appears once in
          // the join's IN list.
          ArrayList<Sticker> _tmpStickersCollection = _collectionSticker.get(_tmpKey);
          if (_tmpStickersCollection == null) {
            _tmpStickersCollection = new ArrayList<Sticker>();
            _collectionSticker.put(_tmpKey, _tmpStickersCollection);
          }
        }
        // Rewinds to before the first row. Without this, the moveToNext loop below would start
        // past the last row and build nothing.
        _cursor.moveToPosition(-1);
        // Runs one joined query for all collected ids and appends each sticker to its pack's list
        // in the map.
        __fetchRelationshipstickerAscomAndroidStickerDataModelSticker(_collectionSticker);
        // The list is sized to the row count, one StickerPack per pack row.
        final List<StickerPack> _result = new ArrayList<StickerPack>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final StickerPackInfo _tmpStickerPackInfo;
          // The StickerPackInfo is left null only when all fourteen columns of the row are NULL;
          // if any column has a value, the full object is built.
          if (_cursor.isNull(_cursorIndexOfStickerPackInfoId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfPublisherEmail) && _cursor.isNull(_cursorIndexOfPublisherWebsite) && _cursor.isNull(_cursorIndexOfPrivacyPolicyWebsite) && _cursor.isNull(_cursorIndexOfLicenseAgreementWebsite) && _cursor.isNull(_cursorIndexOfAvoidCache) && _cursor.isNull(_cursorIndexOfPlayStoreUrl) && _cursor.isNull(_cursorIndexOfAppStoreUrl) && _cursor.isNull(_cursorIndexOfAnimated) && _cursor.isNull(_cursorIndexOfCreateTs)) {
            _tmpStickerPackInfo = null;
          } else {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfStickerPackInfoId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPublisher;
            _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
            final String _tmpVersion;
            _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final String _tmpPublisherEmail;
            _tmpPublisherEmail = _cursor.getString(_cursorIndexOfPublisherEmail);
            final String _tmpPublisherWebsite;
            _tmpPublisherWebsite = _cursor.getString(_cursorIndexOfPublisherWebsite);
            final String _tmpPrivacyPolicyWebsite;
            _tmpPrivacyPolicyWebsite = _cursor.getString(_cursorIndexOfPrivacyPolicyWebsite);
            final String _tmpLicenseAgreementWebsite;
            _tmpLicenseAgreementWebsite = _cursor.getString(_cursorIndexOfLicenseAgreementWebsite);
            final boolean _tmpAvoidCache;
            final int _tmp;
            // Boolean columns are read as integers and turned into booleans with != 0. A NULL read
            // through getInt is expected to come back as 0, which gives false.
            _tmp = _cursor.getInt(_cursorIndexOfAvoidCache);
            _tmpAvoidCache = _tmp != 0;
            final String _tmpPlayStoreUrl;
            _tmpPlayStoreUrl = _cursor.getString(_cursorIndexOfPlayStoreUrl);
            final String _tmpAppStoreUrl;
            _tmpAppStoreUrl = _cursor.getString(_cursorIndexOfAppStoreUrl);
            final boolean _tmpAnimated;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAnimated);
            _tmpAnimated = _tmp_1 != 0;
            final long _tmpCreateTs;
            _tmpCreateTs = _cursor.getLong(_cursorIndexOfCreateTs);
            _tmpStickerPackInfo = new StickerPackInfo(_tmpId,_tmpName,_tmpPublisher,_tmpVersion,_tmpCover,_tmpPublisherEmail,_tmpPublisherWebsite,_tmpPrivacyPolicyWebsite,_tmpLicenseAgreementWebsite,_tmpAvoidCache,_tmpPlayStoreUrl,_tmpAppStoreUrl,_tmpAnimated,_tmpCreateTs);
          }
          // Looks up the list filled by the join, using the same id read in the first pass. Every
          // id from that pass has a list, and the empty-list branch only covers a miss.
          final ArrayList<Sticker> _tmpStickersCollection_1 = _collectionSticker.get(_cursor.getString(_cursorIndexOfStickerPackInfoId));
          final ArrayList<Sticker> _tmpStickers;
          if (_tmpStickersCollection_1 != null) {
            _tmpStickers = _tmpStickersCollection_1;
          } else {
            _tmpStickers = new ArrayList<Sticker>();
          }
          final StickerPack _item;
          // Packs with no link rows keep the empty list created in the first pass, so a sticker
          // list is never null.
          _item = new StickerPack(_tmpStickerPackInfo,_tmpStickers);
          _result.add(_item);
        }
        // setTransactionSuccessful() is reached only after every row has been built.
        // endTransaction() sits in the outer finally and runs whether this returns or throws.
        this.database.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query returned in this inner finally, before the
        // outer finally ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public LiveData<List<StickerPack>> observeAllPacks() {
    final String _sql = "SELECT * FROM sticker_pack_info ORDER BY create_ts DESC";
    // The statement is built and bound once here and shared by every run of the callable. Its
    // release() call is in finalize(), not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // All three tables are listed because a pack's sticker list depends on the link rows and the
    // sticker rows as well as on sticker_pack_info. The callable below builds each new value.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"sticker_pack_cross_ref","sticker","sticker_pack_info"}, true, new Callable<List<StickerPack>>() {
      @Override
      public List<StickerPack> call() throws Exception {
        // Each run of the callable opens and ends its own transaction, so the pack rows and the
        // sticker join are read together.
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfStickerPackInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_pack_info_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfPublisherEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_email");
            final int _cursorIndexOfPublisherWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_website");
            final int _cursorIndexOfPrivacyPolicyWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_policy_website");
            final int _cursorIndexOfLicenseAgreementWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "license_agreement_website");
            final int _cursorIndexOfAvoidCache = CursorUtil.getColumnIndexOrThrow(_cursor, "avoid_cache");
            final int _cursorIndexOfPlayStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "play_store_url");
            final int _cursorIndexOfAppStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "app_store_url");
            final int _cursorIndexOfAnimated = CursorUtil.getColumnIndexOrThrow(_cursor, "animated");
            final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "create_ts");
            final ArrayMap<String, ArrayList<Sticker>> _collectionSticker = new ArrayMap<String, ArrayList<Sticker>>();
            // Same first pass as in getAllPacks: collect each pack id once so the join can fetch
            // all stickers in one query.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfStickerPackInfoId);
              ArrayList<Sticker> _tmpStickersCollection = _collectionSticker.get(_tmpKey);
              if (_tmpStickersCollection == null) {
                _tmpStickersCollection = new ArrayList<Sticker>();
                _collectionSticker.put(_tmpKey, _tmpStickersCollection);
              }
            }
            // Rewinds before the building pass, for the same reason as in getAllPacks.
            _cursor.moveToPosition(-1);
            // Fills the sticker lists for this run. The map is new on every run, so no stickers
            // carry over from an earlier result.
            __fetchRelationshipstickerAscomAndroidStickerDataModelSticker(_collectionSticker);
            final List<StickerPack> _result = new ArrayList<StickerPack>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final StickerPackInfo _tmpStickerPackInfo;
              if (_cursor.isNull(_cursorIndexOfStickerPackInfoId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfPublisherEmail) && _cursor.isNull(_cursorIndexOfPublisherWebsite) && _cursor.isNull(_cursorIndexOfPrivacyPolicyWebsite) && _cursor.isNull(_cursorIndexOfLicenseAgreementWebsite) && _cursor.isNull(_cursorIndexOfAvoidCache) && _cursor.isNull(_cursorIndexOfPlayStoreUrl) && _cursor.isNull(_cursorIndexOfAppStoreUrl) && _cursor.isNull(_cursorIndexOfAnimated) && _cursor.isNull(_cursorIndexOfCreateTs)) {
                _tmpStickerPackInfo = null;
              } else {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfStickerPackInfoId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpPublisher;
                _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                final String _tmpCover;
                _tmpCover = _cursor.getString(_cursorIndexOfCover);
                final String _tmpPublisherEmail;
                _tmpPublisherEmail = _cursor.getString(_cursorIndexOfPublisherEmail);
                final String _tmpPublisherWebsite;
                _tmpPublisherWebsite = _cursor.getString(_cursorIndexOfPublisherWebsite);
                final String _tmpPrivacyPolicyWebsite;
                _tmpPrivacyPolicyWebsite = _cursor.getString(_cursorIndexOfPrivacyPolicyWebsite);
                final String _tmpLicenseAgreementWebsite;
                _tmpLicenseAgreementWebsite = _cursor.getString(_cursorIndexOfLicenseAgreementWebsite);
                final boolean _tmpAvoidCache;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAvoidCache);
                _tmpAvoidCache = _tmp != 0;
                final String _tmpPlayStoreUrl;
                _tmpPlayStoreUrl = _cursor.getString(_cursorIndexOfPlayStoreUrl);
                final String _tmpAppStoreUrl;
                _tmpAppStoreUrl = _cursor.getString(_cursorIndexOfAppStoreUrl);
                final boolean _tmpAnimated;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAnimated);
                _tmpAnimated = _tmp_1 != 0;
                final long _tmpCreateTs;
                _tmpCreateTs = _cursor.getLong(_cursorIndexOfCreateTs);
                _tmpStickerPackInfo = new StickerPackInfo(_tmpId,_tmpName,_tmpPublisher,_tmpVersion,_tmpCover,_tmpPublisherEmail,_tmpPublisherWebsite,_tmpPrivacyPolicyWebsite,_tmpLicenseAgreementWebsite,_tmpAvoidCache,_tmpPlayStoreUrl,_tmpAppStoreUrl,_tmpAnimated,_tmpCreateTs);
              }
              final ArrayList<Sticker> _tmpStickersCollection_1 = _collectionSticker.get(_cursor.getString(_cursorIndexOfStickerPackInfoId));
              final ArrayList<Sticker> _tmpStickers;
              if (_tmpStickersCollection_1 != null) {
                _tmpStickers = _tmpStickersCollection_1;
              } else {
                _tmpStickers = new ArrayList<Sticker>();
              }
              final StickerPack _item;
              _item = new StickerPack(_tmpStickerPackInfo,_tmpStickers);
              _result.add(_item);
            }
            // Marked successful only after every pack has been built; an exception before this
            // point skips it, and endTransaction still runs.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here. The statement stays open so later runs can reuse it.
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      @Override
      public void finalize() {
        // This is the only place this statement reaches release(). The callable itself closes just
        // its cursor.
        _statement.release();
      }
    });
  }

  // Returns LiveData of packs whose animated column equals the flag, with the largest create_ts
  // first. It runs again when any of the three listed tables changes.
  @Override
  public LiveData<List<StickerPack>> observePacks(final boolean animated) {
    final String _sql = "SELECT * FROM sticker_pack_info WHERE animated=? ORDER BY create_ts DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The flag is bound once, when this method is called, and is then fixed for the returned
    // LiveData. For example, observePacks(true) keeps binding 1 on every run, and other packs need
    // a separate call.
    _tmp = animated ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The table list is the same as in observeAllPacks, so changes to sticker or link rows also
    // start a new run.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"sticker_pack_cross_ref","sticker","sticker_pack_info"}, true, new Callable<List<StickerPack>>() {
      @Override
      public List<StickerPack> call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfStickerPackInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_pack_info_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfPublisherEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_email");
            final int _cursorIndexOfPublisherWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_website");
            final int _cursorIndexOfPrivacyPolicyWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_policy_website");
            final int _cursorIndexOfLicenseAgreementWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "license_agreement_website");
            final int _cursorIndexOfAvoidCache = CursorUtil.getColumnIndexOrThrow(_cursor, "avoid_cache");
            final int _cursorIndexOfPlayStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "play_store_url");
            final int _cursorIndexOfAppStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "app_store_url");
            final int _cursorIndexOfAnimated = CursorUtil.getColumnIndexOrThrow(_cursor, "animated");
            final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "create_ts");
            final ArrayMap<String, ArrayList<Sticker>> _collectionSticker = new ArrayMap<String, ArrayList<Sticker>>();
            // Collects the pack ids of only the rows matching the filter, so the join fetches
            // stickers just for those packs.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfStickerPackInfoId);
              ArrayList<Sticker> _tmpStickersCollection = _collectionSticker.get(_tmpKey);
              if (_tmpStickersCollection == null) {
                _tmpStickersCollection = new ArrayList<Sticker>();
                _collectionSticker.put(_tmpKey, _tmpStickersCollection);
              }
            }
            // Rewinds so the building loop below starts at the first row.
            _cursor.moveToPosition(-1);
            __fetchRelationshipstickerAscomAndroidStickerDataModelSticker(_collectionSticker);
            final List<StickerPack> _result = new ArrayList<StickerPack>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final StickerPackInfo _tmpStickerPackInfo;
              if (_cursor.isNull(_cursorIndexOfStickerPackInfoId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfPublisherEmail) && _cursor.isNull(_cursorIndexOfPublisherWebsite) && _cursor.isNull(_cursorIndexOfPrivacyPolicyWebsite) && _cursor.isNull(_cursorIndexOfLicenseAgreementWebsite) && _cursor.isNull(_cursorIndexOfAvoidCache) && _cursor.isNull(_cursorIndexOfPlayStoreUrl) && _cursor.isNull(_cursorIndexOfAppStoreUrl) && _cursor.isNull(_cursorIndexOfAnimated) && _cursor.isNull(_cursorIndexOfCreateTs)) {
                _tmpStickerPackInfo = null;
              } else {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfStickerPackInfoId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpPublisher;
                _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                final String _tmpCover;
                _tmpCover = _cursor.getString(_cursorIndexOfCover);
                final String _tmpPublisherEmail;
                _tmpPublisherEmail = _cursor.getString(_cursorIndexOfPublisherEmail);
                final String _tmpPublisherWebsite;
                _tmpPublisherWebsite = _cursor.getString(_cursorIndexOfPublisherWebsite);
                final String _tmpPrivacyPolicyWebsite;
                _tmpPrivacyPolicyWebsite = _cursor.getString(_cursorIndexOfPrivacyPolicyWebsite);
                final String _tmpLicenseAgreementWebsite;
                _tmpLicenseAgreementWebsite = _cursor.getString(_cursorIndexOfLicenseAgreementWebsite);
                final boolean _tmpAvoidCache;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAvoidCache);
                _tmpAvoidCache = _tmp != 0;
                final String _tmpPlayStoreUrl;
                _tmpPlayStoreUrl = _cursor.getString(_cursorIndexOfPlayStoreUrl);
                final String _tmpAppStoreUrl;
                _tmpAppStoreUrl = _cursor.getString(_cursorIndexOfAppStoreUrl);
                final boolean _tmpAnimated;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAnimated);
                _tmpAnimated = _tmp_1 != 0;
                final long _tmpCreateTs;
                _tmpCreateTs = _cursor.getLong(_cursorIndexOfCreateTs);
                _tmpStickerPackInfo = new StickerPackInfo(_tmpId,_tmpName,_tmpPublisher,_tmpVersion,_tmpCover,_tmpPublisherEmail,_tmpPublisherWebsite,_tmpPrivacyPolicyWebsite,_tmpLicenseAgreementWebsite,_tmpAvoidCache,_tmpPlayStoreUrl,_tmpAppStoreUrl,_tmpAnimated,_tmpCreateTs);
              }
              final ArrayList<Sticker> _tmpStickersCollection_1 = _collectionSticker.get(_cursor.getString(_cursorIndexOfStickerPackInfoId));
              final ArrayList<Sticker> _tmpStickers;
              if (_tmpStickersCollection_1 != null) {
                _tmpStickers = _tmpStickersCollection_1;
              } else {
                _tmpStickers = new ArrayList<Sticker>();
              }
              final StickerPack _item;
              _item = new StickerPack(_tmpStickerPackInfo,_tmpStickers);
              _result.add(_item);
            }
            // Reached only after every matching pack has been built.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      @Override
      public void finalize() {
        // The bound statement is released only here, once, and not after each run.
        _statement.release();
      }
    });
  }

  // Returns the pack with the given id together with its stickers, or null when no row has that
  // id, including when the id is null.
  @Override
  public StickerPack getPack(final String packId) {
    final String _sql = "SELECT * FROM sticker_pack_info WHERE sticker_pack_info_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packId);
    }
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The query and the sticker join both run inside the transaction opened above.
      final Cursor _cursor = DBUtil.query(this.database, _statement, true, null);
      try {
        final int _cursorIndexOfStickerPackInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_pack_info_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
        final int _cursorIndexOfPublisherEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_email");
        final int _cursorIndexOfPublisherWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_website");
        final int _cursorIndexOfPrivacyPolicyWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_policy_website");
        final int _cursorIndexOfLicenseAgreementWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "license_agreement_website");
        final int _cursorIndexOfAvoidCache = CursorUtil.getColumnIndexOrThrow(_cursor, "avoid_cache");
        final int _cursorIndexOfPlayStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "play_store_url");
        final int _cursorIndexOfAppStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "app_store_url");
        final int _cursorIndexOfAnimated = CursorUtil.getColumnIndexOrThrow(_cursor, "animated");
        final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "create_ts");
        final ArrayMap<String, ArrayList<Sticker>> _collectionSticker = new ArrayMap<String, ArrayList<Sticker>>();
        // Even for a single-id lookup, every returned row is scanned to collect keys before the
        // join.
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfStickerPackInfoId);
          ArrayList<Sticker> _tmpStickersCollection = _collectionSticker.get(_tmpKey);
          if (_tmpStickersCollection == null) {
            _tmpStickersCollection = new ArrayList<Sticker>();
            _collectionSticker.put(_tmpKey, _tmpStickersCollection);
          }
        }
        // Rewinds; moveToFirst below would also reposition the cursor, but the relationship fetch
        // runs before that.
        _cursor.moveToPosition(-1);
        __fetchRelationshipstickerAscomAndroidStickerDataModelSticker(_collectionSticker);
        final StickerPack _result;
        // Only the first row is turned into a pack. When the query returns no rows, moveToFirst
        // returns false and the result is null.
        if (_cursor.moveToFirst()) {
          final StickerPackInfo _tmpStickerPackInfo;
          if (_cursor.isNull(_cursorIndexOfStickerPackInfoId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfPublisherEmail) && _cursor.isNull(_cursorIndexOfPublisherWebsite) && _cursor.isNull(_cursorIndexOfPrivacyPolicyWebsite) && _cursor.isNull(_cursorIndexOfLicenseAgreementWebsite) && _cursor.isNull(_cursorIndexOfAvoidCache) && _cursor.isNull(_cursorIndexOfPlayStoreUrl) && _cursor.isNull(_cursorIndexOfAppStoreUrl) && _cursor.isNull(_cursorIndexOfAnimated) && _cursor.isNull(_cursorIndexOfCreateTs)) {
            _tmpStickerPackInfo = null;
          } else {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfStickerPackInfoId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPublisher;
            _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
            final String _tmpVersion;
            _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            final String _tmpCover;
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
            final String _tmpPublisherEmail;
            _tmpPublisherEmail = _cursor.getString(_cursorIndexOfPublisherEmail);
            final String _tmpPublisherWebsite;
            _tmpPublisherWebsite = _cursor.getString(_cursorIndexOfPublisherWebsite);
            final String _tmpPrivacyPolicyWebsite;
            _tmpPrivacyPolicyWebsite = _cursor.getString(_cursorIndexOfPrivacyPolicyWebsite);
            final String _tmpLicenseAgreementWebsite;
            _tmpLicenseAgreementWebsite = _cursor.getString(_cursorIndexOfLicenseAgreementWebsite);
            final boolean _tmpAvoidCache;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAvoidCache);
            _tmpAvoidCache = _tmp != 0;
            final String _tmpPlayStoreUrl;
            _tmpPlayStoreUrl = _cursor.getString(_cursorIndexOfPlayStoreUrl);
            final String _tmpAppStoreUrl;
            _tmpAppStoreUrl = _cursor.getString(_cursorIndexOfAppStoreUrl);
            final boolean _tmpAnimated;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAnimated);
            _tmpAnimated = _tmp_1 != 0;
            final long _tmpCreateTs;
            _tmpCreateTs = _cursor.getLong(_cursorIndexOfCreateTs);
            _tmpStickerPackInfo = new StickerPackInfo(_tmpId,_tmpName,_tmpPublisher,_tmpVersion,_tmpCover,_tmpPublisherEmail,_tmpPublisherWebsite,_tmpPrivacyPolicyWebsite,_tmpLicenseAgreementWebsite,_tmpAvoidCache,_tmpPlayStoreUrl,_tmpAppStoreUrl,_tmpAnimated,_tmpCreateTs);
          }
          final ArrayList<Sticker> _tmpStickersCollection_1 = _collectionSticker.get(_cursor.getString(_cursorIndexOfStickerPackInfoId));
          final ArrayList<Sticker> _tmpStickers;
          if (_tmpStickersCollection_1 != null) {
            _tmpStickers = _tmpStickersCollection_1;
          } else {
            _tmpStickers = new ArrayList<Sticker>();
          }
          // The pack gets the list filled by the join, or an empty list if no stickers are linked.
          _result = new StickerPack(_tmpStickerPackInfo,_tmpStickers);
        } else {
          _result = null;
        }
        // Also reached in the null case, so an empty lookup still ends the transaction normally.
        this.database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.database.endTransaction();
    }
  }

  // Returns LiveData of one pack with its stickers. It emits null while no row with that id exists
  // and runs again when any of the three tables changes.
  @Override
  public LiveData<StickerPack> observePack(final String packId) {
    final String _sql = "SELECT * FROM sticker_pack_info WHERE sticker_pack_info_id = ?";
    // The id is bound once here. The returned LiveData always watches that one id for as long as
    // it is observed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packId);
    }
    // A change to any sticker or link row starts a new run, even when it belongs to another pack.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"sticker_pack_cross_ref","sticker","sticker_pack_info"}, true, new Callable<StickerPack>() {
      @Override
      public StickerPack call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfStickerPackInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_pack_info_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfPublisherEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_email");
            final int _cursorIndexOfPublisherWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_website");
            final int _cursorIndexOfPrivacyPolicyWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_policy_website");
            final int _cursorIndexOfLicenseAgreementWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "license_agreement_website");
            final int _cursorIndexOfAvoidCache = CursorUtil.getColumnIndexOrThrow(_cursor, "avoid_cache");
            final int _cursorIndexOfPlayStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "play_store_url");
            final int _cursorIndexOfAppStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "app_store_url");
            final int _cursorIndexOfAnimated = CursorUtil.getColumnIndexOrThrow(_cursor, "animated");
            final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "create_ts");
            final ArrayMap<String, ArrayList<Sticker>> _collectionSticker = new ArrayMap<String, ArrayList<Sticker>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfStickerPackInfoId);
              ArrayList<Sticker> _tmpStickersCollection = _collectionSticker.get(_tmpKey);
              if (_tmpStickersCollection == null) {
                _tmpStickersCollection = new ArrayList<Sticker>();
                _collectionSticker.put(_tmpKey, _tmpStickersCollection);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipstickerAscomAndroidStickerDataModelSticker(_collectionSticker);
            final StickerPack _result;
            // As in getPack, only the first row is used, and no row gives a null value for the
            // LiveData.
            if (_cursor.moveToFirst()) {
              final StickerPackInfo _tmpStickerPackInfo;
              if (_cursor.isNull(_cursorIndexOfStickerPackInfoId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfPublisherEmail) && _cursor.isNull(_cursorIndexOfPublisherWebsite) && _cursor.isNull(_cursorIndexOfPrivacyPolicyWebsite) && _cursor.isNull(_cursorIndexOfLicenseAgreementWebsite) && _cursor.isNull(_cursorIndexOfAvoidCache) && _cursor.isNull(_cursorIndexOfPlayStoreUrl) && _cursor.isNull(_cursorIndexOfAppStoreUrl) && _cursor.isNull(_cursorIndexOfAnimated) && _cursor.isNull(_cursorIndexOfCreateTs)) {
                _tmpStickerPackInfo = null;
              } else {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfStickerPackInfoId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpPublisher;
                _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                final String _tmpCover;
                _tmpCover = _cursor.getString(_cursorIndexOfCover);
                final String _tmpPublisherEmail;
                _tmpPublisherEmail = _cursor.getString(_cursorIndexOfPublisherEmail);
                final String _tmpPublisherWebsite;
                _tmpPublisherWebsite = _cursor.getString(_cursorIndexOfPublisherWebsite);
                final String _tmpPrivacyPolicyWebsite;
                _tmpPrivacyPolicyWebsite = _cursor.getString(_cursorIndexOfPrivacyPolicyWebsite);
                final String _tmpLicenseAgreementWebsite;
                _tmpLicenseAgreementWebsite = _cursor.getString(_cursorIndexOfLicenseAgreementWebsite);
                final boolean _tmpAvoidCache;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAvoidCache);
                _tmpAvoidCache = _tmp != 0;
                final String _tmpPlayStoreUrl;
                _tmpPlayStoreUrl = _cursor.getString(_cursorIndexOfPlayStoreUrl);
                final String _tmpAppStoreUrl;
                _tmpAppStoreUrl = _cursor.getString(_cursorIndexOfAppStoreUrl);
                final boolean _tmpAnimated;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAnimated);
                _tmpAnimated = _tmp_1 != 0;
                final long _tmpCreateTs;
                _tmpCreateTs = _cursor.getLong(_cursorIndexOfCreateTs);
                _tmpStickerPackInfo = new StickerPackInfo(_tmpId,_tmpName,_tmpPublisher,_tmpVersion,_tmpCover,_tmpPublisherEmail,_tmpPublisherWebsite,_tmpPrivacyPolicyWebsite,_tmpLicenseAgreementWebsite,_tmpAvoidCache,_tmpPlayStoreUrl,_tmpAppStoreUrl,_tmpAnimated,_tmpCreateTs);
              }
              final ArrayList<Sticker> _tmpStickersCollection_1 = _collectionSticker.get(_cursor.getString(_cursorIndexOfStickerPackInfoId));
              final ArrayList<Sticker> _tmpStickers;
              if (_tmpStickersCollection_1 != null) {
                _tmpStickers = _tmpStickersCollection_1;
              } else {
                _tmpStickers = new ArrayList<Sticker>();
              }
              _result = new StickerPack(_tmpStickerPackInfo,_tmpStickers);
            } else {
              _result = null;
            }
            // The transaction is marked successful after the pack, or the null result, has been
            // produced.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      @Override
      public void finalize() {
        // Releases the statement bound with the pack id when this callable is finalized.
        _statement.release();
      }
    });
  }

  // Returns every link row whose sticker_id equals the argument, in the order SQLite returns them.
  // The list is empty when the sticker has no links or the id is null.
  @Override
  public List<StickerPackCrossRef> getCrossRefs(final String stickerId) {
    final String _sql = "SELECT * FROM sticker_pack_cross_ref WHERE sticker_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stickerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stickerId);
    }
    this.database.assertNotSuspendingTransaction();
    // Unlike the pack reads, this query is not wrapped in a transaction, and false is passed as the
    // third argument. It reads one table and runs no related query.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfStickerPackInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_pack_info_id");
      final int _cursorIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
      // Each row becomes one StickerPackCrossRef of pack id and sticker id, with no further
      // lookup.
      final List<StickerPackCrossRef> _result = new ArrayList<StickerPackCrossRef>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StickerPackCrossRef _item;
        final String _tmpStickerPackInfoId;
        _tmpStickerPackInfoId = _cursor.getString(_cursorIndexOfStickerPackInfoId);
        final String _tmpStickerId;
        _tmpStickerId = _cursor.getString(_cursorIndexOfStickerId);
        _item = new StickerPackCrossRef(_tmpStickerPackInfoId,_tmpStickerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and calling release() both sit in finally, so they run even if reading a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only the metadata row for the id, with no stickers, or null when no row matches.
  @Override
  public StickerPackInfo getPackInfo(final String packId) {
    final String _sql = "SELECT * FROM sticker_pack_info WHERE sticker_pack_info_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packId);
    }
    this.database.assertNotSuspendingTransaction();
    // Reads a single table with no join, so, like getCrossRefs, it opens no transaction of its
    // own.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfStickerPackInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_pack_info_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfPublisherEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_email");
      final int _cursorIndexOfPublisherWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_website");
      final int _cursorIndexOfPrivacyPolicyWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_policy_website");
      final int _cursorIndexOfLicenseAgreementWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "license_agreement_website");
      final int _cursorIndexOfAvoidCache = CursorUtil.getColumnIndexOrThrow(_cursor, "avoid_cache");
      final int _cursorIndexOfPlayStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "play_store_url");
      final int _cursorIndexOfAppStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "app_store_url");
      final int _cursorIndexOfAnimated = CursorUtil.getColumnIndexOrThrow(_cursor, "animated");
      final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "create_ts");
      final StickerPackInfo _result;
      // Unlike the pack readers, there is no all-NULL check here; any matching row always yields a
      // full StickerPackInfo.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfStickerPackInfoId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPublisher;
        _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        final String _tmpPublisherEmail;
        _tmpPublisherEmail = _cursor.getString(_cursorIndexOfPublisherEmail);
        final String _tmpPublisherWebsite;
        _tmpPublisherWebsite = _cursor.getString(_cursorIndexOfPublisherWebsite);
        final String _tmpPrivacyPolicyWebsite;
        _tmpPrivacyPolicyWebsite = _cursor.getString(_cursorIndexOfPrivacyPolicyWebsite);
        final String _tmpLicenseAgreementWebsite;
        _tmpLicenseAgreementWebsite = _cursor.getString(_cursorIndexOfLicenseAgreementWebsite);
        final boolean _tmpAvoidCache;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAvoidCache);
        // avoid_cache is converted back with != 0, the inverse of the 1 or 0 written by the
        // adapters.
        _tmpAvoidCache = _tmp != 0;
        final String _tmpPlayStoreUrl;
        _tmpPlayStoreUrl = _cursor.getString(_cursorIndexOfPlayStoreUrl);
        final String _tmpAppStoreUrl;
        _tmpAppStoreUrl = _cursor.getString(_cursorIndexOfAppStoreUrl);
        final boolean _tmpAnimated;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAnimated);
        _tmpAnimated = _tmp_1 != 0;
        final long _tmpCreateTs;
        _tmpCreateTs = _cursor.getLong(_cursorIndexOfCreateTs);
        _result = new StickerPackInfo(_tmpId,_tmpName,_tmpPublisher,_tmpVersion,_tmpCover,_tmpPublisherEmail,_tmpPublisherWebsite,_tmpPrivacyPolicyWebsite,_tmpLicenseAgreementWebsite,_tmpAvoidCache,_tmpPlayStoreUrl,_tmpAppStoreUrl,_tmpAnimated,_tmpCreateTs);
      } else {
        // No matching row gives null, so callers must handle a missing pack.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the number of sticker_pack_info rows deleted: 0 when no row has the id. Link rows and
  // stickers are left as they are.
  @Override
  public int deletePackInfo(final StickerPackInfo packInfo) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      int _total = 0;
      // handle() binds the id only, so other fields of the passed entity have no effect on which
      // row is deleted.
      _total += this.stickerPackInfoDeletionAdapter.handle(packInfo);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  // Fills each pack id's list in the map with the stickers joined to it through sticker_pack_cross_ref.
  public final void __fetchRelationshipstickerAscomAndroidStickerDataModelSticker(
      final ArrayMap<String, ArrayList<Sticker>> _map) {
    // The keys are the pack ids collected by a caller's first pass; the lists in the map are
    // filled in place and nothing is returned.
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to fetch, and returning here avoids building an IN () query
    // with no placeholders.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are split into chunks of 999 keys, each fetched separately.
    if(_map.size() > 999) {
      ArrayMap<String, ArrayList<Sticker>> _tmpInnerMap = new ArrayMap<String, ArrayList<Sticker>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk map holds the same list objects as the caller's map, so stickers added while a
        // chunk is processed land directly in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched by calling this method again, which takes the path below since
        // 999 is not above the limit. A fresh map then starts the next chunk.
        if (_tmpIndex == 999) {
          __fetchRelationshipstickerAscomAndroidStickerDataModelSticker(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<Sticker>>(999);
          _tmpIndex = 0;
        }
      }
      // Fetches the last partial chunk. In the 2100-key example, this handles the final 102 keys.
      if(_tmpIndex > 0) {
        __fetchRelationshipstickerAscomAndroidStickerDataModelSticker(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the seven sticker columns plus the pack id from the link table, joining each link
    // row to its sticker. A sticker linked to two requested packs comes back twice, once per pack.
    _stringBuilder.append("SELECT `sticker`.`sticker_id` AS `sticker_id`,`sticker`.`path` AS `path`,`sticker`.`animated` AS `animated`,`sticker`.`emojis` AS `emojis`,`sticker`.`size` AS `size`,`sticker`.`duration` AS `duration`,`sticker`.`create_ts` AS `create_ts`,_junction.`sticker_pack_info_id` FROM `sticker_pack_cross_ref` AS _junction INNER JOIN `sticker` ON (_junction.`sticker_id` = `sticker`.`sticker_id`) WHERE _junction.`sticker_pack_info_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one ? per key, separated by commas. For three keys the SQL ends with IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only the IN list takes arguments, so the argument count equals the number of keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The keys are bound in key-set order, one per placeholder. A null key binds NULL, which
    // matches no link row under IN.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs without its own transaction; the pack readers call this from inside theirs, so it reads
    // the same state as their pack query.
    final Cursor _cursor = DBUtil.query(this.database, _stmt, false, null);
    try {
      // column 7 is _junction.sticker_pack_info_id
      final int _itemKeyIndex = 7;
      // getColumnIndex returns -1 instead of throwing when a column is absent. Each field below
      // then falls back to null, false or 0.
      final int _cursorIndexOfStickerAfId = CursorUtil.getColumnIndex(_cursor, "sticker_id");
      final int _cursorIndexOfStickerAfPath = CursorUtil.getColumnIndex(_cursor, "path");
      final int _cursorIndexOfStickerAfAnimated = CursorUtil.getColumnIndex(_cursor, "animated");
      final int _cursorIndexOfStickerAfEmojis = CursorUtil.getColumnIndex(_cursor, "emojis");
      final int _cursorIndexOfStickerAfSize = CursorUtil.getColumnIndex(_cursor, "size");
      final int _cursorIndexOfStickerAfDuration = CursorUtil.getColumnIndex(_cursor, "duration");
      final int _cursorIndexOfStickerAfCreateTs = CursorUtil.getColumnIndex(_cursor, "create_ts");
      // Each joined row adds one Sticker to the list of the pack id in that row.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // A pack id not in this map finds no list, and the row is skipped.
        final ArrayList<Sticker> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Sticker _item_1;
          final String _tmpAfId;
          // The -1 checks keep a missing column from being read; the id then falls back to null.
          if (_cursorIndexOfStickerAfId == -1) {
            _tmpAfId = null;
          } else {
            _tmpAfId = _cursor.getString(_cursorIndexOfStickerAfId);
          }
          final String _tmpAfPath;
          if (_cursorIndexOfStickerAfPath == -1) {
            _tmpAfPath = null;
          } else {
            _tmpAfPath = _cursor.getString(_cursorIndexOfStickerAfPath);
          }
          final boolean _tmpAfAnimated;
          final int _tmp;
          // A missing animated column counts as 0, so the sticker reads as not animated.
          if (_cursorIndexOfStickerAfAnimated == -1) {
            _tmp = 0;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfStickerAfAnimated);
          }
          _tmpAfAnimated = _tmp != 0;
          final String _tmpAfEmojis;
          if (_cursorIndexOfStickerAfEmojis == -1) {
            _tmpAfEmojis = null;
          } else {
            _tmpAfEmojis = _cursor.getString(_cursorIndexOfStickerAfEmojis);
          }
          final long _tmpAfSize;
          // Missing numeric columns default to 0 rather than being read from the cursor.
          if (_cursorIndexOfStickerAfSize == -1) {
            _tmpAfSize = 0;
          } else {
            _tmpAfSize = _cursor.getLong(_cursorIndexOfStickerAfSize);
          }
          final long _tmpAfDuration;
          if (_cursorIndexOfStickerAfDuration == -1) {
            _tmpAfDuration = 0;
          } else {
            _tmpAfDuration = _cursor.getLong(_cursorIndexOfStickerAfDuration);
          }
          final long _tmpAfCreateTs;
          if (_cursorIndexOfStickerAfCreateTs == -1) {
            _tmpAfCreateTs = 0;
          } else {
            _tmpAfCreateTs = _cursor.getLong(_cursorIndexOfStickerAfCreateTs);
          }
          // The seven values go to the Sticker constructor in SELECT order: id, path, animated,
          // emojis, size, duration, create_ts.
          _item_1 = new Sticker(_tmpAfId,_tmpAfPath,_tmpAfAnimated,_tmpAfEmojis,_tmpAfSize,_tmpAfDuration,_tmpAfCreateTs);
          // The list is the one the caller created for this pack id, so the caller sees the
          // sticker once this method returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Only the cursor is closed in this finally; it runs even if building a sticker throws.
      _cursor.close();
    }
  }
}
