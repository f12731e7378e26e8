/*
 * Carries a device name and purpose, mapped to the keys name and purpose in both directions so
 * that fromJson can read what toJson writes.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayComputerSubscribeComputerRequest(
    val name: String? = null,
    val purpose: DevicePurpose? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "purpose" to bamValueOrNull(purpose)
    )
    companion object {
        // Returns null for a null object. Otherwise name comes from readString, and the raw
        // purpose entry is handed to DevicePurpose.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerSubscribeComputerRequest? {
            json ?: return null
            return CozeClawGatewayComputerSubscribeComputerRequest(
                name = readString(json.fields["name"]),
                purpose = DevicePurpose.fromJson(json.fields["purpose"])
            )
        }
    }
}
