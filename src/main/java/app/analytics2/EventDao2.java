package app.analytics2;

import android.database.Cursor;

import c.v.j_2;
import c.v.m_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Room-style DAO for the event table. Each write runs the adapter inside a try/finally pair of
 * database calls.
 */
public final class EventDao2 extends EventDao {
    public final j_2 __db;
    public final c.v.b_2<Event> __deletionAdapterOfEvent;

    public final c.v.c_2<Event> __insertionAdapterOfEvent;

    public final c.v.b_2<Event> __updateAdapterOfEvent;

    public final JsonConverter converter = new JsonConverter();

    public EventDao2(j_2 database) {
        __db = database;
        __insertionAdapterOfEvent = new c.v.c_2<Event>(database) {
            @Override
            public String d() {
                // nullif binds an id of 0 as NULL rather than 0. OR ABORT fails the statement on a
                // constraint conflict.
                return "INSERT OR ABORT INTO `event` (`id`,`name`,`params`,`timestamp`,`request_id`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void g(c.x.a.f_2 statement, Event value) {
                // Bind indexes follow the column list in the SQL: 1 id, 2 name, 3 params, 4
                // timestamp, 5 request_id.
                statement.n(1, value.getId());
                if (value.getName() == null) {
                    statement.z(2);
                } else {
                    statement.d(2, value.getName());
                }
                // params are stored as JSON text. A null conversion result is bound as SQL NULL.
                final String _tmp = converter.toJson(value.getParams());
                if (_tmp == null) {
                    statement.z(3);
                } else {
                    statement.d(3, _tmp);
                }
                statement.n(4, value.getTimestamp());
                if (value.getRequestId() == null) {
                    statement.z(5);
                } else {
                    statement.d(5, value.getRequestId());
                }
            }
        };
        __deletionAdapterOfEvent = new c.v.b_2<Event>(database) {
            @Override
            public String d() {
                return "DELETE FROM `event` WHERE `id` = ?";
            }

            @Override
            public void g(c.x.a.f_2 statement, Event value) {
                statement.n(1, value.getId());
            }
        };
        __updateAdapterOfEvent = new c.v.b_2<Event>(database) {
            @Override
            public String d() {
                return "UPDATE OR ABORT `event` SET `id` = ?,`name` = ?,`params` = ?,`timestamp` = ?,`request_id` = ? WHERE `id` = ?";
            }

            @Override
            public void g(c.x.a.f_2 statement, Event value) {
                statement.n(1, value.getId());
                if (value.getName() == null) {
                    statement.z(2);
                } else {
                    statement.d(2, value.getName());
                }
                final String _tmp = converter.toJson(value.getParams());
                if (_tmp == null) {
                    statement.z(3);
                } else {
                    statement.d(3, _tmp);
                }
                statement.n(4, value.getTimestamp());
                if (value.getRequestId() == null) {
                    statement.z(5);
                } else {
                    statement.d(5, value.getRequestId());
                }
                // Parameter 6 is the WHERE id. It is bound from the same getId, so the row keeps
                // its id.
                statement.n(6, value.getId());
            }
        };
    }

    @Override
    public void delete(final Event... events) {
        __db.b();
        __db.c();
        try {
            __deletionAdapterOfEvent.i(events);
            __db.t();
        } finally {
            // Runs even when the adapter throws. In that case t() has been skipped.
            __db.g();
        }
    }

    @Override
    public List<Event> getAll() {
        // Rows come oldest first. Rows with equal timestamps have no defined order.
        final String _sql = "SELECT * FROM event ORDER BY timestamp ASC";
        final m_2 _statement = m_2.a(_sql, 0);
        __db.b();
        __db.c();
        try {
            final Cursor _cursor = c.v.t.c_2.c(__db, _statement, false, null);
            try {
                // Columns are looked up by name, so the column order of SELECT * does not matter.
                final int _cursorIndexOfId = c.v.t.b_2.c(_cursor, "id");
                final int _cursorIndexOfName = c.v.t.b_2.c(_cursor, "name");
                final int _cursorIndexOfParams = c.v.t.b_2.c(_cursor, "params");
                final int _cursorIndexOfTimestamp = c.v.t.b_2.c(_cursor, "timestamp");
                final int _cursorIndexOfRequestId = c.v.t.b_2.c(_cursor, "request_id");
                final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    final String _tmpName;
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                    final Map<String, Object> _tmpParams;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfParams);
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
                __db.t();
                return _result;
            } finally {
                // The cursor is closed before the outer finally runs, even when mapping throws.
                _cursor.close();
                _statement.w();
            }
        } finally {
            __db.g();
        }
    }

    @Override
    public void insert(final Event... events) {
        __db.b();
        __db.c();
        try {
            __insertionAdapterOfEvent.i(events);
            __db.t();
        } finally {
            __db.g();
        }
    }

    @Override
    public void update(final Event... events) {
        __db.b();
        __db.c();
        try {
            __updateAdapterOfEvent.i(events);
            __db.t();
        } finally {
            __db.g();
        }
    }
}
