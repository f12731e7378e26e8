/*
 * Carries the three identifiers sent to apply an update (project, agent and message) and converts
 * them to and from a JSON object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentsMdApplyAgentsMDUpdateRequest(
    val projectId: String? = null,
    val agentId: String? = null,
    val messageId: String? = null
) : BamJsonSerializable {
    /**
     * Property names become snake_case keys, so projectId is written as project_id; fromJson reads
     * the same three keys back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "agent_id" to agentId.bamValueOrNull(),
        "message_id" to messageId.bamValueOrNull()
    )

    companion object {
        // A null json yields null; each field is taken from whatever readString returns for its
        // key.
        fun fromJson(json: BamValue.ObjectValue?): AgentsMdApplyAgentsMDUpdateRequest? {
            return json?.let {
                AgentsMdApplyAgentsMDUpdateRequest(
        projectId = it.fields["project_id"].readString(),
                    agentId = it.fields["agent_id"].readString(),
                    messageId = it.fields["message_id"].readString()
                )
            }
        }
    }
}
