/*
 * Each CJPayTradeQueryLiveHeart here is built with a 100 ms span and a request limit, where -1
 * means none. run() fires the first query at once. A listener that posts goOnQuerying plays an
 * unpaid answer, which schedules the next query one span later. Robolectric's idleFor advances
 * virtual time, so delayed queries fire without real waiting.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CJPayTradeQueryLiveHeartTest {
    /** The trade query answers "unpaid" every time, so the counter keeps asking until its limit. */
    private fun unpaidHeart(maxRequests: Int): Pair<CJPayTradeQueryLiveHeart, MutableList<Int>> {
        val heart = CJPayTradeQueryLiveHeart(100, maxRequests)
        val queries = mutableListOf<Int>()
        heart.onTradeQueryListener = object : CJPayTradeQueryLiveHeart.OnTradeQueryListener {
            override fun onTradeQuery(params: Map<String?, String?>?) {
                // The count is read inside the callback, so the list shows 1, 2, 3.
                queries += heart.mCurrentRequestCount
                // Posting instead of calling goOnQuerying directly mimics an asynchronous answer
                // and avoids re-entering the heart from its own callback.
                android.os.Handler(Looper.getMainLooper()).post { heart.goOnQuerying() }
            }
        }
        return heart to queries
    }

    @Test
    fun unpaidTradeIsQueriedEveryTimeSpanUntilTheLimitThenStops() {
        val (heart, queries) = unpaidHeart(3)
        heart.run()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        assertEquals(listOf(1, 2, 3), queries)
        // After the third query the heart reports the last request, so 5 idle seconds bring no
        // fourth query.
        assertTrue(heart.isLastRequest)
    }

    @Test
    fun anOutstandingQueryBlocksTheNextAndStopEndsQuerying() {
        val heart = CJPayTradeQueryLiveHeart(100, -1)
        var count = 0
        heart.onTradeQueryListener = object : CJPayTradeQueryLiveHeart.OnTradeQueryListener {
            override fun onTradeQuery(params: Map<String?, String?>?) { count++ }
        }
        heart.run()
        // The first query is never answered, so the heart is still connecting and this second run
        // is ignored.
        heart.run()
        assertEquals(1, count)
        assertTrue(heart.mIsQueryConnecting)

        heart.stop()
        // After stop, goOnQuerying schedules nothing that fires within a second.
        heart.goOnQuerying()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, count)
    }

    @Test
    fun withoutALimitAnUnpaidTradeKeepsBeingQueried() {
        val heart = CJPayTradeQueryLiveHeart(100, -1)
        var count = 0
        // As the result page does: an unpaid answer asks again unless it was the last request.
        heart.onTradeQueryListener = object : CJPayTradeQueryLiveHeart.OnTradeQueryListener {
            override fun onTradeQuery(params: Map<String?, String?>?) {
                count++
                android.os.Handler(Looper.getMainLooper()).post {
                    if (!heart.isLastRequest) heart.goOnQuerying()
                }
            }
        }
        heart.run()
        // Queries at 0, 100, 200, 300, 400 and 500 ms give 6, and the 600 ms one falls outside the
        // 550 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550))
        // Stopping before the assertion keeps further queries from changing the count.
        heart.stop()

        assertEquals(6, count)
    }
}
