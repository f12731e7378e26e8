/*
 * Writes the agent identifier under the snake_case key agent_id and reads it back from that same
 * key, so the property name and the wire name differ.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GetAgentAiccInfoRequest(
    val agentId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "agent_id" to bamValueOrNull(agentId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetAgentAiccInfoRequest? {
            // A null input gives null rather than a request with no agentId.
            if (json == null) return null
            return GetAgentAiccInfoRequest(
                agentId = json.fields["agent_id"].readString()
            )
        }
    }
}
