/*
 * Buffers event rows in memory and writes them to SQLite in one transaction, either when the
 * buffer reaches its size limit or after a delay that starts with the first buffered row. When
 * caching is off, each row goes straight to insertDirect. A reentrant lock guards the list, and
 * the delayed flush runs as a coroutine on the IO dispatcher.
 */
package com.bytedance.applog.priority.original

import android.database.sqlite.SQLiteDatabase
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class InsertCache(
    val config: InsertCacheConfig,
    private val db: () -> SQLiteDatabase,
    // EventKey the key after insert.
    private val insertDirect: (Model.EventKey, String) -> Model.EventKey
) : CoroutineScope {
    companion object {
        const val FLUSH_CACHE_DEFAULT = 0
        const val FLUSH_CACHE_REPORT = 1
        const val FLUSH_CACHE_COUNT = 2
        const val FLUSH_CACHE_ALL_GROUP_ID = 3
    }

    private val cache: MutableList<Pair<Model.EventKey, String>> = ArrayList()
    private val lock = ReentrantLock()
    /**
     * Caching needs both the flag and a positive size; with maxCacheSize 0, every call writes
     * directly.
     */
    private val enable = config.cacheEnable && config.maxCacheSize > 0

    private val eventCacheListener = object : EventCacheListener {
        // Only the first row added to an empty buffer starts the timer, so the delay counts from
        // the oldest buffered row.
        override fun onEventCacheAddFirst() {
            flushJob?.cancel()
            flushJob = launch {
                delay(config.cacheTime)
                onEventCacheClear()
            }
        }

        override fun onEventCacheClear() {
            // Timed flushes pass FLUSH_CACHE_DEFAULT, which the default notFlushType set does not
            // contain, so they are not skipped.
            flushCacheToDB(FLUSH_CACHE_DEFAULT)
        }
    }
    private var flushJob: Job? = null

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    fun insertEventWithCache(key: Model.EventKey, value: String): Model.EventKey? {
        if (!enable) {
            return insertDirect(key, value)
        }
        try {
            lock.lock()
            cache.add(key to value)
            if (cache.size == 1) {
                eventCacheListener.onEventCacheAddFirst()
            }
            // Example: with maxCacheSize 3, the third row writes all three rows in one transaction
            // and cancels the pending timer.
            if (cache.size >= config.maxCacheSize) {
                kotlin.runCatching {
                    db().beginTransaction()
                    cache.forEach {
                        insertDirect(it.first, it.second)
                    }
                    cache.clear()
                    flushJob?.cancel()
                    db().setTransactionSuccessful()
                }
                // endTransaction sits outside runCatching, so a failed batch still closes the
                // transaction and is rolled back if setTransactionSuccessful was not reached.
                db().endTransaction()
            }

        } finally {
            lock.unlock()
        }
        // Returns the caller's key, not the one insertDirect produces, because the row may still
        // be buffered.
        return key
    }

    fun flushCacheToDB(type: Int) {
        if (!enable) {
            return
        }
        // Types listed in notFlushType are ignored. With the default set, FLUSH_CACHE_REPORT and
        // FLUSH_CACHE_ALL_GROUP_ID leave rows for the size limit or the timer.
        if (config.notFlushType?.contains(type) == true) {
            return
        }
        try {
            lock.lock()
            if (cache.isEmpty()) {
                return
            }
            kotlin.runCatching {
                db().beginTransaction()
                cache.forEach {
                    insertDirect(it.first, it.second)
                }
                cache.clear()
                db().setTransactionSuccessful()
            }
            db().endTransaction()
        } catch (e: Throwable) {
        } finally {
            lock.unlock()
        }
    }

    fun clearCache() {
        if (!enable) {
            return
        }
        try {
            lock.lock()
            // Drops buffered rows without writing them. The timer is not cancelled and later finds
            // an empty buffer.
            cache.clear()
        } finally {
            lock.unlock()
        }
    }
}
