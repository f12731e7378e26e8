/*
 * Holds five fields that also appear in AgentPlanMeta and converts them to and from a BamValue
 * object. It uses the same keys and helpers as that class, and wait_until is its only int64 field.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentPlanMetaUpdate(
    val spaceTaskId: String? = null,

    val status: AgentPlanStatus? = null,

    val reason: String? = null,

    // Held as a string and written as an int64 number.
    val waitUntil: String? = null,

    val terminateType: AgentTerminateType? = null
) : BamJsonSerializable {

    /**
     * Only these five keys are written, so unlike AgentPlanMeta.toJson there is no id or timestamp
     * entry apart from wait_until.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_task_id" to bamValueOrNull(spaceTaskId),
        "status" to bamValueOrNull(status),
        "reason" to bamValueOrNull(reason),
        "wait_until" to bamInt64NumberOrNull(waitUntil),
        "terminate_type" to bamValueOrNull(terminateType)
    )

    companion object {
        // A null object yields null, and the constructor arguments below are positional, so their
        // order must match the property order.
        fun fromJson(json: BamValue.ObjectValue?): AgentPlanMetaUpdate? {
            if (json == null) {
                return null
            }
            return AgentPlanMetaUpdate(
                readString(json.fields["space_task_id"]),
                AgentPlanStatus.fromJson(json.fields["status"]),
                readString(json.fields["reason"]),
                readInt64(json.fields["wait_until"]),
                AgentTerminateType.fromJson(json.fields["terminate_type"])
            )
        }
    }
}
