/*
 * Tests the submit controller by recording each callback as a string. awaitResult drains the main
 * looper until the first string appears, then removes it. The cases cover a retry before anything
 * was encrypted, a submit without a salt, and a submit with a salt to a server that cannot be
 * reached. A last check confirms that the timeout adds no second outcome.
 */
package com.bytedance.bdturing.sensorball

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.bytedance.bdturing.livedetect.net.CommonResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SensorBallSubmitControllerTest {
    private val results = mutableListOf<String>()
    private val callback = object : SensorBallContracts.SubmitCallback {
        override fun onSubmitSuccess(commonResponse: CommonResponse?) {
            results += "success"
        }

        override fun onSubmitFailed(commonResponse: CommonResponse?, payloadMode: String?, retryable: Boolean) {
            results += "failed:$payloadMode:$retryable"
        }

        override fun onSubmitEncryptFailed() {
            results += "encrypt_failed"
        }
    }

    /**
     * removeAt(0) throws if nothing arrived within 5 s, so a missing callback fails the test here.
     */
    private fun awaitResult(): String {
        val deadline = System.currentTimeMillis() + 5000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            // Callbacks may be posted to the main looper, so each round runs it before checking.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return results.removeAt(0)
    }

    @Test
    fun submitNeedsASaltAndTurnsAnUnreachableServerIntoARetryableFailure() {
        val controller = SensorBallSubmitController()
        val collector = SensorBallCollector(RuntimeEnvironment.getApplication())
        // Nothing to retry before a payload was encrypted.
        controller.retryLast("1", "sensor_ball", null, callback)
        // The result is read with no waiting, so this refusal is delivered synchronously.
        assertEquals("encrypt_failed", results.removeAt(0))

        // The fifth argument is the salt; null yields the encrypt-failed callback.
        controller.submit(collector, "1", "sensor_ball", "t", null, null, callback)
        assertEquals("encrypt_failed", awaitResult())

        controller.submit(collector, "1", "sensor_ball", "t", "salt", null, callback)
        // The string holds the payload mode "request_failed" and retryable true.
        assertEquals("failed:request_failed:true", awaitResult())
        // Only one outcome per submit: the 15 s timeout was cancelled by the delivery.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20))
        // Twenty seconds of looper time pass the 15 s timeout, and no further outcome is recorded.
        assertEquals(emptyList<String>(), results)
        collector.release()
    }
}
