/*
 * Holds a computer's id and status and converts them to and from a BamValue object, with
 * computerId stored under the snake_case key computer_id that fromJson reads back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayComputerOperateComputerResult(
    val computerId: String? = null,
    val status: DeviceComputerStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "computer_id" to computerId.bamValueOrNull(),
        "status" to status.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerOperateComputerResult? {
            if (json == null) return null
            return CozeClawGatewayComputerOperateComputerResult(
                readString(json.fields["computer_id"]),
                DeviceComputerStatus.fromJson(json.fields["status"])
            )
        }
    }
}
