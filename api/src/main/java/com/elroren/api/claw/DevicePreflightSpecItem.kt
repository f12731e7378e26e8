/*
 * Converts a preflight spec entry to and from a Bam JSON object, pairing each property with a
 * snake_case key. The nested spec object goes through DeviceSpecItem.fromJson, while availability,
 * min_user_level and purpose go to their own fromJson decoders.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject

data class DevicePreflightSpecItem(
    val spec: DeviceSpecItem? = null,
    val availability: DeviceSpecAvailability? = null,
    val minUserLevel: BenefitUserLevel? = null,
    val isDefault: Boolean? = null,
    val purpose: DevicePurpose? = null,
    val agentQuota: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "spec" to bamValueOrNull(spec),
        "availability" to bamValueOrNull(availability),
        "min_user_level" to bamValueOrNull(minUserLevel),
        "is_default" to bamValueOrNull(isDefault),
        "purpose" to bamValueOrNull(purpose),
        "agent_quota" to bamValueOrNull(agentQuota)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DevicePreflightSpecItem? {
            if (json == null) return null
            return DevicePreflightSpecItem(
                readObject(json.fields["spec"]) { jsonValue -> DeviceSpecItem.fromJson(jsonValue) },
                DeviceSpecAvailability.fromJson(json.fields["availability"]),
                BenefitUserLevel.fromJson(json.fields["min_user_level"]),
                readBoolean(json.fields["is_default"]),
                DevicePurpose.fromJson(json.fields["purpose"]),
                readDouble(json.fields["agent_quota"])
            )
        }
    }
}
