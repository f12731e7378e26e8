/*
 * Checks the insert cache, which buffers rows and writes them in insertion order through a writer
 * that can fail once on demand. A write happens when the buffer reaches its size, when caching is
 * off, or on certain flush kinds. A failed write keeps the rows buffered.
 */
package com.bytedance.applog.priority.original

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InsertCacheTest {
    /**
     * An in-memory database, so nothing persists between tests.
     */
    private val db = SQLiteDatabase.create(null)
    private val written = mutableListOf<String>()
    private var failNext = false

    /**
     * The writer throws once when failNext is set. Otherwise it records the value and returns the
     * key.
     */
    private fun cache(maxSize: Int) = InsertCache(InsertCacheConfig(true, maxSize, 60_000L), { db }) { key, value ->
        if (failNext) {
            failNext = false
            throw IllegalStateException("disk full")
        }
        written += value
        key
    }

    private fun key(name: String) = Model.EventKey(Model.PriorityName.High, Model.EventType.EventV3, name)

    @Test
    fun rowsWaitUntilTheCacheIsFullThenGoInInsertOrder() {
        val cache = cache(3)
        cache.insertEventWithCache(key("a"), "a")
        cache.insertEventWithCache(key("b"), "b")
        assertEquals(emptyList<String>(), written)
        cache.insertEventWithCache(key("c"), "c")
        // The third insert fills the buffer of size 3, and all three rows are written in insertion
        // order.
        assertEquals(listOf("a", "b", "c"), written)

        // With caching off every row goes straight through.
        cache(0).insertEventWithCache(key("d"), "d")
        assertEquals(listOf("a", "b", "c", "d"), written)
    }

    @Test
    fun reportFlushIsHeldBackButTheDefaultFlushWritesTheBuffer() {
        val cache = cache(10)
        cache.insertEventWithCache(key("a"), "a")
        cache.flushCacheToDB(InsertCache.FLUSH_CACHE_REPORT)
        // Report and all-group flushes leave the buffer as it is.
        cache.flushCacheToDB(InsertCache.FLUSH_CACHE_ALL_GROUP_ID)
        assertEquals(emptyList<String>(), written)
        // The default flush writes whatever is buffered.
        cache.flushCacheToDB(InsertCache.FLUSH_CACHE_DEFAULT)
        assertEquals(listOf("a"), written)
        // The buffer was emptied, so a second flush writes nothing again.
        cache.flushCacheToDB(InsertCache.FLUSH_CACHE_COUNT)
        assertEquals(listOf("a"), written)
    }

    @Test
    fun aFailedBatchStaysBufferedAndIsWrittenByTheNextFlush() {
        val cache = cache(2)
        cache.insertEventWithCache(key("a"), "a")
        failNext = true
        // Filling the buffer triggers a write that fails, so both rows stay buffered.
        cache.insertEventWithCache(key("b"), "b")
        assertEquals(emptyList<String>(), written)
        cache.flushCacheToDB(InsertCache.FLUSH_CACHE_DEFAULT)
        // The next default flush writes both rows in their original order.
        assertEquals(listOf("a", "b"), written)
    }
}
