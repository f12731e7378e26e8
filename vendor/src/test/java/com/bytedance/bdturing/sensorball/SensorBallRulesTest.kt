/*
 * Tests two static rule sets. analyzeAvailability maps a list of sample objects to a failure code,
 * or null when the stream is usable. SensorBallConfig.fromJson returns null for a level it cannot
 * use. isValidForContainer then checks a parsed level against a container's width and height.
 */
package com.bytedance.bdturing.sensorball

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SensorBallRulesTest {
    /**
     * Each sample carries two motion keys plus a nanoTime timestamp, so no two samples are
     * identical as whole objects.
     */
    private fun sample(accX: Double, gravityZ: Double) =
        JSONObject().put("acc_x", accX).put("gravity_z", gravityZ).put("ts_ms", System.nanoTime())

    @Test
    fun availabilityRejectsEmptyZeroAndConstantStreamsButAcceptsMotion() {
        // An empty list gets the no-dynamic-samples code rather than the all-zero one.
        assertEquals(SensorBallCollector.FAILURE_NO_DYNAMIC_SAMPLES,
            SensorBallCollector.analyzeAvailability(emptyList()))
        // The 0.00005 reading still counts as zero, so values this close to zero fall under the
        // all-zero rule.
        assertEquals(SensorBallCollector.FAILURE_ALL_ZERO,
            SensorBallCollector.analyzeAvailability(listOf(sample(0.0, 0.00005), sample(0.0, 0.0))))
        // Timestamps differ, but only the motion keys count.
        assertEquals(SensorBallCollector.FAILURE_CONSTANT_SAMPLES,
            SensorBallCollector.analyzeAvailability(listOf(sample(0.3, 9.8), sample(0.3, 9.8))))
        // Null means no failure: values that change are accepted.
        assertNull(SensorBallCollector.analyzeAvailability(listOf(sample(0.3, 9.8), sample(0.5, 9.7))))
    }

    @Test
    fun configNeedsTwoNumericPointsAndAPathWideEnoughForTheBall() {
        // Builds a level with fixed radii, 12 for the ball and 18 for the end, so only the points
        // and path width vary.
        fun level(points: String, path: Int) = JSONObject(
            """{"level":{"points_norm":$points,"path_width_px":$path,"ball_radius_px":12,"end_radius_px":18}}""")
        // A single point is refused.
        assertNull(SensorBallConfig.fromJson(level("[[0.1,0.2]]", 40)))
        // A coordinate given as a string is refused, even though it holds a number.
        assertNull(SensorBallConfig.fromJson(level("[[0.1,0.2],[\"0.5\",0.5]]", 40)))
        val config = SensorBallConfig.fromJson(level("[[0.1,0.2],[0.9,0.8]]", 40))!!
        // Without retry keys in the JSON, the parsed config has zero retries and a 15 s timeout
        // per retry.
        assertEquals(0, config.maxRetries)
        assertEquals(15_000L, config.singleRetryTimeoutMs)
        // max(20, 18) * 2 = 40: both sides must exceed it.
        assertFalse(config.isValidForContainer(40, 100))
        assertTrue(config.isValidForContainer(41, 41))
        // A path width of 20 still parses; the size check, here against a 0 by 0 container, is
        // where it fails.
        assertFalse(SensorBallConfig.fromJson(level("[[0.1,0.2],[0.9,0.8]]", 20))!!.isValidForContainer(0, 0))
    }
}
