/*
 * Converts the data part of an agent plugin-config update result to and from a BamValue object
 * keyed by snake_case names. toJson writes each property under its key, and fromJson reads the
 * same keys back. The two methods must therefore keep their key names and helper pairs in step.
 * The response type nests this object under its data field.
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
 * Data payload of an agent plugin config update.
 */
data class PluginUpdateAgentPluginConfigData(
    val agentId: String? = null,
    val pluginId: String? = null,
    val pluginEnabled: Boolean? = null,
    val effectiveComponents: List<PluginAgentPluginComponentChange>? = null,
    val effectiveAt: String? = null
) : BamJsonSerializable {

    /**
     * agentId, pluginId and effectiveAt are Kotlin strings but are written with
     * bamInt64NumberOrNull, which pairs with the readInt64 calls in fromJson; the flag and the
     * list go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamInt64NumberOrNull(agentId),
        "plugin_id" to bamInt64NumberOrNull(pluginId),
        "plugin_enabled" to bamValueOrNull(pluginEnabled),
        "effective_components" to bamValueOrNull(effectiveComponents),
        "effective_at" to bamInt64NumberOrNull(effectiveAt)
    )

    companion object {
        // A null object yields null rather than an instance with every property unset. Each
        // effective_components item is unwrapped with readObject and handed to
        // PluginAgentPluginComponentChange.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PluginUpdateAgentPluginConfigData? =
            if (json == null) null else PluginUpdateAgentPluginConfigData(
                agentId = readInt64(json.fields["agent_id"]),
                pluginId = readInt64(json.fields["plugin_id"]),
                pluginEnabled = readBoolean(json.fields["plugin_enabled"]),
                effectiveComponents = readList(json.fields["effective_components"]) { item ->
                    readObject(item) { obj -> PluginAgentPluginComponentChange.fromJson(obj) }
                },
                effectiveAt = readInt64(json.fields["effective_at"])
            )
    }
}
