/*
 * Reads the device serial number only through BaseAuthEntry.checkAndCall, using the GET_SERIAL
 * action and id 101200. getSerial wraps getSerialUnsafe and turns a BPEAException into a printed
 * trace and an empty string, while exceptions of other types propagate.
 */
package com.bytedance.bpea.entry.api.device.info

import android.annotation.SuppressLint
import android.os.Build
import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.common.BaseAuthEntry

class BuildEntry {

    companion object {

        /**
         * 获取系统序列号
        当抛出 BPEAException 时返回""
         */
        @JvmStatic
        @SuppressLint("HardwareIds")
        fun getSerial(cert: Cert?): String? {
            return try {
                getSerialUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /****************** 实现方法 *******************/

        /**
         * 获取系统序列号
         */
        @JvmStatic
        @Throws(BPEAException::class)
        @SuppressLint("HardwareIds", "MissingPermission")
        fun getSerialUnsafe(cert: Cert?): String? {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_SERIAL, 101200)) {
                // From API O the platform method Build.getSerial() is called instead of the
                // Build.SERIAL field, and it needs phone-state permission at runtime. Because
                // MissingPermission is suppressed, lint does not check that requirement here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL
            }
        }
        /****************** 实现方法 *******************/

        /****************** 实现方法的触发类型 *******************/
        const val GET_SERIAL = "deviceInfo_build_getSerial"

        /****************** 实现方法的触发类型 *******************/
    }
}
