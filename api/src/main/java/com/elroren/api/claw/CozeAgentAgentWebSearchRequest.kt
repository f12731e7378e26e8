/*
 * Describes a web-search request for an agent and a project, carrying a list of query strings. It
 * converts the request to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeAgentAgentWebSearchRequest(
    val agentId: String? = null,
    val queryList: List<String>? = null,
    val projectId: String? = null,
) : BamJsonSerializable {
    /**
     * Property names are written in snake_case, so agentId goes out as agent_id. fromJson reads
     * these same keys, so renaming a key here needs the same change there.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamValueOrNull(agentId),
        "query_list" to bamValueOrNull(queryList),
        "project_id" to bamValueOrNull(projectId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAgentWebSearchRequest? {
            if (json == null) return null
            return CozeAgentAgentWebSearchRequest(
                agentId = readString(json.fields["agent_id"]),
                queryList = readList(json.fields["query_list"]) { value -> readString(value) },
                projectId = readString(json.fields["project_id"])
            )
        }
    }
}
