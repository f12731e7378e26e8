/*
 * Puts the link downstream and upstream bandwidth reads of NetworkCapabilities, both marked as
 * needing API 21, behind a device-info certificate check. The Unsafe extensions return the
 * checkAndCall result cast with as Int and throw BPEAException. The plain ones catch that
 * exception, print it and return -1 in its place.
 */
package com.bytedance.bpea.entry.api.device.info

import android.net.NetworkCapabilities
import android.os.Build

import androidx.annotation.RequiresApi

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.common.BaseAuthEntry

class NetworkCapabilitiesEntry {
    companion object {
        private const val PREFIX = "deviceInfo_networkCapabilities_"
        /**
         * NetworkCapabilities#getLinkDownstreamBandwidthKbps
         */
        const val GET_LINK_DOWNSTREAM_BAND_WIDTH_KBPS = PREFIX + "getLinkDownstreamBandwidthKbpsUnsafe"

        /**
         * NetworkCapabilities#getLinkUpstreamBandwidthKbps
         */
        const val GET_LINK_UPSTREAM_BAND_WIDTH_KBPS = PREFIX + "getLinkUpstreamBandwidthKbpsUnsafe"

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun NetworkCapabilities.getLinkDownstreamBandwidthKbps(cert: Cert?): Int? {
            // The declared type is Int?, but this path yields the Unsafe call's non-null Int or
            // -1, so its own code never returns null.
            return try {
                getLinkDownstreamBandwidthKbpsUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                -1
            }
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun NetworkCapabilities.getLinkUpstreamBandwidthKbps(cert: Cert?): Int? {
            return try {
                getLinkUpstreamBandwidthKbpsUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                -1
            }
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @Throws(BPEAException::class)
        fun NetworkCapabilities.getLinkDownstreamBandwidthKbpsUnsafe(cert: Cert?): Int {
            return BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(cert, GET_LINK_DOWNSTREAM_BAND_WIDTH_KBPS, 102024)) { linkDownstreamBandwidthKbps } as Int
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @JvmStatic
        @Throws(BPEAException::class)
        fun NetworkCapabilities.getLinkUpstreamBandwidthKbpsUnsafe(cert: Cert?): Int {
            // Uses id 102025, against 102024 for downstream, so the two directions reach
            // checkAndCall with distinct ids as well as distinct tokens.
            return BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(cert, GET_LINK_UPSTREAM_BAND_WIDTH_KBPS, 102025)) { linkUpstreamBandwidthKbps } as Int
        }
    }
}
