/*
 * Builds the CertContext shared by the device-info entries: the array argument is always the
 * single element DEVICE_INFO, the category is EntryCategory.BPEA_ENTRY.type and the last argument
 * is "Collect", so only cert, token and apiId vary per caller.
 */
package com.bytedance.bpea.entry.api.device.info

import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.basics.CertContext
import com.bytedance.bpea.basics.EntryCategory

/**
 * \brief BPEA context builder for device info entries
 *
 */
class DeviceInfoEntry {
    companion object {
        const val DEVICE_INFO = "deviceInfo"
        fun buildDeviceInfoContext(cert: Cert?, entryToken: String, apiId: Int): CertContext {
            return CertContext(cert, entryToken, apiId, arrayOf(DEVICE_INFO), EntryCategory.BPEA_ENTRY.type, "Collect")
        }
    }
}
