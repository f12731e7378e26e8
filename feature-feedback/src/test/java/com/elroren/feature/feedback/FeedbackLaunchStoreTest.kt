/*
 * Checks how FeedbackLaunchStore hands out a pending screenshot launch. Each launch takes the next
 * id and replaces the one pending. consumeLaunchRequest answers only for the current id and only
 * once, and consumeDraft hands the draft out once. The store is a shared object, so each call sees
 * the state left by the one before.
 */
package com.elroren.feature.feedback

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FeedbackLaunchStoreTest {
    @Test
    fun aLaunchIsHandedOutOnceAndOnlyToItsOwnId() {
        FeedbackLaunchStore.launch(byteArrayOf(1, 2), capturedAtMillis = 10L, routeHint = "settings")
        val first = FeedbackLaunchStore.currentLaunchRequest
        FeedbackLaunchStore.launch(byteArrayOf(3), capturedAtMillis = 20L)
        val second = FeedbackLaunchStore.currentLaunchRequest
        // The newer launch replaces the pending one.
        assertEquals(first.id + 1, second.id)
        // The replaced launch's id gets nothing.
        assertNull(FeedbackLaunchStore.consumeLaunchRequest(first.id))
        assertEquals(20L, FeedbackLaunchStore.consumeLaunchRequest(second.id)?.draft?.capturedAtMillis)
        // A second consume of the same id finds nothing left.
        assertNull(FeedbackLaunchStore.consumeLaunchRequest(second.id))
        // The cleared placeholder (id 0) is never handed out.
        assertNull(FeedbackLaunchStore.consumeLaunchRequest(0L))

        FeedbackLaunchStore.launch(byteArrayOf(4, 5), capturedAtMillis = 30L)
        assertArrayEquals(byteArrayOf(4, 5), FeedbackLaunchStore.consumeDraft()?.screenshotPng)
        // The draft was already taken, so a second consume returns null.
        assertNull(FeedbackLaunchStore.consumeDraft())
    }
}
