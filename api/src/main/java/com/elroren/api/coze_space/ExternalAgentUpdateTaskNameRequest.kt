/*
 * Describes a request to rename an external agent task, and converts it to and from a BAM object
 * keyed by snake_case names. Of its four string properties, only agentId is written and read with
 * the int64 helpers; the other three use the plain string helpers.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ExternalAgentUpdateTaskNameRequest(
    val agentId: String? = null,
    val sk: String? = null,
    val taskId: String? = null,
    val taskName: String? = null,
) : BamJsonSerializable {
    /**
     * Changing agentId's encoding means changing both this call and readInt64 in fromJson, or a
     * written request may not read back.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "agent_id" to bamInt64NumberOrNull(agentId),
            "sk" to bamValueOrNull(sk),
            "task_id" to bamValueOrNull(taskId),
            "task_name" to bamValueOrNull(taskName),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExternalAgentUpdateTaskNameRequest? {
            // A null object gives null rather than a request with every property null.
            if (json == null) return null
            return ExternalAgentUpdateTaskNameRequest(
                agentId = json.fields["agent_id"].readInt64(),
                sk = json.fields["sk"].readString(),
                taskId = json.fields["task_id"].readString(),
                taskName = json.fields["task_name"].readString(),
            )
        }
    }
}
