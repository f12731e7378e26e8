/*
 * Carries a run id and an action for a computer task and converts them to and from a BamValue
 * object under the keys run_id and action.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayComputerOperateComputerTaskRequest(
    val runId: String? = null,
    val action: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "run_id" to runId.bamValueOrNull(),
        "action" to action.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerOperateComputerTaskRequest? {
            // A null object gives a null request, not an instance with all properties null, so
            // callers must handle both outcomes.
            if (json == null) return null
            return CozeClawGatewayComputerOperateComputerTaskRequest(
                readString(json.fields["run_id"]),
                readString(json.fields["action"])
            )
        }
    }
}
