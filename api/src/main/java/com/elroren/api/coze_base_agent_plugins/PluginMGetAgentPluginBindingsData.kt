/*
 * Holds the binding results for one plugin, together with the ids of available agents, and
 * converts this to and from BamValue objects. Ids are Kotlin strings but go through the int64
 * helpers in both directions. Each element of results is built by
 * PluginAgentPluginBindingResult.fromJson.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PluginMGetAgentPluginBindingsData(
    val pluginId: String? = null,
    val results: List<PluginAgentPluginBindingResult>? = null,
    val availableAgentIds: List<String>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "plugin_id" to bamInt64NumberOrNull(pluginId),
            "results" to bamValueOrNull(results),
            "available_agent_ids" to bamInt64ListOrNull(availableAgentIds)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginMGetAgentPluginBindingsData? {
            if (json == null) return null
            return PluginMGetAgentPluginBindingsData(
                pluginId = readInt64(json.fields["plugin_id"]),
                results = readList(json.fields["results"]) { item -> readObject(item) { value -> PluginAgentPluginBindingResult.fromJson(value) } },
                availableAgentIds = readList(json.fields["available_agent_ids"]) { item -> readInt64(item) }
            )
        }
    }
}
