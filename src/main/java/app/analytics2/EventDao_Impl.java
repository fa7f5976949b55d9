/*
 * Maps Event objects to rows of the event table and back for the analytics uploader. Three
 * statement adapters, built once in the constructor over the same database, turn an Event into
 * bound SQL for insert, for delete by id and for update by id. The shared JsonConverter turns the
 * params map into text on the way in and back into a map on the way out. Every public method is
 * one short transaction: begin, run, mark successful, end. A throw therefore rolls back every row
 * of that call. getAll reads all rows oldest first and rebuilds the Events, setting the request id
 * after construction.
 */
package app.analytics2;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Room-style DAO for the event table. Each write runs the adapter inside a try/finally pair of
 * database calls.
 */
public final class EventDao_Impl extends EventDao {
    /**
     * Every statement and transaction runs against this one database, and the three adapters are
     * built over it as well.
     */
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<Event> __deletionAdapterOfEvent;

    public final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

    public final EntityDeletionOrUpdateAdapter<Event> __updateAdapterOfEvent;

    /**
     * One converter serves both directions: insert and update bind its toJson output, and getAll
     * passes the stored text to fromJson.
     */
    public final JsonConverter converter = new JsonConverter();

    public EventDao_Impl(RoomDatabase database) {
        __db = database;
        __insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(database) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL rather than 0. OR ABORT fails the statement on a
                // constraint conflict.
                return "INSERT OR ABORT INTO `event` (`id`,`name`,`params`,`timestamp`,`request_id`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Event value) {
                // Bind indexes follow the column list in the SQL: 1 id, 2 name, 3 params, 4
                // timestamp, 5 request_id.
                statement.bindLong(1, value.getId());
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                // params are stored as JSON text. A null conversion result is bound as SQL NULL.
                final String _tmp = converter.toJson(value.getParams());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                statement.bindLong(4, value.getTimestamp());
                if (value.getRequestId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getRequestId());
                }
            }
        };
        __deletionAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(database) {
            @Override
            public String createQuery() {
                // Only the id is bound, so no other field of the passed Event affects the delete.
                // An id that matches no row deletes nothing.
                return "DELETE FROM `event` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Event value) {
                statement.bindLong(1, value.getId());
            }
        };
        __updateAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `event` SET `id` = ?,`name` = ?,`params` = ?,`timestamp` = ?,`request_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Event value) {
                // Bindings 1 to 5 are the same as in the insert adapter, so a change to one bind
                // list has to be made in both.
                statement.bindLong(1, value.getId());
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                final String _tmp = converter.toJson(value.getParams());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                statement.bindLong(4, value.getTimestamp());
                if (value.getRequestId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getRequestId());
                }
                // Parameter 6 is the WHERE id. It is bound from the same getId, so the row keeps
                // its id.
                statement.bindLong(6, value.getId());
            }
        };
    }

    @Override
    public void delete(final Event... events) {
        // Guards against calling this blocking method from inside a coroutine-based transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once for each event, all inside this transaction.
            // Either every listed row is removed or, if any step throws, none is.
            __deletionAdapterOfEvent.handleMultiple(events);
            __db.setTransactionSuccessful();
        } finally {
            // Runs even when the adapter throws. In that case setTransactionSuccessful() has been skipped.
            __db.endTransaction();
        }
    }

    @Override
    public List<Event> getAll() {
        // Rows come oldest first. Rows with equal timestamps have no defined order.
        final String _sql = "SELECT * FROM event ORDER BY timestamp ASC";
        // The query has no placeholders, so it is acquired with zero bind slots. The inner finally
        // releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Wrapping the read in a transaction stops the row set from changing partway through this
        // read.
        __db.beginTransaction();
        try {
            // false asks for no in-memory copy of the cursor, and null passes no cancellation
            // signal.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Columns are looked up by name, so the column order of SELECT * does not matter.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
                final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
                // The list is sized to the row count up front. An empty table gives an empty list,
                // never null.
                final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    final String _tmpName;
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                    final Map<String, Object> _tmpParams;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfParams);
                    // A NULL params column reaches fromJson as null, so what the converter returns
                    // for null becomes the params of that row.
                    _tmpParams = converter.fromJson(_tmp);
                    final long _tmpTimestamp;
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                    // The constructor takes no request id, so it is set afterwards. A NULL column
                    // gives null.
                    final Event _item = new Event(_tmpId,_tmpName,_tmpParams,_tmpTimestamp);
                    _item.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
                    _result.add(_item);
                }
                // Reached only after every row has been mapped. An exception while mapping skips
                // it.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed before the outer finally runs, even when mapping throws.
                _cursor.close();
                // Releasing hands the query object back to Room's shared pool, so it must not be
                // touched after this point.
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final Event... events) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The insert statement runs once for each event, in order. An ABORT conflict on any
            // one of them throws, and the whole call is rolled back.
            __insertionAdapterOfEvent.insert(events);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final Event... events) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each event rewrites the row that matches its own id. An id with no row updates
            // nothing and raises no error.
            __updateAdapterOfEvent.handleMultiple(events);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
