/*
 * Drives an availability check until its sample buffer fills. Accelerometer and gyroscope sensors
 * are registered on Robolectric's shadow sensor manager. Then the main looper is advanced in 50 ms
 * steps until the check's callback reports. The test expects exactly one report, made when the
 * buffer filled and not when the 5 s timeout elapsed.
 */
package com.bytedance.bdturing.sensorball

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SensorBallCollectorTest {
    @Test
    fun anAvailabilityCheckStillReportsWhenTheBufferFillsBeforeItsTimeout() {
        val context = RuntimeEnvironment.getApplication()
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Both sensor types are registered so the collector finds them on the shadow manager.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        // 1 KB holds 8 samples of 128 bytes; the 9th tick, about 450 ms in, overflows.
        val collector = SensorBallCollector(context, 1)
        val reported = mutableListOf<List<JSONObject>>()

        // Only the third callback argument, the sample list, is recorded; each report adds one
        // list.
        collector.performAvailabilityCheck(5_000) { _, _, samples -> reported += samples }
        // The ticks follow Robolectric's clock; 3 s of it pass, well before the 5 s timeout.
        repeat(60) {
            // Clock advancing stops once a report arrives, so no further ticks are produced.
            if (reported.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                // The real sleep gives work off the main looper time to run between clock steps.
                Thread.sleep(20)
            }
        }
        // A final idle runs anything still queued on the main looper before counting reports.
        shadowOf(Looper.getMainLooper()).idle()

        // One report, with the overflowing ninth sample left out of the eight delivered.
        assertEquals(1, reported.size)
        assertEquals(8, reported[0].size)
        collector.release()
    }
}
