/*
 * Holds a plugin id and a list of agent ids for a request, and converts them to and from a
 * BamValue object with snake_case keys. toJson and fromJson use the same two keys, so renaming a
 * key on one side alone breaks the round trip.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class PluginFrontMGetAgentPluginBindingsRequest(
    public val pluginId: String? = null,
    public val agentIds: List<String>? = null,
) : BamJsonSerializable {
    /**
     * The plugin id is a String but is written with bamInt64NumberOrNull. The agent id list goes
     * through bamValueOrNull.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamInt64NumberOrNull(pluginId),
        "agent_ids" to bamValueOrNull(agentIds),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PluginFrontMGetAgentPluginBindingsRequest? {
            // Null input gives a null request, not one with every field null.
            if (json == null) return null
            return PluginFrontMGetAgentPluginBindingsRequest(
                pluginId = readInt64(json.fields["plugin_id"]),
                agentIds = readList(json.fields["agent_ids"]) { readString(it) },
            )
        }
    }
}
