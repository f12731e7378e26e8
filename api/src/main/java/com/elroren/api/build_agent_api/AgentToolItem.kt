/*
 * Converts one tool entry between this data class and a JSON object keyed name, display_name,
 * icon, enabled and description. It is the element decoder that project-type tool lists call for
 * each item. Every field defaults to null, so a partly filled object still yields an instance.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class AgentToolItem(
    public val name: String? = null,
    public val displayName: String? = null,
    public val icon: String? = null,
    public val enabled: Boolean? = null,
    public val description: String? = null,
) : com.elroren.api.BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, or a round trip loses fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "display_name" to bamValueOrNull(displayName),
        "icon" to bamValueOrNull(icon),
        "enabled" to bamValueOrNull(enabled),
        "description" to bamValueOrNull(description),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AgentToolItem? {
            if (json == null) return null
            return AgentToolItem(
                name = readString(json.fields["name"]),
                displayName = readString(json.fields["display_name"]),
                icon = readString(json.fields["icon"]),
                enabled = readBoolean(json.fields["enabled"]),
                description = readString(json.fields["description"]),
            )
        }
    }
}
