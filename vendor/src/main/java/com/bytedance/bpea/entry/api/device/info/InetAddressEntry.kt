/*
 * Puts getHostAddress on InetAddress, Inet4Address and Inet6Address behind a certificate check,
 * giving each receiver type its own token and API id. The Unsafe extensions build a context via
 * DeviceInfoEntry and return what BaseAuthEntry.checkAndCall yields from the lambda, throwing
 * BPEAException. The plain ones call them and map that exception to "".
 */
package com.bytedance.bpea.entry.api.device.info

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.common.BaseAuthEntry

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress

class InetAddressEntry {
    companion object {
        /**
         * InetAddress#getHostAddress
         */
        const val GET_HOST_ADDRESS = "deviceInfo_inetAddress_getHostAddress"

        /**
         * Inet4Address#getHostAddress
         */
        const val GET_HOST_ADDRESS_V4 = "deviceInfo_inet4Address_getHostAddress"

        /**
         * Inet6Address#getHostAddress
         */
        const val GET_HOST_ADDRESS_V6 = "deviceInfo_inet6Address_getHostAddress"

        /**
         * Kotlin extensions dispatch on the static type. An Inet4Address held in an InetAddress
         * variable therefore takes the InetAddress overload and reports GET_HOST_ADDRESS with id
         * 102400, not GET_HOST_ADDRESS_V4 with 100028.
         */
        @JvmStatic
        fun Inet4Address.getHostAddress(cert: Cert?): String? {
            return try {
                getHostAddressUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        @JvmStatic
        fun Inet6Address.getHostAddress(cert: Cert?): String? {
            return try {
                getHostAddressUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        @JvmStatic
        fun InetAddress.getHostAddress(cert: Cert?): String? {
            return try {
                getHostAddressUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        @JvmStatic
        @Throws(BPEAException::class)
        fun InetAddress.getHostAddressUnsafe(cert: Cert?): String? {
            // Inside each lambda, getHostAddress() with no arguments is the platform member on the
            // receiver, not the cert-taking extension declared above.
            return BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(cert, GET_HOST_ADDRESS, 102400)) { getHostAddress() }
        }

        @JvmStatic
        @Throws(BPEAException::class)
        fun Inet4Address.getHostAddressUnsafe(cert: Cert?): String? {
            return BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(cert, GET_HOST_ADDRESS_V4, 100028)) { getHostAddress() }
        }

        @JvmStatic
        @Throws(BPEAException::class)
        fun Inet6Address.getHostAddressUnsafe(cert: Cert?): String? {
            return BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(cert, GET_HOST_ADDRESS_V6, 100027)) { getHostAddress() }
        }
    }
}
