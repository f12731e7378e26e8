// Stand-in for the AppLog priority SDK's report group (com.bytedance.applog.priority.original.Group): takes the
// events its config names (all when it names none) into its priority's database and, when run, reports them in
// batches with the header through the given sender, deleting each batch the sender accepts.
package com.bytedance.applog.priority.original

import org.json.JSONArray
import org.json.JSONObject

data class GroupConfig(
    val groupId: Int,
    val interval: Int,
    val priorityName: Model.PriorityName,
    val events: Set<String> = emptySet(),
    val batchSize: Int = 100
)

class Group(
    val config: GroupConfig,
    private val db: DatabaseInterface,
    private val sender: (JSONObject) -> Boolean
) : GroupInterface {
    @Volatile
    private var lastRunSecs = 0L

    @Volatile
    private var flushRequested = false

    override fun groupId(): Int = config.groupId

    override fun interval(): Int = config.interval

    override fun insertEvent(eventType: Model.EventType, eventName: String, json: JSONObject): Model.EventKey? {
        return db.insert(Model.EventKey(config.priorityName, eventType, eventName), json.toString())
    }

    override fun match(
        eventType: Model.EventType,
        event: String,
        json: Lazy<JSONObject>?,
        wildcardParams: JSONObject?
    ): Boolean = config.events.isEmpty() || event in config.events

    override fun isEmpty(): Boolean = db.count() == 0

    override fun getEventCount(): Int = db.count()

    override fun isTimeout(runTimeSecs: Long): Boolean =
        flushRequested || runTimeSecs - lastRunSecs >= config.interval

    override suspend fun doWork(header: Lazy<JSONObject>, runTimeSecs: Long) {
        lastRunSecs = runTimeSecs
        flushRequested = false
        while (true) {
            val rows = db.query(config.batchSize)
            if (rows.isEmpty()) return
            val events = JSONArray()
            rows.forEach { events.put(JSONObject(it.second).put("event", it.first.eventName)) }
            val body = JSONObject().put("header", header.value).put("event_v3", events)
            if (!sender(body)) return
            db.delete(rows.map { it.first })
        }
    }

    override fun flush() {
        flushRequested = true
    }

    override fun clear() {
        db.clear()
    }

    override fun destroy() {}
}
