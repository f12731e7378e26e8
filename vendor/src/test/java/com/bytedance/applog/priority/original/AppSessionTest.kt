/*
 * Checks that a session's launch and page durations, kept while the tracker refuses events, are
 * sent when the next session starts and its history is packed. The tracker accepts events only
 * when the accept flag is set. It records each sent event under "name:session_id" together with
 * its JSON. The listener records every session change as "old->new".
 */
package com.bytedance.applog.priority.original

import com.bytedance.applog.priority.PriorityCallback
import com.bytedance.applog.priority.PriorityCallbackLogger
import com.bytedance.applog.priority.PriorityConfig
import com.bytedance.applog.priority.PriorityContext
import com.bytedance.applog.priority.PriorityEventMetaFactory
import com.bytedance.applog.priority.PriorityUser
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppSessionTest {
    private val callback = object : PriorityCallback {
        override fun printLog(level: Int, message: String) {}
        override fun isNetworkAvailable() = true
        override fun getHeaderJson(): String? = "{}"
        override fun isMonitorEnabled() = false
        override fun monitorError(message: String, error: String) {}
        override fun monitorIncreaseStats(key: String, count: Int) {}
    }
    private val meta = object : PriorityEventMetaFactory {
        override fun user(): PriorityUser? = null
        override fun eventId() = 7L
        override fun sentryStainedValue(eventName: String) = 0
        override fun eventIndex() = 0L
        override fun nt() = 4
        override fun abSdkVersion(): String? = null
    }
    /**
     * The priority config takes the app id, a URL that does not resolve, three disabled flags, the
     * callback and the event metadata.
     */
    private val config = PriorityConfig("1234", "https://log.invalid/", false, false, false, callback, meta)
    private val context = PriorityContext(
        RuntimeEnvironment.getApplication(), config, PriorityCallbackLogger(callback), "", "", ""
    )

    /**
     * Volatile, because the first session's pack can call the tracker on another thread.
     */
    @Volatile
    private var accept = false
    /**
     * Synchronized for the same reason: the tracker can write from more than one thread.
     */
    private val tracked: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val sent: MutableMap<String, JSONObject> = Collections.synchronizedMap(mutableMapOf())
    private val tracker = object : EventTracker {
        override fun onEvent(eventName: String, eventType: Int, json: Lazy<JSONObject>, wildcardParams: JSONObject?): Boolean {
            // Returning false while accept is off means the event was not taken, so it stays
            // stored.
            if (!accept) return false
            val key = "$eventName:${json.value.getString("session_id")}"
            sent[key] = json.value
            tracked += key
            return true
        }
    }
    private val changes = mutableListOf<String>()
    private val session = AppSession(context, object : AppSessionListener {
        override fun onSessionChanged(isForegroundSession: Boolean, newSessionId: String, oldSessionId: String?) {
            changes += "$oldSessionId->$newSessionId"
        }
    }, tracker)

    @Test
    fun launchesAndPagesKeptWhileTrackingFailsAreSentWithTheNextSession() {
        // Starts a foreground session at time 1000 with extra JSON params that later appear on its
        // launch event.
        assertTrue(session.newSession("s1", true, 1000L, """{"from":"push"}"""))
        session.addPageDuration("s1", "home", 2500L, null)
        // The second page carries its own params, which are merged into the terminate event.
        session.addPageDuration("s1", "feed", 300L, """{"tab":"hot"}""")

        accept = true
        // Starting a background session while accept is on sends the kept launch of "s1" and the
        // terminate of the finished session.
        assertTrue(session.newSession("s2", false, 2000L, null))
        runBlocking { session.syncPackHistorySessionEvents() }

        // The kept launch goes before the finished session's pages; the first session's own pack runs on
        // another thread, so it may send the kept launch before or after the new one.
        assertEquals(setOf("launch:s1", "launch:s2", "terminate:s1"), tracked.toSet())
        assertEquals(3, tracked.size)
        assertTrue(tracked.indexOf("launch:s1") < tracked.indexOf("terminate:s1"))
        assertEquals(listOf("null->s1", "s1->s2"), changes)
        val launch = sent.getValue("launch:s1")
        assertEquals("push", launch.getString("from"))
        assertEquals(1000L, launch.getLong("local_time_ms"))
        assertTrue(sent.getValue("launch:s2").getBoolean("is_background"))
        val terminate = sent.getValue("terminate:s1")
        assertEquals(2L, terminate.getLong("duration"))
        // Pages are listed in the order they were added. The 2500 ms page appears as 2 and the 300
        // ms page as 1.
        assertEquals("""[["home",2],["feed",1]]""", terminate.getJSONArray("activities").toString())
        assertEquals("hot", terminate.getString("tab"))

        // Sent rows are gone, so packing again sends nothing.
        runBlocking { session.syncPackHistorySessionEvents() }
        // A second pack adds nothing, so events that were sent are not sent again.
        assertEquals(3, tracked.size)
    }
}
