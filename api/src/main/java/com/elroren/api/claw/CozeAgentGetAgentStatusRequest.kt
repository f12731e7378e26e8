/*
 * Carries an agent-status query as a list of agent ids, written by toJson under the agent_ids key
 * and read back from it by fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeAgentGetAgentStatusRequest(
    val agentIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_ids" to bamValueOrNull(agentIds),
    )

    companion object {
        // Each list element is read with readString. A null object yields null rather than an
        // empty request.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetAgentStatusRequest? {
            if (json == null) return null
            return CozeAgentGetAgentStatusRequest(
                agentIds = readList(json.fields["agent_ids"]) { readString(it) },
            )
        }
    }
}
