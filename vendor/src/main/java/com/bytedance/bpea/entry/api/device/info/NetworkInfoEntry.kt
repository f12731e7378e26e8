/*
 * Wraps the read of NetworkInfo.extraInfo in a cert check. The Unsafe variant passes the read as a
 * lambda to BaseAuthEntry.checkAndCall, with a context from
 * DeviceInfoEntry.buildDeviceInfoContext. The plain variant calls the Unsafe one and absorbs
 * BPEAException.
 */
package com.bytedance.bpea.entry.api.device.info

import android.net.NetworkInfo

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.common.BaseAuthEntry

/**
 * 获取NetworkInfo的额外信息
 */
class NetworkInfoEntry {
    companion object {
        private const val PREFIX = "deviceInfo_networkInfo_"

        const val GET_EXTRA_INFO = PREFIX + "getExtraInfo"

        @JvmStatic
        fun NetworkInfo.getExtraInfo(cert: Cert?): String? {
            return try {
                getExtraInfoUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                // On BPEAException this returns an empty string rather than null, unlike the null
                // fallback used by the network interface entries.
                return ""
            }
        }

        @Throws(BPEAException::class)
        @JvmStatic
        fun NetworkInfo.getExtraInfoUnsafe(cert: Cert?): String? {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(
                    cert,
                    GET_EXTRA_INFO,
                    102026
                )
            ) {
                this.extraInfo
            }
        }
    }
}
