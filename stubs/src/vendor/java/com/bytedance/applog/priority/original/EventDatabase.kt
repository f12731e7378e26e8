// Stand-in for the AppLog priority SDK's event database (com.bytedance.applog.priority.original.EventDatabase): one
// SQLite file per app id and priority, opened through the tree's SqliteDbHelper; events keep their insert order.
package com.bytedance.applog.priority.original

import android.content.ContentValues
import android.content.Context
import com.bytedance.applog.log.AbsLogger

internal class EventDatabase(
    val logger: AbsLogger,
    val context: Context,
    val appId: String,
    val priorityName: Model.PriorityName
) : DatabaseInterface {
    private val helper by lazy {
        SqliteDbHelper(
            logger, context, "applog_priority_db_${priorityName.name.lowercase()}_$appId", null, 1,
            listOf("CREATE TABLE IF NOT EXISTS events (id integer primary key autoincrement, " +
                "event_type integer NOT NULL, event_name TEXT NOT NULL, value TEXT NOT NULL)")
        )
    }

    override fun insert(key: Model.EventKey, value: String): Model.EventKey {
        val values = ContentValues(3).apply {
            put("event_type", key.eventType.type)
            put("event_name", key.eventName)
            put("value", value)
        }
        return key.copy(id = helper.writableDatabase.insert("events", null, values))
    }

    override fun query(limit: Int): List<Pair<Model.EventKey, String>> {
        val rows = ArrayList<Pair<Model.EventKey, String>>()
        helper.readableDatabase.rawQuery(
            "select id, event_type, event_name, value from events order by id asc limit ?", arrayOf(limit.toString())
        ).use {
            while (it.moveToNext()) {
                val type = Model.EventType.values().first { t -> t.type == it.getInt(1) }
                rows.add(Model.EventKey(priorityName, type, it.getString(2), it.getLong(0)) to it.getString(3))
            }
        }
        return rows
    }

    override fun delete(keys: List<Model.EventKey>): Int {
        return keys.sumOf { helper.writableDatabase.delete("events", "id = ?", arrayOf(it.id.toString())) }
    }

    override fun count(): Int {
        helper.readableDatabase.rawQuery("select count(*) from events", null).use {
            return if (it.moveToFirst()) it.getInt(0) else 0
        }
    }

    override fun clear() {
        helper.writableDatabase.delete("events", null, null)
    }
}
