/*
 * Request body for the quota call, which has no fields: toJson always yields an empty object and
 * fromJson ignores whatever its input holds.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeviceExpandGetAgentComputerQuotaRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeviceExpandGetAgentComputerQuotaRequest? {
            // Only a null input returns null.
            if (json == null) return null
            return DeviceExpandGetAgentComputerQuotaRequest()
        }
    }
}
