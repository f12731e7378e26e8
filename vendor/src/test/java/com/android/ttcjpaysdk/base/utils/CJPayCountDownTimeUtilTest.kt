/*
 * The first three tests share the CJPayCountDownTimeUtil instance but use distinct keys, order-1
 * to order-3, and time passes only by idling the main looper, which runs the timers' ticks and
 * finishes. Recorder logs each callback by name so order and count can be checked. The last test
 * sets an observer on CJPayCallBackCenter, invokes NotifyPayResult three times around one
 * setResultCode call, and clears the observer in finally so later tests don't get its callbacks.
 */
package com.android.ttcjpaysdk.base.utils

import android.os.Looper
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.integrated.counter.activity.NotifyPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The counter's states: its countdown registry, and the pay result it hands the host. */
@RunWith(RobolectricTestRunner::class)
class CJPayCountDownTimeUtilTest {
    private class Recorder : CJPayCountDownTimeUtil.OnTickListener {
        val calls = mutableListOf<String>()
        override fun onTick(millisUntilFinished: Long) { calls += "tick" }
        override fun onFinish() { calls += "finish" }
        /**
         * Called by checkCountDownTimer when no timer is stored under the key.
         */
        override fun notContain() { calls += "notContain" }
    }

    @Test
    fun aRunningCountdownIsFoundUntilItFinishesThenIsGone() {
        val util = CJPayCountDownTimeUtil.getInstance()
        val first = Recorder()
        // A 3,000 ms countdown ticking every 1,000 ms under order-1.
        util.putCountDownTimer("order-1", 3000, 1000, first)
        val rebound = Recorder()
        // Finding the running timer returns true and moves its later callbacks to rebound, as the
        // asserts below show.
        assertTrue(util.checkCountDownTimer("order-1", rebound))

        // 4 s is past the 3 s total, so the timer ticks and finishes within this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        // Ticks go to the listener bound last; the finished timer leaves the registry.
        assertTrue(rebound.calls.contains("tick"))
        assertEquals("finish", rebound.calls.last())
        assertFalse(first.calls.contains("finish"))
        val after = Recorder()
        // Once finished, the key is gone: the check returns false and calls notContain exactly
        // once on the listener given.
        assertFalse(util.checkCountDownTimer("order-1", after))
        assertEquals(listOf("notContain"), after.calls)
    }

    @Test
    fun aCancelledCountdownNeverFinishes() {
        val util = CJPayCountDownTimeUtil.getInstance()
        val listener = Recorder()
        util.putCountDownTimer("order-2", 2000, 1000, listener)
        // Cancelled by key before any time passes; the 3 s idle after it is past the 2 s total,
        // yet no finish comes.
        util.cancel("order-2")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertFalse(listener.calls.contains("finish"))
        // A null listener is accepted here; false shows the cancel also removed the key.
        assertFalse(util.checkCountDownTimer("order-2", null))
    }

    @Test
    fun aCountdownPutAgainUnderItsKeyReplacesTheRunningOne() {
        val util = CJPayCountDownTimeUtil.getInstance()
        val first = Recorder()
        val second = Recorder()
        util.putCountDownTimer("order-3", 1000, 500, first)
        // A second put under order-3 replaces the 1 s timer with a 3 s one.
        util.putCountDownTimer("order-3", 3000, 500, second)
        // At 2 s the first timer's 1 s has long passed, yet first gets no finish and the key still
        // holds a timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))

        assertFalse(first.calls.contains("finish"))
        assertTrue(util.checkCountDownTimer("order-3", null))
        // 2 more seconds make 4 s in all, past the second timer's 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("finish", second.calls.last())
    }

    @Test
    fun theCounterReportsUnpaidUnlessItSetAResult() {
        val results = mutableListOf<Int>()
        CJPayCallBackCenter.getInstance().setObserver(object : TTCJPayObserver {
            override fun onPayCallback(result: TTCJPayResult) { results += result.code }
            override fun onEvent(type: String, params: Map<String, String>) {}
            override fun onMonitor(eventName: String, statusCode: Int, extraParams: JSONObject) {}
            override fun onWebViewInit(webViewRef: java.lang.ref.WeakReference<android.webkit.WebView>) {}
        })
        try {
            // With no result code set, the observer gets CODE_CANCELED.
            NotifyPayResult().invoke()
            CJPayCallBackCenter.getInstance().setResultCode(102)
            // After setResultCode(102) the next invocation reports 102; the one after reports
            // CODE_CANCELED again, so a set code is reported once.
            NotifyPayResult().invoke()
            NotifyPayResult().invoke()
        } finally {
            CJPayCallBackCenter.getInstance().setObserver(null)
        }
        assertEquals(listOf(TTCJPayResult.CODE_CANCELED, 102, TTCJPayResult.CODE_CANCELED), results)
    }
}
