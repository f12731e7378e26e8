/*
 * Wraps an optional agent id and converts it to and from a BamValue object under the key
 * "agent_id".
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentRouterControl(
    val agentId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("agent_id" to bamValueOrNull(agentId))

    companion object {
        // A null argument returns null; otherwise the single field is read by readString.
        fun fromJson(json: BamValue.ObjectValue?): AgentRouterControl? {
            if (json == null) return null
            return AgentRouterControl(readString(json.fields["agent_id"]))
        }
    }
}
