/*
 * Holds one sample's named numeric fields in a JSONObject and offers chainable put methods and
 * shared key constants. toJsonObject hands out the live payload rather than a copy, so any later
 * put on the sample shows up in the returned object. copy gives an independent top-level map.
 * estimatedBytes is a fixed size guess.
 */
package com.bytedance.bdturing.sensorball

import org.json.JSONException
import org.json.JSONObject

internal class SensorBallSample @JvmOverloads constructor(
    private val payload: JSONObject = JSONObject()
) {

    @Throws(JSONException::class)
    fun put(key: String, value: Double): SensorBallSample {
        // JSONObject.put rejects NaN and infinite doubles by throwing a JSONException.
        payload.put(key, value)
        return this
    }

    @Throws(JSONException::class)
    fun put(key: String, value: Long): SensorBallSample {
        payload.put(key, value)
        return this
    }

    fun has(key: String): Boolean = payload.has(key)

    fun toJsonObject(): JSONObject = payload

    /**
     * Creates a copy of the sample with the payload's top-level entries copied into a new JSONObject.
     */
    @Throws(JSONException::class)
    fun copy(): SensorBallSample {
        val clone = JSONObject()
        val keys = payload.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // This is a shallow copy: a nested JSONObject or JSONArray value is shared between the
            // original and the clone.
            clone.put(key, payload.opt(key))
        }
        return SensorBallSample(clone)
    }

    /**
     * The estimate is the same no matter how many fields are set: a sample with 3 fields and one
     * with 20 both count as 128 bytes.
     */
    fun estimatedBytes(): Int = ESTIMATED_BYTES_PER_SAMPLE

    companion object {
        const val ESTIMATED_BYTES_PER_SAMPLE = 128

        // JSON keys of the sample fields.
        const val KEY_NORM_X = "norm_x"
        const val KEY_NORM_Y = "norm_y"
        const val KEY_TS_MS = "ts_ms"

        const val KEY_USER_ACC_X = "user_acc_x"
        const val KEY_USER_ACC_Y = "user_acc_y"
        const val KEY_USER_ACC_Z = "user_acc_z"

        const val KEY_ROTATION_X = "rotation_x"
        const val KEY_ROTATION_Y = "rotation_y"
        const val KEY_ROTATION_Z = "rotation_z"

        const val KEY_ACC_X = "acc_x"
        const val KEY_ACC_Y = "acc_y"
        const val KEY_ACC_Z = "acc_z"

        const val KEY_GRAVITY_X = "gravity_x"
        const val KEY_GRAVITY_Y = "gravity_y"
        const val KEY_GRAVITY_Z = "gravity_z"

        const val KEY_ATTITUDE_PITCH = "attitude_pitch"
        const val KEY_ATTITUDE_ROLL = "attitude_roll"
        const val KEY_ATTITUDE_YAW = "attitude_yaw"

        const val KEY_ATTITUDE_QUAT_W = "attitude_quat_w"
        const val KEY_ATTITUDE_QUAT_X = "attitude_quat_x"
        const val KEY_ATTITUDE_QUAT_Y = "attitude_quat_y"
        const val KEY_ATTITUDE_QUAT_Z = "attitude_quat_z"
    }
}
