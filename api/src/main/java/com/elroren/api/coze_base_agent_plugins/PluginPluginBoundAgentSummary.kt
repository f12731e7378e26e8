/*
 * Describes one agent bound to a plugin by its id, name, description and avatar URL, and converts
 * it to and from BamValue objects. The agent id is a string in Kotlin but goes through the int64
 * helpers. The three text fields go through bamValueOrNull and readString.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PluginPluginBoundAgentSummary(
    val agentId: String? = null,
    val agentName: String? = null,
    val agentDescription: String? = null,
    val agentAvatarUrl: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "agent_id" to bamInt64NumberOrNull(agentId),
            "agent_name" to bamValueOrNull(agentName),
            "agent_description" to bamValueOrNull(agentDescription),
            "agent_avatar_url" to bamValueOrNull(agentAvatarUrl)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginBoundAgentSummary? {
            // A null object gives a null summary. Otherwise each field is read from the same
            // snake_case key that toJson writes.
            if (json == null) return null
            return PluginPluginBoundAgentSummary(
                agentId = readInt64(json.fields["agent_id"]),
                agentName = readString(json.fields["agent_name"]),
                agentDescription = readString(json.fields["agent_description"]),
                agentAvatarUrl = readString(json.fields["agent_avatar_url"])
            )
        }
    }
}
