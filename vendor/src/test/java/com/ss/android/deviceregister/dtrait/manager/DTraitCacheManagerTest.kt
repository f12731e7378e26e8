/*
 * Checks how the cache manager reads values from disk and from memory, and when `awaitUpdate` is
 * released.
 */
package com.ss.android.deviceregister.dtrait.manager

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DTraitCacheManagerTest {
    /**
     * Both managers in the test share this application context, and with it the same storage.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun diskValuesReachANewManagerAndOnlyABulkUpdateWakesAWaiter() {
        // The value is written through one instance and read through another, so the read must
        // come from disk rather than from that instance's memory.
        DTraitCacheManager(context).updateDiskCache("dtrait_pk1", "key-1")
        val cache = DTraitCacheManager(context)
        assertEquals("key-1", cache.getCacheOrFromDisk("dtrait_pk1"))
        // A key that was never stored reads as an empty string, not null.
        assertEquals("", cache.getCacheOrFromDisk("dtrait_pk2"))

        cache.updateMemoryCache("dtrait_version", "3")
        // A single-key memory update does not release a waiter.
        assertFalse(cache.awaitUpdate(10, TimeUnit.MILLISECONDS))
        cache.updateMemoryCache(emptyMap())
        // An empty bulk update does not release a waiter either.
        assertFalse(cache.awaitUpdate(10, TimeUnit.MILLISECONDS))

        cache.updateMemoryCache(mapOf("dtrait_pk2" to "key-2"))
        // A non-empty bulk update releases exactly one wait.
        assertTrue(cache.awaitUpdate(10, TimeUnit.MILLISECONDS))
        assertEquals("key-2", cache.getCacheOrFromDisk("dtrait_pk2"))
        // Each update is taken by one waiter.
        assertFalse(cache.awaitUpdate(10, TimeUnit.MILLISECONDS))
    }
}
