package org.chromium.wschannel

import com.bytedance.common.wschannel.model.WsChannelMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrontierQueuesTest {
    /**
     * Builds a message that differs from others only by its service number, which the assertions
     * read.
     */
    private fun msg(service: Int) = WsChannelMsg().apply { this.service = service }

    @Test
    fun messageQueueDropsTheOldestPastItsSizeAndExpiresOnlyWhenMoreThanHalfFull() {
        // Holds at most 2 messages. 3600 is an expiry long enough that nothing expires during the
        // test.
        val capped = MessageLimitQueue(2, 3600)
        val first = msg(1)
        capped.push(first)
        capped.push(msg(2))
        capped.push(msg(3))
        assertEquals(2, capped.size())
        // The third push dropped message 1, so the oldest left, message 2, comes out first.
        assertEquals(2, capped.pop().message.service)

        // Everything is already expired (limit below zero), but the scan runs only above half of the size.
        val expiring = MessageLimitQueue(4, -1)
        expiring.push(msg(1))
        expiring.push(msg(2))
        assertEquals(2, expiring.size())
        // With 3 items and a size of 4, the queue is more than half full (3 > 2), so the expiry
        // scan runs and removes all three.
        expiring.push(msg(3))
        assertEquals(0, expiring.size())
        // `pop` on an empty queue returns null.
        assertNull(expiring.pop())
    }

    @Test
    fun ackCacheEvictsTheLeastRecentlyUsedAndPurgesExpiredEntriesBeforeAnInsert() {
        val lru = AckMessageLRUCache(2, 3600)
        val one = msg(1)
        lru.put(1L, one)
        lru.put(2L, msg(2))
        // Reading key 1 makes it the most recently used, so key 2 is the one evicted when key 3
        // goes in.
        assertSame(one, lru.get(1L))
        lru.put(3L, msg(3))
        assertSame(one, lru.get(1L))
        assertNull(lru.get(2L))

        val expiring = AckMessageLRUCache(4, -1)
        expiring.put(1L, msg(1))
        expiring.put(2L, msg(2))
        expiring.put(3L, msg(3))
        // Three entries that are already expired can still be read at this point.
        assertEquals(3, expiring.get(3L)!!.service)
        expiring.put(4L, msg(4))
        assertNull(expiring.get(1L))
        // `put(4L)` purged the expired keys 1 and 3 before adding key 4, so key 4 survives.
        assertNull(expiring.get(3L))
        assertEquals(4, expiring.get(4L)!!.service)
    }
}
