package com.elroren.feature.feedback

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import kotlin.math.sqrt

/**
 * Listens to the accelerometer between start() and stop() and calls onShake for a firm shake.
 * A device without a sensor manager or accelerometer never reports a shake.
 */
class FeedbackShakeDetector(
    context: Context,
    private val onShake: () -> Unit,
) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private var lastShakeAtMillis: Long? = null

    fun start() {
        val sensor = accelerometer ?: return
        sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor?.type != Sensor.TYPE_ACCELEROMETER || event.values.size < 3) return
        val (x, y, z) = event.values
        // Total acceleration in multiples of earth gravity: a phone lying still reads about 1 g.
        val g = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        if (g < SHAKE_G_THRESHOLD) return
        val now = SystemClock.elapsedRealtime()
        // One shake gesture gives many strong readings; only the first within the cool-down counts.
        val last = lastShakeAtMillis
        if (last != null && now - last < SHAKE_COOL_DOWN_MILLIS) return
        lastShakeAtMillis = now
        onShake()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    private companion object {
        const val SHAKE_G_THRESHOLD = 2.6f
        const val SHAKE_COOL_DOWN_MILLIS = 1_200L
    }
}
