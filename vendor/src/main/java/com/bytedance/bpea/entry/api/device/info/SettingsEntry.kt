/*
 * Reads three device identifiers from Android's settings tables: the System ANDROID_ID, the Secure
 * ANDROID_ID and the Global "pps_oaid" value. Each read goes through BaseAuthEntry.checkAndCall
 * with its own key and numeric id. Each public getter calls its Unsafe twin, and on a
 * BPEAException it prints the trace and returns an empty string.
 */
package com.bytedance.bpea.entry.api.device.info

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

import androidx.annotation.RequiresApi

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.api.device.info.DeviceInfoEntry.Companion.buildDeviceInfoContext
import com.bytedance.bpea.entry.common.BaseAuthEntry

class SettingsEntry {

    companion object {

        const val GET_ANDROID_ID: String = "deviceInfo_settings_getAndroidId"
        const val GET_SECURE_ANDROID_ID: String = "deviceInfo_settings_secure_getAndroidId"
        const val GET_OAID: String = "deviceInfo_settings_getOAID"

        /**
         * Raw Global settings key read by getOAIDUnsafe; it is a literal name, not a Settings
         * constant.
         */
        const val OAID: String = "pps_oaid"

        /**
         * An empty string signals a caught BPEAException. Null is passed through from Settings
         * when the key has no value, so callers can tell the two cases apart.
         */
        @JvmStatic
        fun getAndroidId(context: Context, cert: Cert?): String? {
            return try {
                getAndroidIdUnsafe(context, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @JvmStatic
        fun getOAID(context: Context, cert: Cert?): String? {
            return try {
                getOAIDUnsafe(context, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        @JvmStatic
        fun getSecureAndroidId(context: Context, cert: Cert?): String? {
            return try {
                getSecureAndroidIdUnsafe(context, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }


        @JvmStatic
        fun getAndroidIdUnsafe(context: Context, cert: Cert?): String? {
            return BaseAuthEntry.checkAndCall(
                    buildDeviceInfoContext(cert, GET_ANDROID_ID, 102003)) {
                // Reads the System table, unlike getSecureAndroidIdUnsafe, which reads Secure;
                // each has its own key and id.
                Settings.System.getString(context.contentResolver, Settings.System.ANDROID_ID)
            }
        }

        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getSecureAndroidIdUnsafe(context: Context, cert: Cert?): String? {
            return BaseAuthEntry.checkAndCall(
                    buildDeviceInfoContext(cert, GET_SECURE_ANDROID_ID, 102004)) {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }
        }


        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @JvmStatic
        fun getOAIDUnsafe(context: Context, cert: Cert?): String? {
            return BaseAuthEntry.checkAndCall(
                    buildDeviceInfoContext(cert, GET_OAID, 102027)) {
                Settings.Global.getString(context.contentResolver, OAID)
            }
        }

    }
}
