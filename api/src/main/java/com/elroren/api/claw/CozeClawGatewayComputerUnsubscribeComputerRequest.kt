/*
 * Carries only the id of the computer to unsubscribe, written to and read from the key
 * computer_id, the same key that the subscribe data uses.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayComputerUnsubscribeComputerRequest(
    val computerId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "computer_id" to bamValueOrNull(computerId)
    )
    companion object {
        // Returns null for a null object. Otherwise the id comes from readString on the
        // computer_id entry.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerUnsubscribeComputerRequest? {
            json ?: return null
            return CozeClawGatewayComputerUnsubscribeComputerRequest(
                computerId = readString(json.fields["computer_id"])
            )
        }
    }
}
