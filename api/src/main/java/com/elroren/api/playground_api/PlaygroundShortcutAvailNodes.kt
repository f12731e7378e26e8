/*
 * Converts an agent id and agent name pair to and from a BamValue object under the snake_case keys
 * agent_id and agent_name, and both fields are optional.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundShortcutAvailNodes(
    val agentId: String? = null,
    val agentName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamValueOrNull(agentId),
        "agent_name" to bamValueOrNull(agentName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundShortcutAvailNodes? {
            // A null input yields null rather than an instance with empty fields.
            if (json == null) return null
            return PlaygroundShortcutAvailNodes(
                agentId = readString(json.fields["agent_id"]),
                agentName = readString(json.fields["agent_name"]),
            )
        }
    }
}
