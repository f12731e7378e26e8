/*
 * Turns a JSON object with a required "level" object and an optional "timing" object into an
 * immutable set of path, ball and retry settings, and returns null for any malformed input. The
 * constructor is private, so fromJson is the only way to build one. Callers then use
 * isValidForContainer to check the geometry against a view size and read singleRetryTimeoutMs for
 * the per-try timeout.
 */
package com.bytedance.bdturing.sensorball

import com.bytedance.bdturing.LogUtil
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.max

internal class SensorBallConfig private constructor(
    val normalizedPoints: List<DoubleArray>,
    val pathWidthPx: Int,
    val ballRadiusPx: Int,
    val endRadiusPx: Int,
    val movementGain: Double,
    val maxRetries: Int,
    val maxSubmitRetries: Int,
    val singleRetryTimeoutSec: Double
) {
    fun isValidForContainer(widthPx: Int, heightPx: Int): Boolean {
        // The ball's diameter must fit within the path width: with a path width of 40 and a ball
        // radius of 25, 40 < 50, so the check fails.
        if (pathWidthPx < ballRadiusPx * 2) return false
        // Sizes that are zero or negative, such as a view not yet measured, pass once the geometry
        // itself is consistent.
        if (widthPx <= 0 || heightPx <= 0) return true
        // Doubles the largest of half the path width, the ball radius and the end radius. With a
        // path of 60, a ball of 20 and an end of 25, max(30, 25) = 30 gives 60, so the container
        // must be wider and taller than 60.
        val gameRadius = (max(pathWidthPx * 0.5, max(ballRadiusPx, endRadiusPx).toDouble()) * 2.0)
        return gameRadius < widthPx.toDouble() && gameRadius < heightPx.toDouble()
    }

    val singleRetryTimeoutMs: Long
        get() = (singleRetryTimeoutSec * 1000.0).toLong()

    companion object {
        private const val TAG = "SensorBallConfig"
        private const val DEFAULT_MOVEMENT_GAIN = 0.006
        private const val DEFAULT_SINGLE_RETRY_TIMEOUT = 15.0

        @JvmStatic
        fun fromJson(dictionary: JSONObject?): SensorBallConfig? {
            if (dictionary == null) return null
            try {
                // Expects {level, timing}.
                val level: JSONObject = dictionary.optJSONObject("level") ?: return null
                val pointsNorm: JSONArray = level.optJSONArray("points_norm") ?: return null
                // A path needs at least two points.
                if (pointsNorm.length() < 2) return null

                val normalizedPoints: MutableList<DoubleArray> = ArrayList(pointsNorm.length())
                run {
                    var i = 0
                    val n = pointsNorm.length()
                    while (i < n) {
                        // The returns inside this inline run block leave fromJson itself, so one
                        // bad point rejects the whole config.
                        val point: JSONArray = pointsNorm.optJSONArray(i) ?: return null
                        if (point.length() != 2) return null

                        val xObj = point.opt(0)
                        val yObj = point.opt(1)
                        // Only real JSON numbers are accepted here; a numeric string such as "0.5"
                        // is rejected.
                        if (xObj !is Number || yObj !is Number) return null

                        normalizedPoints.add(doubleArrayOf(xObj.toDouble(), yObj.toDouble()))
                        i++
                    }
                }

                val pathWidth: Int = level.optInt("path_width_px", 0)
                val ballRadius: Int = level.optInt("ball_radius_px", 0)
                // When the key is absent, or its value can't be read as an int, the end radius
                // falls back to the ball radius.
                val endRadius: Int = if (level.has("end_radius_px")) level.optInt("end_radius_px", ballRadius) else ballRadius
                if (pathWidth <= 0 || ballRadius <= 0 || endRadius <= 0) return null

                var movementGain: Double = level.optDouble("movement_gain", 0.0)
                // The negated comparison replaces zero, negative and NaN values with the default.
                if (!(movementGain > 0.0)) movementGain = DEFAULT_MOVEMENT_GAIN

                val timing: JSONObject? = dictionary.optJSONObject("timing")
                // A missing "timing" object gives zero for both retry counts and the default
                // timeout.
                val maxRetries: Int = if (timing != null) timing.optInt("max_retries", 0) else 0
                val maxSubmitRetries: Int = if (timing != null) timing.optInt("max_submit_retries", 0) else 0
                var singleRetryTimeout: Double = if (timing != null) timing.optDouble("single_retry_timeout_sec", 0.0) else 0.0
                if (!(singleRetryTimeout > 0.0)) singleRetryTimeout = DEFAULT_SINGLE_RETRY_TIMEOUT

                return SensorBallConfig(
                    normalizedPoints,
                    pathWidth,
                    ballRadius,
                    endRadius,
                    movementGain,
                    maxRetries,
                    maxSubmitRetries,
                    singleRetryTimeout
                )
            } catch (e: Exception) {
                // Parse failures are logged and reported as null, just like a failed validation.
                LogUtil.printException(e)
                return null
            }
        }
    }
}
