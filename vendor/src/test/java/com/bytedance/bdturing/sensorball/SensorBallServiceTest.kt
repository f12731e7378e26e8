package com.bytedance.bdturing.sensorball

import android.app.Activity
import com.bytedance.bdturing.BdTuringCallback
import com.bytedance.bdturing.verify.request.RiskInfoRequest
import com.bytedance.bdturing.verify.request.SensorBallRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SensorBallServiceTest {
    private val results = mutableListOf<String>()
    private val callback = object : BdTuringCallback {
        override fun onSuccess(code: Int, data: JSONObject?) {
            results += "success:$code"
        }

        override fun onFail(code: Int, data: JSONObject?) {
            results += "fail:$code:${data?.optString("errorMsg") ?: ""}"
        }
    }

    @Test
    fun executeFailsThroughTheCallbackAndLeavesNoSessionOpen() {
        val service = SensorBallService.getInstance()
        assertTrue(service.isProcess(19))
        assertFalse(service.isProcess(1))

        // A risk request that wraps no sensor ball request is refused with 996.
        assertTrue(service.execute(RiskInfoRequest("{}"), callback))
        // No activity on the request and no SDK configuration to find the top one.
        assertTrue(service.execute(SensorBallRequest("d"), callback))
        // This device has no sensors: the server is asked to dispatch another verification, and
        // without a verification server the caller gets code 1.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val request = SensorBallRequest("d").also { it.activity = activity }
        assertTrue(service.execute(request, callback))

        assertEquals(
            listOf("fail:996:request type is not SensorBallRequest", "fail:1:", "fail:1:sensor_ball_dispatch_failed"),
            results
        )
        assertFalse(service.isOnVerify)
        assertEquals(null, service.request)
    }
}
