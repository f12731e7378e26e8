package com.android.ttcjpaysdk.integrated.counter.outerpay.controller

import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The outer pay version gate: a caller asking for version 3 or below, or for none, goes on to pay; a caller asking
 * for a newer version than 3, two-digit ones included, gets the upgrade error instead.
 */
class CJBaseOuterPayControllerTest {
    private fun startsPay(version: String): Boolean {
        var started = false
        val controller = object : CJBaseOuterPayController(null, null) {
            override val fromType = CJOuterPayManager.OuterType.TYPE_BROWSER

            override fun onPayFinished(status: Int, extra: String) {}

            override fun beforeStartPay() {
                started = true
            }
        }
        controller.setOutVersion(version)
        controller.dispatchWithVersion()
        return started
    }

    @Test
    fun versionsUpToThreePayAndNewerOnesAreRefused() {
        assertEquals(
            listOf(true, true, true, false, false, false),
            listOf("", "1", "3", "4", "10", "12").map { startsPay(it) }
        )
    }
}
