/*
 * Holds the fields of a request to propose new agents md content and converts them to and from a
 * wire object keyed by snake_case names. toJson and fromJson list the same seven keys in the same
 * order, so a field added to one side must be added to the other, or it is silently dropped on a
 * round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every parameter defaults to null, so callers can name only the fields they set, such as
 * AgentsMdProposeAgentsMDUpdateRequest(projectId = p, title = t).
 */
public data class AgentsMdProposeAgentsMDUpdateRequest(
    val projectId: String? = null,
    val agentId: String? = null,
    val messageId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val agentsMdContent: String? = null,
    val oldCardMessageId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "agent_id" to bamValueOrNull(agentId),
        "message_id" to bamValueOrNull(messageId),
        "title" to bamValueOrNull(title),
        "description" to bamValueOrNull(description),
        "agents_md_content" to bamValueOrNull(agentsMdContent),
        "old_card_message_id" to bamValueOrNull(oldCardMessageId),
    )

    public companion object {
        // Returns null only when json itself is null; otherwise each field comes from readString
        // on its own key.
        public fun fromJson(json: BamValue.ObjectValue?): AgentsMdProposeAgentsMDUpdateRequest? = json?.let {
            AgentsMdProposeAgentsMDUpdateRequest(
                projectId = readString(it.fields["project_id"]),
                agentId = readString(it.fields["agent_id"]),
                messageId = readString(it.fields["message_id"]),
                title = readString(it.fields["title"]),
                description = readString(it.fields["description"]),
                agentsMdContent = readString(it.fields["agents_md_content"]),
                oldCardMessageId = readString(it.fields["old_card_message_id"]),
            )
        }
    }
}
