/*
 * Holds data for a paused sub-agent, namely its expert agent type, its query and the ids of its
 * subtask and expert agent, converted to and from a BAM object.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentSubAgentPauseData(
    val expertAgentType: ExpertAgentExpertAgentType? = null,
    val query: AgentQueryData? = null,
    val subTaskId: String? = null,
    val expertAgentId: String? = null
) : BamJsonSerializable {
    /**
     * expertAgentId is a string here but goes out as a 64-bit number; fromJson reads it back with
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "expert_agent_type" to bamValueOrNull(expertAgentType),
        "query" to bamValueOrNull(query),
        "sub_task_id" to bamValueOrNull(subTaskId),
        "expert_agent_id" to bamInt64NumberOrNull(expertAgentId)
    )

    companion object {
        // The nested query object is decoded by AgentQueryData.fromJson, while the type value is
        // handed whole to ExpertAgentExpertAgentType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            AgentSubAgentPauseData(
                ExpertAgentExpertAgentType.fromJson(it.fields["expert_agent_type"]),
                readObject(it.fields["query"]) { AgentQueryData.fromJson(it) }, readString(it.fields["sub_task_id"]),
                readInt64(it.fields["expert_agent_id"])
            )
        }
    }
}
