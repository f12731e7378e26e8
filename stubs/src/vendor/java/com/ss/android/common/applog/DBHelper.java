// Stand-in for the legacy AppLog SDK's database helper (com.ss.android.common.applog.DBHelper): the pragma and WAL
// switches its event database opens with (the host may change them before it opens), and the store of events to
// forward, kept in insert order in SQLite and read back in packs of at most a given byte size.
package com.ss.android.common.applog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DBHelper {
    public static volatile boolean connectLimitAll;
    public static volatile boolean connectLimitLow;
    public static volatile boolean closeSynchronous;
    public static volatile long mmapSize;
    public static volatile int checkpointLimit;
    /** Negative turns write-ahead logging off. */
    public static volatile long walCleanTime;
    public static volatile boolean switchWalAdvance;

    private static volatile DBHelper sInstance;
    private final SQLiteOpenHelper helper;

    /** Events read (and deleted) together: their count and their JSON array text. */
    public static class ForwardEventPack {
        public final int eventCount;
        public final String eventV3JsonArray;

        ForwardEventPack(int eventCount, String eventV3JsonArray) {
            this.eventCount = eventCount;
            this.eventV3JsonArray = eventV3JsonArray;
        }
    }

    private DBHelper(Context context) {
        helper = new SQLiteOpenHelper(context, "ss_app_log_forward.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS forward_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "event TEXT, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DBHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DBHelper.class) {
                if (sInstance == null) {
                    sInstance = new DBHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /** The row id, or -1 when the row could not be written. */
    public long insertForwardEvent(String event, String value) {
        ContentValues values = new ContentValues(2);
        values.put("event", event);
        values.put("value", value);
        return helper.getWritableDatabase().insert("forward_event", null, values);
    }

    /** Oldest first, stopping before the pack would pass maxSize bytes (the first event always goes). */
    public List<Pair<Long, JSONObject>> queryForwardEvents(long maxSize) {
        List<Pair<Long, JSONObject>> events = new ArrayList<>();
        long size = 0;
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT _id, value FROM forward_event ORDER BY _id ASC", null)) {
            while (cursor.moveToNext()) {
                String value = cursor.getString(1);
                size += value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
                if (!events.isEmpty() && size > maxSize) {
                    break;
                }
                JSONObject json;
                try {
                    json = value == null ? new JSONObject() : new JSONObject(value);
                } catch (Exception e) {
                    json = new JSONObject();
                }
                events.add(new Pair<>(cursor.getLong(0), json));
            }
        }
        return events;
    }

    public void deleteForwardEvents(List<Pair<Long, JSONObject>> events) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Pair<Long, JSONObject> event : events) {
                db.delete("forward_event", "_id = ?", new String[]{String.valueOf(event.first)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Null when nothing is stored. */
    public ForwardEventPack queryForwardEventPackAndDelete(long maxSize) {
        List<Pair<Long, JSONObject>> events = queryForwardEvents(maxSize);
        if (events.isEmpty()) {
            return null;
        }
        deleteForwardEvents(events);
        JSONArray array = new JSONArray();
        for (Pair<Long, JSONObject> event : events) {
            array.put(event.second);
        }
        return new ForwardEventPack(events.size(), array.toString());
    }
}
