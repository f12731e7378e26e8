/*
 * Gates four TelecomManager calls behind a cert check: reading the line-1 number, asking whether a
 * call or a managed call is in progress, and opening the in-call screen. Each call has an Unsafe
 * extension that builds a device-info context from the cert, its entry key and a numeric id, then
 * runs the platform call inside BaseAuthEntry.checkAndCall, so BPEAException can escape. The plain
 * extension wraps its Unsafe twin in safeCall, which prints and swallows that exception and
 * returns a fallback instead.
 */
package com.bytedance.bpea.entry.api.device.info

import android.Manifest
import android.os.Build
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.common.BaseAuthEntry

/**
 * Cert-checked access to telecom information of the current device.
 */
class TelecomManagerEntry {
    companion object {
        /**
         * All entry keys share this prefix, so each one reads like
         * deviceInfo_telecomManager_isInCall and names the call it guards.
         */
        private const val PREFIX = "deviceInfo_telecomManager_"
        const val GET_LINE_1_NUMBER = PREFIX + "getLine1Number"
        const val IS_IN_CALL = PREFIX + "isInCall"
        const val IS_IN_MANAGED_CALL = PREFIX + "isInManagedCall"
        const val SHOW_IN_CALL_SCREEN = PREFIX + "showInCallScreen"

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.M)
        fun TelecomManager.getLine1Number(accountHandle: PhoneAccountHandle?, cert: Cert?): String? {
            // No fallback is given, so a failed check yields null, the same value the platform
            // returns when it has no number.
            return safeCall {
                getLine1NumberUnsafe(accountHandle, cert)
            }
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun TelecomManager.isInCall(cert: Cert?): Boolean? {
            // On a failed check this returns false, so callers cannot tell a refusal from not
            // being in a call; null never comes out of this path.
            return safeCall(false) {
                isInCallUnsafe(cert)
            }
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.O)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun TelecomManager.isInManagedCall(cert: Cert?): Boolean? {
            return safeCall(false) {
                isInManagedCallUnsafe(cert)
            }
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun TelecomManager.showInCallScreen(showDialpad: Boolean, cert: Cert?) {
            // The fallback is Unit and discarded, so a refused check leaves the in-call screen
            // unshown with no signal to the caller.
            safeCall(Unit) {
                showInCallScreenUnsafe(showDialpad, cert)
            }
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.M)
        @Throws(BPEAException::class)
        fun TelecomManager.getLine1NumberUnsafe(accountHandle: PhoneAccountHandle?, cert: Cert?): String? {
            return BaseAuthEntry.checkAndCall(
                    DeviceInfoEntry.buildDeviceInfoContext(cert, GET_LINE_1_NUMBER, 102012)) {
                // This one-argument call resolves to the platform member, not to the two-argument
                // extension above, so it does not recurse.
                getLine1Number(accountHandle)
            }
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelecomManager.isInCallUnsafe(cert: Cert?): Boolean {
            return BaseAuthEntry.checkAndCall(
                    DeviceInfoEntry.buildDeviceInfoContext(cert, IS_IN_CALL, 102028)) {
                isInCall
            }
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.O)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelecomManager.isInManagedCallUnsafe(cert: Cert?): Boolean {
            return BaseAuthEntry.checkAndCall(
                    DeviceInfoEntry.buildDeviceInfoContext(cert, IS_IN_MANAGED_CALL, 102029)) {
                isInManagedCall
            }
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelecomManager.showInCallScreenUnsafe(showDialpad: Boolean, cert: Cert?) {
            BaseAuthEntry.checkAndCall(
                    DeviceInfoEntry.buildDeviceInfoContext(cert, SHOW_IN_CALL_SCREEN, 102030)) {
                showInCallScreen(showDialpad)
            }
        }
    }
}
