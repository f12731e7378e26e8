/*
 * Describes a request to explain a set of nodes in a project, and maps it to and from a BamValue
 * object with snake_case keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class AgentExplainNodeRequest(
    val projectId: String? = null,
    val nodeIds: List<String>? = null,
    val schema: String? = null,
    val conversationId: String? = null,
): BamJsonSerializable{
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "node_ids" to bamValueOrNull(nodeIds),
            "schema" to bamValueOrNull(schema),
            "conversation_id" to bamValueOrNull(conversationId),
        )
    }
    companion object{
        fun fromJson(json: BamValue.ObjectValue?): AgentExplainNodeRequest? {
            // A null object gives a null request.
            if (json == null) return null
            
            return AgentExplainNodeRequest(
                projectId = readString(json.fields["project_id"]),
                nodeIds = readList(json.fields["node_ids"]) { readString(it) },
                schema = readString(json.fields["schema"]),
                conversationId = readString(json.fields["conversation_id"]),
            )
        }
    }
}
