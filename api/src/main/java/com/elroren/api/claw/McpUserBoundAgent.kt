/*
 * Describes an agent bound to an MCP user by its id, icon URL, name and description, all optional
 * strings. toJson and fromJson share the same four snake_case keys, so renaming a key on one side
 * only would lose that field on a round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class McpUserBoundAgent(
    public val agentId: String? = null,
    public val agentIconUrl: String? = null,
    public val agentName: String? = null,
    public val agentDescription: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamValueOrNull(agentId),
        "agent_icon_url" to bamValueOrNull(agentIconUrl),
        "agent_name" to bamValueOrNull(agentName),
        "agent_description" to bamValueOrNull(agentDescription),
    )

    public companion object {
        // Returns null only when json is null. Otherwise each of the four keys is read with
        // readString into its property.
        public fun fromJson(json: BamValue.ObjectValue?): McpUserBoundAgent? = json?.let {
            McpUserBoundAgent(
                agentId = readString(it.fields["agent_id"]),
                agentIconUrl = readString(it.fields["agent_icon_url"]),
                agentName = readString(it.fields["agent_name"]),
                agentDescription = readString(it.fields["agent_description"]),
            )
        }
    }
}
