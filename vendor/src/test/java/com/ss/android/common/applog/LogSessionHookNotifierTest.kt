/*
 * Tests that LogSessionHookNotifier fans session callbacks out to every hook even when one throws.
 * Hooks come from a collector and from addSessionHook. Hook records each call as
 * "name:event:session" in a shared list and can throw on terminate. The first test also checks
 * that the collector runs only once and that a removed hook gets nothing.
 */
package com.ss.android.common.applog

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogSessionHookNotifierTest {
    private class Hook(val calls: MutableList<String>, val name: String, val fail: Boolean = false) :
        AppLog.ILogSessionHook {
        override fun onLogSessionStart(aid: Long) {
            calls += "$name:start"
        }

        override fun onLogSessionTerminate(aid: Long, sessionId: String, jsonObject: JSONObject) {
            calls += "$name:terminate:$sessionId"
            if (fail) throw IllegalStateException("hook failed")
        }

        override fun onLogSessionBatchEvent(aid: Long, sessionId: String, jsonObject: JSONObject) {
            calls += "$name:batch:$sessionId"
        }
    }

    @Test
    fun collectedHooksJoinOnceAndAFailingHookDoesNotStopTheOthers() {
        val calls = mutableListOf<String>()
        var collected = 0
        val notifier = LogSessionHookNotifier()
        // The lambda counts its calls, so the later check can show collection happened only once.
        notifier.collector = AppLog.ILogSessionHookCollector {
            collected++
            listOf(Hook(calls, "a", fail = true), Hook(calls, "b"))
        }
        // Hook "a" throws here, yet "b" is still called.
        notifier.onLogSessionTerminate(1, "s1", JSONObject())
        notifier.onLogSessionStart(1)
        // Two notifications and a single collection: the collected hooks are kept after first use.
        assertEquals(1, collected)
        // Hooks run in the collector's list order, a before b.
        assertEquals(listOf("a:terminate:s1", "b:terminate:s1", "a:start", "b:start"), calls)

        val added = Hook(calls, "c")
        notifier.addSessionHook(added)
        // Removing the same instance undoes the add, so "c" gets no batch event.
        notifier.removeSessionHook(added)
        calls.clear()
        notifier.onLogSessionBatchEvent(1, "s2", JSONObject())
        assertEquals(listOf("a:batch:s2", "b:batch:s2"), calls)
    }

    @Test
    fun aHookFailingOnStartDoesNotStopTheOthers() {
        val calls = mutableListOf<String>()
        val notifier = LogSessionHookNotifier()
        // Delegation reuses Hook's recording but replaces start with a throw, so "a" records
        // nothing.
        notifier.addSessionHook(object : AppLog.ILogSessionHook by Hook(calls, "a") {
            override fun onLogSessionStart(aid: Long) { throw IllegalStateException("hook failed") }
        })
        notifier.addSessionHook(Hook(calls, "b"))
        notifier.onLogSessionStart(1)
        assertEquals(listOf("b:start"), calls)
    }
}
