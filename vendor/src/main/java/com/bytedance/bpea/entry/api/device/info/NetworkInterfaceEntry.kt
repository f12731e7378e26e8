/*
 * Gates two java.net.NetworkInterface reads behind a cert check: the hardware address of one
 * interface, and the list of all interfaces. Each read has an Unsafe function that builds a
 * context from the cert, an operation name and a numeric id. It passes the read as a lambda to
 * BaseAuthEntry.checkAndCall and lets BPEAException escape. Its plain twin calls the Unsafe one
 * and turns that exception into a printed stack trace and null.
 */
package com.bytedance.bpea.entry.api.device.info

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.common.BaseAuthEntry

import java.net.NetworkInterface
import java.util.Enumeration

class NetworkInterfaceEntry {

    companion object {
        private const val NETWORK_INTERFACE_PERFIX =
            "deviceInfo_networkInterface_"

        /**
         * Both operation names are internal, so only this module can refer to them.
         */
        internal const val GET_HARD_WARE_ADDRESS =
            NETWORK_INTERFACE_PERFIX + "getHardwareAddress"

        internal const val GET_NETWORK_INTERFACES =
            NETWORK_INTERFACE_PERFIX + "getNetworkInterfaces"

        @JvmStatic
        @Throws(BPEAException::class)
        fun NetworkInterface.getHardwareAddressUnsafe(cert: Cert?): ByteArray? {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(
                    cert,
                    GET_HARD_WARE_ADDRESS,
                    101701
                )
            ) { hardwareAddress }
        }

        @JvmStatic
        fun NetworkInterface.getHardwareAddress(cert: Cert?): ByteArray? {
            return try {
                getHardwareAddressUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                // Null is also what the interface itself reports when it has no hardware address,
                // so callers cannot tell a refused call from a missing address.
                null
            }
        }

        @JvmStatic
        @Throws(BPEAException::class)
        fun getNetworkInterfacesUnsafe(cert: Cert?): Enumeration<NetworkInterface>? {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(
                    cert,
                    GET_NETWORK_INTERFACES,
                    100016
                )
            ) { NetworkInterface.getNetworkInterfaces() }
        }

        @JvmStatic
        fun getNetworkInterfaces(cert: Cert?): Enumeration<NetworkInterface>? {
            return try {
                getNetworkInterfacesUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }
    }
}
