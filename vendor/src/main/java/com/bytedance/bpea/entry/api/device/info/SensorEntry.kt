/*
 * Wraps three SensorManager lookups (default sensor, sensor list, dynamic sensor list) as
 * extension functions that go through BaseAuthEntry.checkAndCall. Each Unsafe variant builds a
 * context from the caller's cert, a key constant and a numeric id, and passes checkAndCall a
 * lambda that makes the platform call. Each plain variant calls its Unsafe twin and turns a
 * BPEAException into a printed stack trace and a null result.
 */
package com.bytedance.bpea.entry.api.device.info

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build

import androidx.annotation.RequiresApi

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.api.device.info.DeviceInfoEntry.Companion.buildDeviceInfoContext
import com.bytedance.bpea.entry.common.BaseAuthEntry

class SensorEntry {


    companion object {

        /**
         * Shared prefix, so a key here reads, for example,
         * "deviceInfo_sensorManager_getSensorList".
         */
        private const val PREFIX = "deviceInfo_sensorManager_"
        const val GET_DEFAULT_SENSOR: String = "${PREFIX}getDefaultSensor"
        const val GET_SENSOR_LIST: String = "${PREFIX}getSensorList"
        const val GET_DYNAMIC_SENSOR_LIST: String = "${PREFIX}getDynamicSensorList"

        /**
         * Returns null both when the platform has no sensor of this type and when a BPEAException
         * is caught, so callers cannot tell these cases apart; use the Unsafe form to see the
         * exception.
         */
        fun SensorManager.getDefaultSensor(type: Int, cert: Cert?): Sensor? {
            return try {
                this.getDefaultSensorUnsafe(type, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Uses the same GET_DEFAULT_SENSOR key and 100703 id as the one-argument overload, so the
         * wakeup form has no key of its own.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun SensorManager.getDefaultSensor(type: Int, wakeup: Boolean, cert: Cert?): Sensor? {
            return try {
                this.getDefaultSensorUnsafe(type, wakeup, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        @RequiresApi(Build.VERSION_CODES.N)
        fun SensorManager.getDynamicSensorList(type: Int, cert: Cert?): List<Sensor>? {
            return try {
                this.getDynamicSensorListUnsafe(type, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * An empty list means no sensor matched the type, while null comes back when a
         * BPEAException was caught.
         */
        fun SensorManager.getSensorList(type: Int, cert: Cert?): List<Sensor>? {
            return try {
                this.getSensorListUnsafe(type, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        fun SensorManager.getDefaultSensorUnsafe(type: Int, cert: Cert?): Sensor? {
            return BaseAuthEntry.checkAndCall(
                    buildDeviceInfoContext(cert, GET_DEFAULT_SENSOR, 100703)) {
                // Kotlin prefers a member over an extension of the same signature, so this calls
                // SensorManager's own getDefaultSensor and does not recurse into this file's
                // wrappers.
                this@getDefaultSensorUnsafe.getDefaultSensor(type)
            }
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun SensorManager.getDefaultSensorUnsafe(type: Int, wakeup: Boolean, cert: Cert?): Sensor? {
            return BaseAuthEntry.checkAndCall(
                    buildDeviceInfoContext(cert, GET_DEFAULT_SENSOR, 100703)) {
                this@getDefaultSensorUnsafe.getDefaultSensor(type, wakeup)
            }
        }

        fun SensorManager.getSensorListUnsafe(type: Int, cert: Cert?): List<Sensor>? {
            return BaseAuthEntry.checkAndCall(
                    buildDeviceInfoContext(cert, GET_SENSOR_LIST, 100702)) {
                this@getSensorListUnsafe.getSensorList(type)
            }
        }

        @RequiresApi(Build.VERSION_CODES.N)
        fun SensorManager.getDynamicSensorListUnsafe(type: Int, cert: Cert?): List<Sensor>? {
            return BaseAuthEntry.checkAndCall(
                    buildDeviceInfoContext(cert, GET_DYNAMIC_SENSOR_LIST, 100704)) {
                this@getDynamicSensorListUnsafe.getDynamicSensorList(type)
            }
        }
    }
}
