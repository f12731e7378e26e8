/*
 * Checks that a call report ends in onServerFail when the call service cannot be bound.
 * Robolectric's declareComponentUnbindable makes binding to that component fail.
 */
package com.dalromex.service

import android.content.ComponentName
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallKitManagerTest {
    @Test
    fun aRefusedBindTellsTheCallerTheServerFailed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(
            ComponentName("com.os.callservice", "com.os.callservice.voip.CallService"))
        // The manager is a singleton, so off() at the end undoes on(app) for other tests.
        val manager = CallKitManager.getInstance()
        manager.on(app)
        manager.register(null)
        val heard = mutableListOf<String>()

        manager.reportIncomingCall(VoipCall(), object : ServerCallBack {
            override fun onServerConnecting() { heard += "connecting" }
            override fun onServerReady() { heard += "ready" }
            override fun onServerFail() { heard += "fail" }
        })
        manager.off()

        // Only the failure is heard; neither connecting nor ready is reported.
        assertEquals(listOf("fail"), heard)
    }
}
