/*
 * Carries the body of an agent plugin-config update request, converted to and from a BamValue
 * object. It shares the id, flag and change-list encoding with the data payload. It sends the list
 * under component_changes instead of effective_components and has no effective_at field.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Request body for updating an agent's plugin config.
 */
data class PluginUpdateAgentPluginConfigRequest(
    val agentId: String? = null,
    val pluginId: String? = null,
    val pluginEnabled: Boolean? = null,
    val componentChanges: List<PluginAgentPluginComponentChange>? = null
) : BamJsonSerializable {

    /**
     * agent_id and plugin_id hold string properties written with the int64 helper, matching
     * readInt64 on the way back in.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamInt64NumberOrNull(agentId),
        "plugin_id" to bamInt64NumberOrNull(pluginId),
        "plugin_enabled" to bamValueOrNull(pluginEnabled),
        "component_changes" to bamValueOrNull(componentChanges)
    )

    companion object {
        // Returns null for a null object. Each component_changes item is decoded through
        // readObject and PluginAgentPluginComponentChange.fromJson, the same route the data
        // payload takes.
        fun fromJson(json: BamValue.ObjectValue?): PluginUpdateAgentPluginConfigRequest? =
            if (json == null) null else PluginUpdateAgentPluginConfigRequest(
                agentId = readInt64(json.fields["agent_id"]),
                pluginId = readInt64(json.fields["plugin_id"]),
                pluginEnabled = readBoolean(json.fields["plugin_enabled"]),
                componentChanges = readList(json.fields["component_changes"]) { item ->
                    readObject(item) { obj -> PluginAgentPluginComponentChange.fromJson(obj) }
                }
            )
    }
}
