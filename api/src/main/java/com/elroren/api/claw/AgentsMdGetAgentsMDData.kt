/*
 * Describes a supported flag, an optional reason for being unsupported, a role and content, and
 * converts them to and from a JSON object with snake_case keys; role and content are parsed by
 * their own types.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentsMdGetAgentsMDData(
    val supported: Boolean? = null,
    val unsupportedReason: String? = null,
    val role: AgentsMdGetAgentsMDRole? = null,
    val agentsMd: AgentsMdAgentsMDContent? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "supported" to supported.bamValueOrNull(),
        "unsupported_reason" to unsupportedReason.bamValueOrNull(),
        "role" to role.bamValueOrNull(),
        "agents_md" to agentsMd.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentsMdGetAgentsMDData? {
            return json?.let {
                AgentsMdGetAgentsMDData(
        supported = it.fields["supported"].readBoolean(),
                    unsupportedReason = it.fields["unsupported_reason"].readString(),
                    role = AgentsMdGetAgentsMDRole.fromJson(it.fields["role"]),
                    agentsMd = it.fields["agents_md"].readObject { value ->
                        AgentsMdAgentsMDContent.fromJson(value)
                    }
                )
            }
        }
    }
}
