/*
 * Tests ReporterIntercept, whose enable flags and interceptor list are global state. A report type
 * is blocked by a registered interceptor only while enable is on. Frequency limiting holds batch
 * and history logs only when enableFrequency and the log recovery switch are both on. The
 * DisasterRecovery passed in must also refuse sending.
 */
package com.ss.android.common.applog

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReporterInterceptTest {
    /**
     * This instance is the one the tests treat as refusing sending; DisasterRecovery(0) does not.
     */
    private val closed = DisasterRecovery(Long.MAX_VALUE)

    @Test
    fun interceptorsBlockOnlyWhileEnabledAndFrequencyLimitOnlyWhereTurnedOn() {
        // The interceptor blocks type 7 only, and stays registered for later tests because the
        // list is global.
        ReporterIntercept.addInterceptor(object : ReporterInterceptor {
            override fun intercept(type: Int) = type == 7
            override fun description() = "blocks 7"
        })
        ReporterIntercept.enable = false
        // With enable off, even a type the interceptor blocks passes.
        assertFalse(ReporterIntercept.intercept(closed, 7))

        ReporterIntercept.enable = true
        assertTrue(ReporterIntercept.intercept(closed, 7))
        ReporterIntercept.enableFrequency = false
        AppLog.setLogRecoverySwitch(true)
        // With frequency limiting off, a batch log passes even while the recovery switch is on.
        assertFalse(ReporterIntercept.intercept(closed, ReporterInterceptor.TYPE_BATCH_LOG))
    }

    @Test
    fun frequencyLimitHoldsBatchAndHistoryLogsWhileRecoveryRefusesSending() {
        ReporterIntercept.enable = true
        ReporterIntercept.enableFrequency = true
        AppLog.setLogRecoverySwitch(true)

        assertTrue(ReporterIntercept.intercept(closed, ReporterInterceptor.TYPE_BATCH_LOG))
        assertTrue(ReporterIntercept.intercept(closed, ReporterInterceptor.TYPE_HISTORY_ERROR_LOG))
        // The cold-start clean-session type is not held by the frequency limit.
        assertFalse(ReporterIntercept.intercept(closed, ReporterInterceptor.TYPE_COLD_START_CLEAN_SESSION))
        assertFalse(ReporterIntercept.intercept(DisasterRecovery(0), ReporterInterceptor.TYPE_BATCH_LOG))
        // A DisasterRecovery that allows sending, or none at all, lets the batch log through.
        assertFalse(ReporterIntercept.intercept(null, ReporterInterceptor.TYPE_BATCH_LOG))

        AppLog.setLogRecoverySwitch(false)
        // Turning the recovery switch off releases batch logs.
        assertFalse(ReporterIntercept.intercept(closed, ReporterInterceptor.TYPE_BATCH_LOG))
    }
}
