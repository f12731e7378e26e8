/*
 * Hands out one database per priority name, creating it on first request and keeping it in a map
 * shared by every pool instance.
 */
package com.bytedance.applog.priority.original

import android.content.Context
import com.bytedance.applog.log.AbsLogger
import java.util.concurrent.ConcurrentHashMap

internal class EventDatabasePool(val logger: AbsLogger, val context: Context, val appId: String) {
    companion object {
        /**
         * This map lives in the companion object, so pools built with another context or appId
         * still get the database first made for that priority name.
         */
        private val DB_POOL by lazy { ConcurrentHashMap<Model.PriorityName, DatabaseInterface>(6) }
    }

    fun getDb(priorityName: Model.PriorityName): DatabaseInterface {
        return DB_POOL.getOrPut(priorityName) {
            EventDatabase(logger, context, appId, priorityName)
        }
    }


}
