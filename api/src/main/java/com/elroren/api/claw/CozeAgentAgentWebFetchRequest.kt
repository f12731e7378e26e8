/*
 * Describes a web fetch call for an agent (agent id, url, project id and response length) and
 * converts it to and from a BamValue object with snake_case keys. All four fields, response_length
 * included, go through the plain string helpers in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentAgentWebFetchRequest(
    val agentId: String? = null,
    val url: String? = null,
    val projectId: String? = null,
    val responseLength: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "agent_id" to bamValueOrNull(agentId),
            "url" to bamValueOrNull(url),
            "project_id" to bamValueOrNull(projectId),
            "response_length" to bamValueOrNull(responseLength),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAgentWebFetchRequest? {
            // Null input gives null. Otherwise the request is built from whatever keys are
            // present, with responseLength read as text rather than through readInt64.
            if (json == null) return null
            return CozeAgentAgentWebFetchRequest(
                agentId = readString(json.fields["agent_id"]),
                url = readString(json.fields["url"]),
                projectId = readString(json.fields["project_id"]),
                responseLength = readString(json.fields["response_length"])
            )
        }
    }
}
