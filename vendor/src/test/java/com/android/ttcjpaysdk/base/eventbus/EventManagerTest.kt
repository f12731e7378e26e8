/*
 * Exercises the EventManager singleton. Observers register and declare through listEvents which
 * event classes they take. notify queues delivery on the main looper, while notifyNow and
 * notifyLastNow deliver at once on the calling thread. The registry outlives each test, so every
 * test unregisters its observers in finally.
 */
package com.android.ttcjpaysdk.base.eventbus

import android.os.Looper
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAgainEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The counter's event bus: who gets an event, once, and when. */
@RunWith(RobolectricTestRunner::class)
class EventManagerTest {
    /**
     * Takes only CJBackToPayHomeEvent and appends its name to the shared log, so the log records
     * the delivery order.
     */
    private class Page(private val name: String, private val log: MutableList<String>) : Observer {
        override fun listEvents(): Array<Class<out BaseEvent>> = arrayOf(CJBackToPayHomeEvent::class.java)
        override fun onEvent(event: BaseEvent) { log += name }
    }

    @Test
    fun eachRegisteredObserverGetsTheEventOnceOnTheMainLooper() {
        val log = mutableListOf<String>()
        val a = Page("a", log)
        val b = Page("b", log)
        EventManager.register(a)
        // Registering the same observer twice must not make it receive an event twice.
        EventManager.register(a)
        EventManager.register(b)
        try {
            EventManager.notify(CJBackToPayHomeEvent(needRetain = true))
            // No observer lists CJPayConfirmAgainEvent, so it reaches nobody.
            EventManager.notify(CJPayConfirmAgainEvent(org.json.JSONObject(), null))
            // Nothing is delivered before the looper runs, because notify posts the delivery
            // instead of calling the observers.
            assertEquals(emptyList<String>(), log)
            // Running the paused main looper delivers the queued event in registration order.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("a", "b"), log)

            log.clear()
            // notifyLastNow reaches only the most recently registered matching observer, b.
            EventManager.notifyLastNow(CJBackToPayHomeEvent())
            assertEquals(listOf("b"), log)

            EventManager.unregister(b)
            log.clear()
            // With b removed, notifyNow reaches a alone.
            EventManager.notifyNow(CJBackToPayHomeEvent())
            assertEquals(listOf("a"), log)
        } finally {
            EventManager.unregister(a)
            EventManager.unregister(b)
        }
    }

    @Test
    fun anObserverThatUnregistersItselfOnAnImmediateEventLetsTheOthersGetIt() {
        val log = mutableListOf<String>()
        val once = object : Observer {
            override fun listEvents(): Array<Class<out BaseEvent>> = arrayOf(CJBackToPayHomeEvent::class.java)
            override fun onEvent(event: BaseEvent) {
                log += "once"
                // Unregistering while the event is being delivered must not throw or skip the next
                // observer.
                EventManager.unregister(this)
            }
        }
        val b = Page("b", log)
        EventManager.register(once)
        EventManager.register(b)
        try {
            EventManager.notifyNow(CJBackToPayHomeEvent())
            assertEquals(listOf("once", "b"), log)
        } finally {
            EventManager.unregister(once)
            EventManager.unregister(b)
        }
    }
}
