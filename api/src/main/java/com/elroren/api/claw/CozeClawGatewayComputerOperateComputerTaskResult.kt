/*
 * Holds a task's run id and status and converts them to and from a BamValue object, with runId
 * stored under the key run_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayComputerOperateComputerTaskResult(
    val runId: String? = null,
    val status: CommonComputerComputerTaskStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "run_id" to runId.bamValueOrNull(),
        "status" to status.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerOperateComputerTaskResult? {
            if (json == null) return null
            return CozeClawGatewayComputerOperateComputerTaskResult(
                readString(json.fields["run_id"]),
                CommonComputerComputerTaskStatus.fromJson(json.fields["status"])
            )
        }
    }
}
