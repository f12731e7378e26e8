/*
 * Starts a SignQueryLiveHeart with params and a status callback, and lets 5 virtual seconds pass
 * twice. Each start must end with one processing status, and the same instance must accept a
 * second start.
 */
package com.android.ttcjpaysdk.integrated.sign.counter.model

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignQueryLiveHeartTest {
    /** No pay server answers the sign query, so the poll ends once, still processing, and never signed. */
    @Test
    fun unansweredSignQueryEndsOnceAsProcessingAndCanStartAgain() {
        val results = mutableListOf<Int>()
        val heart = SignQueryLiveHeart()
        heart.setParams(mapOf("token" to "t"))
        // Only the status is recorded; the second callback argument is ignored.
        heart.setQueryCallBack { status, _ -> results += status }

        heart.start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(SignQueryLiveHeart.RESULT_STATUS_PROCESSING), results)

        heart.start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // results keeps the first run's entry, so exactly two entries means the second start
        // reported once and the first did not report again.
        assertEquals(List(2) { SignQueryLiveHeart.RESULT_STATUS_PROCESSING }, results)
    }
}
