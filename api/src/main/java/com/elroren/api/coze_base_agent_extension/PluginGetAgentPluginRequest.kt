/*
 * Names the agent and plugin whose binding is requested, and converts both ids to and from a
 * BamValue object.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class PluginGetAgentPluginRequest(
    public val agentId: String? = null,
    public val pluginId: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamInt64NumberOrNull(agentId),
        "plugin_id" to bamInt64NumberOrNull(pluginId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PluginGetAgentPluginRequest? {
            if (json == null) return null
            return PluginGetAgentPluginRequest(
                agentId = readInt64(json.fields["agent_id"]),
                pluginId = readInt64(json.fields["plugin_id"]),
            )
        }
    }
}
