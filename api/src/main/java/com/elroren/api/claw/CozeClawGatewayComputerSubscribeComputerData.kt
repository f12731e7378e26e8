/*
 * Carries a computer id and its status, writing them into an object under the keys computer_id and
 * status and reading them back from those same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayComputerSubscribeComputerData(
    val computerId: String? = null,
    val status: DeviceComputerStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "computer_id" to bamValueOrNull(computerId),
        "status" to bamValueOrNull(status)
    )
    companion object {
        // A null input yields null rather than an empty instance. A missing key leaves that field
        // as whatever the reader returns for an absent entry.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerSubscribeComputerData? {
            json ?: return null
            return CozeClawGatewayComputerSubscribeComputerData(
                computerId = readString(json.fields["computer_id"]),
                status = DeviceComputerStatus.fromJson(json.fields["status"])
            )
        }
    }
}
