/*
 * Feeds synthetic accelerometer readings through Robolectric's sensor shadow and counts onShake
 * calls. Each reading is a pure z value in multiples of gravity, so the computed g equals the
 * argument: 2.5 stays under the 2.6 threshold and 3 passes it. Time advances only when the main
 * looper is idled, which moves the clock the detector reads for its 1.2 s cool-down.
 */
package com.elroren.feature.feedback

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class FeedbackShakeDetectorTest {
    @Test
    fun aFirmShakeFiresOncePerCoolDownAndOnlyWhileStarted() {
        val context = RuntimeEnvironment.getApplication()
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // Adding the sensor lets the detector find a default accelerometer; without it, start()
        // registers nothing.
        shadowOf(sensorManager).addSensor(accelerometer)
        var shakes = 0
        val detector = FeedbackShakeDetector(context) { shakes++ }
        fun reading(gravities: Float) = shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder()
                .setSensor(accelerometer)
                .setValues(floatArrayOf(0f, 0f, gravities * SensorManager.GRAVITY_EARTH))
                .build(),
        )

        detector.start()
        reading(1f)
        reading(2.5f)
        assertEquals(0, shakes)
        reading(3f)
        // No time has passed since the first shake, so this reading falls inside the cool-down.
        reading(3f)
        assertEquals(1, shakes)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        reading(3f)
        // 1.1 s after the first shake is still under the 1.2 s cool-down.
        assertEquals(1, shakes)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        reading(3f)
        // 1.3 s in total is past the cool-down, so this reading counts.
        assertEquals(2, shakes)

        detector.stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000))
        reading(3f)
        // After stop the listener is unregistered, so even a strong reading past the cool-down
        // does nothing.
        assertEquals(2, shakes)
    }
}
