/*
 * Wraps four WifiInfo getters (MAC address, SSID, BSSID and IP address) as WifiInfo extension
 * functions that go through an authorization check. Each Unsafe function passes two things to
 * BaseAuthEntry.checkAndCall: a context that DeviceInfoEntry.buildDeviceInfoContext builds from
 * the caller's Cert, an operation key and a numeric code, and a block that reads the platform
 * property. The Unsafe functions declare that BPEAException may escape. Each function without the
 * suffix calls its Unsafe partner, prints any BPEAException and returns a fallback value instead.
 */
package com.bytedance.bpea.entry.api.device.info

import android.annotation.SuppressLint
import android.net.wifi.WifiInfo
import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.common.BaseAuthEntry

class WifiInfoEntry {

    companion object {

        /**
         * Shared prefix for the keys below, so GET_MAC_ADDRESS evaluates to
         * "deviceInfo_wifiInfo_getMacAddress"; changing it changes every key at once.
         */
        private const val WIFI_INFO_PREFIX = "deviceInfo_wifiInfo_"

        const val GET_MAC_ADDRESS = WIFI_INFO_PREFIX + "getMacAddress"
        const val GET_WIFI_SSID = WIFI_INFO_PREFIX + "getSSID"
        const val GET_WIFI_BSSID = WIFI_INFO_PREFIX + "getBSSID"
        const val GET_IP_ADDRESS = WIFI_INFO_PREFIX + "getIpAddress"

        /**
         * Return the Media Access Control (MAC) address of the interface in use
         */
        @JvmStatic
        @SuppressLint("HardwareIds")
        @Throws(BPEAException::class)
        fun WifiInfo.getMacAddressUnsafe(cert: Cert?): String? {
            // The cert, the key GET_MAC_ADDRESS and a numeric code go into the context that
            // checkAndCall receives; each getter here pairs its key with a different code.
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_MAC_ADDRESS, 101700)
            ) {
                // Property syntax for the platform member WifiInfo.getMacAddress(), not the
                // cert-taking extension of the same name below, which has a parameter and so is no
                // property.
                macAddress
            }
        }

        /**
         * Returns the service set identifier (SSID) of the current 802.11 network.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        fun WifiInfo.getSSIDUnsafe(cert: Cert?): String? {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_WIFI_SSID, 101000)
            ) {
                ssid
            }
        }

        /**
         * Returns the basic service set identifier (BSSID) of the current access point.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        fun WifiInfo.getBSSIDUnsafe(cert: Cert?): String? {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_WIFI_BSSID, 101100)
            ) {
                bssid
            }
        }

        /**
         * Returns the IP address of the Wi-Fi network.
         *
         * @param cert the authorization certificate.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        fun WifiInfo.getIpAddressUnsafe(cert: Cert?): Int {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_IP_ADDRESS, 102304)
            ) {
                // The platform gives the address as an Int; this Unsafe variant returns Int, while
                // the wrapper below declares Int?.
                ipAddress
            }
        }

        /**
         * @see [WifiInfoEntry.getMacAddressUnsafe]
         */

        @JvmStatic
        @SuppressLint("HardwareIds")
        fun WifiInfo.getMacAddress(cert: Cert?): String? {
            return try {
                getMacAddressUnsafe(cert)
            } catch (e: BPEAException) {
                // The exception is printed and swallowed, and the caller gets an empty string
                // instead of an exception.
                e.printStackTrace()
                ""
            }
        }


        /**
         * @see [WifiInfoEntry.getSSIDUnsafe]
         */

        @JvmStatic
        fun WifiInfo.getSSID(cert: Cert?): String? {
            return try {
                getSSIDUnsafe(cert)
            } catch (e: BPEAException) {
                // Same fallback as the MAC wrapper: the trace is printed and an empty string is
                // returned.
                e.printStackTrace()
                ""
            }
        }


        /**
         * @see [WifiInfoEntry.getBSSIDUnsafe]
         */

        @JvmStatic
        fun WifiInfo.getBSSID(cert: Cert?): String? {
            return try {
                getBSSIDUnsafe(cert)
            } catch (e: BPEAException) {
                // The BSSID fallback is also an empty string rather than null.
                e.printStackTrace()
                ""
            }
        }


        /**
         * @see [WifiInfoEntry.getIpAddressUnsafe]
         */

        @JvmStatic
        fun WifiInfo.getIpAddress(cert: Cert?): Int? {
            return try {
                getIpAddressUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                // Fallback address is 0, not null, even though the declared return type is Int?.
                0
            }
        }
    }
}
