/*
 * Checks when the register result monitor sends its event. `hook` swaps the controller's log
 * dependency for a lambda that records each (event, params) pair in `sent`, and `unhook` puts the
 * earlier one back, so no recorded event reaches the real logger.
 */
package com.ss.android.deviceregister.monitor.impl

import com.ss.android.deviceregister.base.ILogDepend
import com.ss.android.deviceregister.core.RegisterServiceController
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrRegisterResultMonitorTest {
    private val sent = mutableListOf<Pair<String, JSONObject>>()
    /**
     * Holds the controller's dependency from before the test, so it can be restored afterwards.
     */
    private lateinit var previous: ILogDepend

    @Before
    fun hook() {
        previous = RegisterServiceController.getLogDepend()
        RegisterServiceController.setLogDepend { event, params -> sent += event to params }
    }

    @After
    fun unhook() = RegisterServiceController.setLogDepend(previous)

    @Test
    fun failuresKeepReportingUntilOneSuccessThenOnlyADidChangeReportsAgain() {
        val monitor = DrRegisterResultMonitor()
        monitor.setScene(2)
        monitor.setRequestType(1)
        // Raises the retry count from 0 to 1. The first event checks that it is reported as
        // `retry_count`.
        monitor.getAtomicRetryCounter().incrementAndGet()
        monitor.report()
        // Both failure reports are sent.
        monitor.report()
        assertEquals(2, sent.size)
        val (event, first) = sent[0]
        assertEquals("dr_register_result", event)
        assertFalse(first.getBoolean("result"))
        assertEquals(2, first.getInt("scene"))
        assertEquals(1, first.getInt("request_type"))
        assertEquals(1, first.getInt("retry_count"))
        // With no exception set, the field is an empty string.
        assertEquals("", first.getString("exception"))
        // A sent report puts the request type back to "none".
        assertEquals(-1, sent[1].second.getInt("request_type"))

        monitor.setResult(true)
        // The first success report is sent.
        monitor.report()
        assertTrue(sent[2].second.getBoolean("result"))
        monitor.report()
        // The count stays at 3, so a second report after a success is not sent.
        assertEquals(3, sent.size)

        monitor.setDidChange(true)
        // After a success, setting did_change makes the next report go out again.
        monitor.report()
        assertEquals(4, sent.size)
        assertTrue(sent[3].second.getBoolean("did_change"))
    }

    @Test
    fun theSentEventCarriesTheKeysReportAdds() {
        DrRegisterResultMonitor().report()
        // `single()` also checks that exactly one event was sent.
        assertEquals("uc_login", sent.single().second.optString("params_for_special"))
    }

    @Test
    fun aReportedErrorIsNotSentAgain() {
        val monitor = DrRegisterResultMonitor()
        monitor.setResult(true)
        monitor.setException(IllegalStateException("register failed"))
        monitor.report()
        // The count stays at 1, so the report carrying the error is not repeated.
        monitor.report()
        assertEquals(1, sent.size)
    }
}
