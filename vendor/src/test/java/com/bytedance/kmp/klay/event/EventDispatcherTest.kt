/*
 * Tests sticky and plain delivery on EventDispatcher. The scope uses Dispatchers.Unconfined, so
 * subscribers start on the calling thread and receive events during the send or subscribe calls.
 * The lists can therefore be checked right after scope.cancel. Two event classes show that
 * subscriptions filter by class.
 */
package com.bytedance.kmp.klay.event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test

class EventDispatcherTest {
    data class Refresh(val id: Int) : KlayEvent
    data class Other(val id: Int) : KlayEvent

    @Test
    fun stickyEventReplaysOnlyTheLatestUntilCleared() {
        val dispatcher = EventDispatcher()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        dispatcher.sendStickyEvent(Refresh(1))
        // The second sticky send replaces the first, so a later subscriber sees only 2.
        dispatcher.sendStickyEvent(Refresh(2))

        val late = mutableListOf<Int>()
        dispatcher.subscribeStickyEvent(Refresh::class, scope) { late += it.id }
        // Clearing removes the stored sticky event, so the subscriber that follows gets no replay.
        dispatcher.clearStickyEvent(Refresh::class)
        val afterClear = mutableListOf<Int>()
        dispatcher.subscribeStickyEvent(Refresh::class, scope) { afterClear += it.id }
        // Cancelling the scope ends the subscriptions started in it.
        scope.cancel()

        assertEquals(listOf(2), late)
        assertEquals(emptyList<Int>(), afterClear)
    }

    @Test
    fun stickySubscriberKeepsReceivingAfterTheEventIsCleared() {
        val dispatcher = EventDispatcher()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val got = mutableListOf<Int>()
        // Subscribing before any sticky event exists gets nothing until the first send.
        dispatcher.subscribeStickyEvent(Refresh::class, scope) { got += it.id }
        dispatcher.sendStickyEvent(Refresh(1))
        // Clearing drops the stored event, but the existing subscription keeps running and
        // receives 2.
        dispatcher.clearStickyEvent(Refresh::class)
        dispatcher.sendStickyEvent(Refresh(2))
        scope.cancel()

        assertEquals(listOf(1, 2), got)
    }

    @Test
    fun plainEventReachesOnlySubscribersOfItsClass() {
        val dispatcher = EventDispatcher()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val got = mutableListOf<Int>()
        dispatcher.subscribeEvent(Refresh::class, scope) { got += it.id }

        // An event of another class is not delivered to a Refresh subscriber.
        dispatcher.sendEvent(Other(9))
        dispatcher.sendEvent(Refresh(4))
        scope.cancel()

        assertEquals(listOf(4), got)
    }
}
