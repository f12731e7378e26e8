/*
 * Describes the input for generating an agent icon, an agent name and a description. Each field is
 * written to and read from a snake_case key, with agentName stored under agent_name.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentGenerateAgentIconRequest(
    val agentName: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_name" to agentName.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGenerateAgentIconRequest? {
            // A null input returns null, so a caller can pass through a missing request object
            // without its own check.
            if (json == null) return null
            return CozeAgentGenerateAgentIconRequest(
                agentName = json.fields["agent_name"].readString(),
                description = json.fields["description"].readString(),
            )
        }
    }
}
