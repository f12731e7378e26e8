/*
 * Describes a request to act on one computer, named by computer_id, with an action string and a
 * nullable new_name, and converts it to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayComputerOperateComputerRequest(
    val computerId: String? = null,
    val action: String? = null,
    val newName: String? = null,
) : BamJsonSerializable {
    /**
     * Properties are written under snake_case keys, and fromJson reads the same three keys, so the
     * two methods must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "computer_id" to bamValueOrNull(computerId),
        "action" to bamValueOrNull(action),
        "new_name" to bamValueOrNull(newName),
    )

    companion object {
        // A null json returns null; all three fields are strings read through readString.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerOperateComputerRequest? = json?.let {
            CozeClawGatewayComputerOperateComputerRequest(
                computerId = readString(json.fields["computer_id"]),
                action = readString(json.fields["action"]),
                newName = readString(json.fields["new_name"]),
            )
        }
    }
}
